/*
 * Builds one packet at a time: begin opens it with its type, the write methods add fields, end
 * sends it to the server as one frame.
 */
package unnamed;

import java.io.IOException;

public abstract class PacketSenderBase {
    protected PacketBuffer buffer;

    protected final void begin(byte type) {
        buffer = new PacketBuffer(type);
    }

    protected final void writeByteValue(int value) {
        try {
            buffer.getOutput().writeByte(value);
        } catch (IOException ignored) {
        }
    }

    protected final void writeIdValue(short value) {
        try {
            buffer.getOutput().writeShort(value);
        } catch (IOException ignored) {
        }
    }

    protected final void writeIntValue(int value) {
        try {
            buffer.getOutput().writeInt(value);
        } catch (IOException ignored) {
        }
    }

    protected final void end() {
        ServerConnection.getInstance().send(buffer);
        buffer.close();
    }
}
