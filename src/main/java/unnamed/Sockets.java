/*
 * The socket under a link, and whether the last one was ended by force.
 */
package unnamed;

final class Sockets {
    static boolean closed;

    static Object getConnection(ServerConnection link) {
        return link.socket;
    }
}
