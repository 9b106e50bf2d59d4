/*
 * A request for something from the server, by its code.
 */
package unnamed;

final class OutgoingRequest {
    private final int code;

    OutgoingRequest(int code) {
        this.code = code;
    }

    void send() {
        ServerConnection.getInstance().sendRequest(code);
    }
}
