/*
 * Waiting on a background thread.
 */
package unnamed;

final class Delay {
    static void pause(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }
}
