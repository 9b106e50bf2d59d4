/*
 * Command bytes the client sends inside its packets.
 */
package unnamed;

final class Command {
    /** Closes the screen the server opened. */
    static final int CLOSE = 1;
}
