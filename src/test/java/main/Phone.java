package main;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.microemu.app.Headless;

import unnamed.PacketBuffer;

/**
 * Starts the real MIDlet in MicroEmulator (headless, same JVM), stops its frame thread and then
 * runs frames on demand, feeding keys and pointer events as the canvas receives them. With
 * withServer, a socket on this machine plays the server: frames it reads and writes.
 */
public final class Phone {
    public static ServerSocket server;
    public static Socket link;
    public static DataInputStream in;
    public static DataOutputStream out;

    public static void start(boolean withServer) throws Exception {
        if (withServer) {
            server = new ServerSocket(0);
            System.setProperty("server.url", "socket://127.0.0.1:" + server.getLocalPort());
        }
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "main.GameMidlet" });
        for (int i = 0; i < 200 && Main.currentScene == null; i++) {
            Thread.sleep(50);
        }
        Main.instance.stop();
        Thread.sleep(200);
        if (withServer) {
            server.setSoTimeout(10000);
            link = server.accept();
            link.setSoTimeout(5000);
            in = new DataInputStream(link.getInputStream());
            out = new DataOutputStream(link.getOutputStream());
        }
        frames(2);
    }

    public static void frames(int count) {
        for (int i = 0; i < count; i++) {
            synchronized (Main.lock) {
                Main.tick();
            }
        }
    }

    /** A key as the canvas gets it, then one frame. */
    public static void key(int code) {
        Main.instance.keyPressed(code);
        frames(1);
    }

    /** A number key 0-9. */
    public static void digit(int n) {
        key('0' + n);
    }

    public static void tap(int x, int y) {
        Main.instance.pointerPressed(x, y);
        frames(1);
        Main.instance.pointerReleased(x, y);
        frames(1);
    }

    /** A pointer event as the canvas gets it, without a frame: 0 press, 1 drag, 2 release. */
    public static void pointer(int kind, int x, int y) {
        if (kind == 0) {
            Main.instance.pointerPressed(x, y);
        } else if (kind == 1) {
            Main.instance.pointerDragged(x, y);
        } else {
            Main.instance.pointerReleased(x, y);
        }
    }

    public static void drag(int x0, int y0, int x1, int y1, int steps) {
        Main.instance.pointerPressed(x0, y0);
        frames(1);
        for (int i = 1; i <= steps; i++) {
            Main.instance.pointerDragged(x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
            frames(1);
        }
        Main.instance.pointerReleased(x1, y1);
        frames(1);
    }

    /** Paints one frame into an image, as the screen would show it. */
    public static void paint() {
        javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(Main.screenWidth, Main.screenHeight);
        Main.instance.paint(image.getGraphics());
    }

    /** The next packet the client sent. */
    public static PacketBuffer read() throws IOException {
        byte type = in.readByte();
        byte[] data = new byte[in.readUnsignedShort()];
        in.readFully(data);
        return new PacketBuffer(type, data);
    }

    /** Sends a packet as the server and waits until the client has handled it. */
    public static void send(int type, byte[] payload) throws Exception {
        out.writeByte(type);
        out.writeShort(payload.length);
        out.write(payload);
        out.flush();
        Thread.sleep(300);
    }
}
