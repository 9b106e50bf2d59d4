/*
 * Receives the packets the server sends, one at a time.
 */
package unnamed;

public interface MessageHandler {
    void handle(PacketBuffer packet);
}
