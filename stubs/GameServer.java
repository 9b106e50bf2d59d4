/*
 * A plain stand-in for the game server, not the server itself: it holds no game logic. It
 * listens on this machine, prints every packet a client sends (its type and its bytes), and
 * sends each line typed on its standard input to every client as one packet. A line is the
 * packet type, then its fields in order: b:1 (byte), s:122 (short), i:42 (int), u:text or
 * u:"text with spaces" (UTF string), z:true (boolean). Frames are the client's: the type byte,
 * the payload length as an unsigned short, then the payload.
 *
 * Run: java stubs/GameServer.java PORT
 */
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * A daemon thread accepts local connections, adds each client's output stream to the shared
 * clients list and starts a receive thread that prints incoming frames and removes that stream
 * once reading fails. The main thread reads console lines until end of input; send splits each
 * line, builds the payload, then writes the same frame to every listed client while holding the
 * list's lock, which the other threads also take before they change the list.
 */
public class GameServer {
    private static final List<DataOutputStream> clients = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5555;
        ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        System.out.println("listening on " + server.getLocalSocketAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    System.out.println("client " + socket.getRemoteSocketAddress());
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    synchronized (clients) {
                        clients.add(out);
                    }
                    new Thread(() -> receive(socket, out)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            try {
                send(line);
            } catch (RuntimeException e) {
                System.out.println("not sent: " + e.getMessage());
            }
        }
    }

    private static void receive(Socket socket, DataOutputStream out) {
        try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
            while (true) {
                byte type = in.readByte();
                byte[] data = new byte[in.readUnsignedShort()];
                in.readFully(data);
                StringBuilder hex = new StringBuilder();
                for (byte b : data) {
                    hex.append(String.format(" %02x", b));
                }
                System.out.println("<- type " + type + " (" + data.length + " bytes)" + hex);
            }
        } catch (IOException e) {
            System.out.println("client gone");
        } finally {
            synchronized (clients) {
                clients.remove(out);
            }
        }
    }

    private static void send(String line) {
        List<String> words = split(line);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream payload = new DataOutputStream(bytes);
        try {
            for (String field : words.subList(1, words.size())) {
                String value = field.substring(2);
                switch (field.substring(0, 2)) {
                    case "b:": payload.writeByte(Integer.parseInt(value)); break;
                    case "s:": payload.writeShort(Integer.parseInt(value)); break;
                    case "i:": payload.writeInt(Integer.parseInt(value)); break;
                    case "u:": payload.writeUTF(value); break;
                    case "z:": payload.writeBoolean(Boolean.parseBoolean(value)); break;
                    default: throw new IllegalArgumentException("unknown field " + field);
                }
            }
            byte type = (byte) Integer.parseInt(words.get(0));
            byte[] data = bytes.toByteArray();
            int sent = 0;
            synchronized (clients) {
                for (DataOutputStream out : clients) {
                    out.writeByte(type);
                    out.writeShort(data.length);
                    out.write(data);
                    out.flush();
                    sent++;
                }
            }
            System.out.println("-> type " + type + " (" + data.length + " bytes) to " + sent + " client(s)");
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /** Splits on spaces, keeping u:"..." together without its quotes. */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            if (line.charAt(i) == ' ') {
                i++;
                continue;
            }
            int end;
            if (line.startsWith("u:\"", i)) {
                end = line.indexOf('"', i + 3);
                if (end < 0) {
                    end = line.length();
                }
                words.add("u:" + line.substring(i + 3, end));
                end++;
            } else {
                end = line.indexOf(' ', i);
                if (end < 0) {
                    end = line.length();
                }
                words.add(line.substring(i, end));
            }
            i = end;
        }
        return words;
    }
}
