/*
 * The typing state: the star key toggles capitals.
 */
package unnamed;

final class Keyboard {
    static boolean capitals;

    static void reset() {
        capitals = false;
    }
}
