/*
 * Pairs a message type byte with either an in-memory output stream or an input stream over
 * received bytes, chosen by constructor. The type-only constructor prepares output, the
 * type-and-data one prepares input, and the empty one prepares neither. Callers write through
 * getOutput and collect the result with getBytes, or read through getInput, and then call close.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PacketBuffer {

    private ByteArrayOutputStream bytesOut;
    private DataOutputStream output;
    private DataInputStream input;
    private ByteArrayInputStream bytesIn;
    public byte type;

    public PacketBuffer() {
        this.bytesOut = null;
        this.output = null;
        this.bytesIn = null;
        this.input = null;
    }

    public PacketBuffer(byte type) {
        this.bytesOut = null;
        this.output = null;
        this.bytesIn = null;
        this.input = null;
        this.type = type;
        this.bytesOut = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.bytesOut);
    }

    public PacketBuffer(byte type, byte[] data) {
        this.bytesOut = null;
        this.output = null;
        this.bytesIn = null;
        this.input = null;
        this.type = type;
        this.bytesIn = new ByteArrayInputStream(data);
        this.input = new DataInputStream(this.bytesIn);
    }

    /**
     * Only buffers built with the type-only constructor have an output buffer to copy.
     */
    public final byte[] getBytes() {
        return this.bytesOut.toByteArray();
    }

    public final DataInputStream getInput() {
        return this.input;
    }

    public final DataOutputStream getOutput() {
        return this.output;
    }

    /**
     * Closes whichever streams exist; an IOException from either is ignored.
     */
    public final void close() {
        try {
            if(this.input != null) {
                this.input.close();
            }

            if(this.output == null) {
                return;
            }

            this.output.close();
        }
        catch(IOException ignored) {
        }
    }
}
