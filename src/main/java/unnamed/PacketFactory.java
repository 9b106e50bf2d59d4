/*
 * Makes the packets the client keeps to fill in later.
 */
package unnamed;

final class PacketFactory {
    /** An empty packet. */
    static PacketBuffer create() {
        return new PacketBuffer();
    }
}
