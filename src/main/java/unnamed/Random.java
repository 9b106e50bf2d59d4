/*
 * Random numbers for the scenes.
 */
package unnamed;

public final class Random {
    private static final java.util.Random source = new java.util.Random();

    /** A number from 0 to bound - 1. */
    public static int nextInt(int bound) {
        return Math.abs(source.nextInt() % bound);
    }
}
