/*
 * Random numbers and magnitudes for the scenes.
 */
package unnamed;

public final class Random {
    private static final java.util.Random source = new java.util.Random();

    /** A number from 0 to bound - 1. */
    public static int nextInt(int bound) {
        return Math.abs(source.nextInt() % bound);
    }

    public static int magnitude(int value) {
        return value < 0 ? -value : value;
    }
}
