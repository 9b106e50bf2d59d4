/*
 * Base of the handlers chained behind the connection; each hands what it does not handle on.
 */
package unnamed;

public abstract class NetworkHandler implements MessageHandler {
}
