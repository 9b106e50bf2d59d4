/*
 * What the connection's receive loop hands each packet to, and that loop.
 */
package unnamed;

public final class AppContext {
    private static AppContext instance;

    public MessageHandler handler;
    public ServerConnection dispatcher;

    public static AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }
}
