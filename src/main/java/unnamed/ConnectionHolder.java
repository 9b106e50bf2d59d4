/*
 * Holds a link for ConnectionCloser while it waits to end it.
 */
package unnamed;

final class ConnectionHolder {
    ServerConnection link;

    ConnectionHolder(ServerConnection link) {
        this.link = link;
    }
}
