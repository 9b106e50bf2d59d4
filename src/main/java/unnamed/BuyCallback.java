/*
 * Buys the product: asks the server for it and waits for the answer, which the shop applies.
 */
package unnamed;

import main.GameMidlet;

public final class BuyCallback implements Action {
    private final Product product;

    public BuyCallback(Product product) {
        this.product = product;
    }

    public void execute() {
        GameMidlet.pendingAction = this;
        PacketSender.getInstance().sendSelect((short) product.count);
    }
}
