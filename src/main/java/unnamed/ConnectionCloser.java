/*
 * Waits 20 seconds, then, if the owner's link is still marked open, closes its connection,
 * ignoring any error, clears the link and shared socket flags, and stops the listener's
 * dispatcher.
 */
package unnamed;

import javax.microedition.io.Connection;

final class ConnectionCloser implements Runnable {

    private ConnectionHolder owner;

    ConnectionCloser(ConnectionHolder h) {

        this.owner = h;
    }

    public final void run() {
        try {
            // An interrupt only ends the wait early; the open check still runs.
            Thread.sleep(20000);
        }
        catch(InterruptedException e) {
        }

        if(this.owner.link.open) {
            try {
                ((Connection)Sockets.getConnection(this.owner.link)).close();
            }
            catch(Exception ignored) {
            }

            Sockets.closed = true;
            this.owner.link.open = false;
            this.owner.link.connected = false;
            this.owner.link.listener.dispatcher.stop();
        }
    }
}
