/*
 * The socket to the game server. Every packet is one frame: its type byte, the payload length as
 * an unsigned short, then the payload. A receive loop reads the frames into PacketBuffers and
 * hands them to AppContext's handler while the frame loop is held off.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import main.Main;

public final class ServerConnection implements Runnable {
    /** Packet types of the requests this class sends itself. */
    static final byte REQUEST = -90;
    static final byte REMOVE_CONTACT = -91;

    private static ServerConnection instance;

    public boolean open;
    public boolean connected;
    public AppContext listener = AppContext.getInstance();
    /** 0 idle, 1 connecting, 2 connected. */
    public int state;
    SocketConnection socket;
    private DataInputStream in;
    private DataOutputStream out;
    private String url;
    private volatile boolean running;

    public static ServerConnection getInstance() {
        if (instance == null) {
            instance = new ServerConnection();
        }
        return instance;
    }

    /** Opens the link in the background and starts receiving. */
    public void connect(String url) {
        this.url = url;
        state = 1;
        running = true;
        listener.dispatcher = this;
        new Thread(this).start();
    }

    public void run() {
        try {
            socket = (SocketConnection) Connector.open(url);
            in = socket.openDataInputStream();
            out = socket.openDataOutputStream();
            Sockets.closed = false;
            open = connected = true;
            GameEngine.connected = true;
            state = 2;
            while (running) {
                byte type = in.readByte();
                byte[] data = new byte[in.readUnsignedShort()];
                in.readFully(data);
                receive(new PacketBuffer(type, data));
            }
        } catch (IOException e) {
            // Not once the link was ended from this side (close() or ConnectionCloser).
            if (running && (connected || state == 1)) {
                Main.showMessage(Texts.CONNECTION_LOST);
            }
        }
        open = connected = false;
        GameEngine.connected = false;
        state = 0;
    }

    /** Hands one packet to the handler, as the frame loop would run it. */
    static void receive(PacketBuffer packet) {
        synchronized (Main.lock) {
            AppContext.getInstance().handler.handle(packet);
        }
        packet.close();
    }

    /** Sends one packet as a frame; nothing goes out while the link is not connected. */
    public synchronized void send(PacketBuffer packet) {
        if (!connected) {
            return;
        }
        try {
            byte[] data = packet.getBytes();
            out.writeByte(packet.type);
            out.writeShort(data.length);
            out.write(data);
            out.flush();
        } catch (IOException e) {
            connected = false;
            Main.showMessage(Texts.CONNECTION_LOST);
        }
    }

    /** A packet of this type with nothing in it. */
    public void sendCode(byte code) throws IOException {
        if (!connected) {
            throw new IOException(Texts.OFFLINE);
        }
        send(new PacketBuffer(code));
    }

    public void sendRequest(int code) {
        PacketBuffer packet = new PacketBuffer(REQUEST);
        try {
            packet.getOutput().writeInt(code);
        } catch (IOException ignored) {
        }
        send(packet);
    }

    public void removeContact(int id) {
        PacketBuffer packet = new PacketBuffer(REMOVE_CONTACT);
        try {
            packet.getOutput().writeInt(id);
        } catch (IOException ignored) {
        }
        send(packet);
    }

    public void flush() {
        try {
            if (connected) {
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Ends the link from this side: nothing more is sent and the server is left to close it;
     * ConnectionCloser ends it by force if it is still open after 20 seconds.
     */
    public void close() {
        if (!open) {
            return;
        }
        // Only stops sending: closing the socket's output stream would close the socket itself.
        connected = false;
        new Thread(new ConnectionCloser(new ConnectionHolder(this))).start();
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Ends the receive loop. */
    public void stop() {
        running = false;
        try {
            in.close();
        } catch (Exception ignored) {
        }
    }
}
