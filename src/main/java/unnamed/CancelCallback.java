/*
 * Gives up what was offered: the dialog closes and nothing waits any more.
 */
package unnamed;

import main.Main;

public final class CancelCallback implements Action {
    private final Product product;

    public CancelCallback(Product product) {
        this.product = product;
    }

    public void execute() {
        Main.closeScreen();
        if (product != null) {
            Main.showMessage(Texts.NOT_BOUGHT + product.name);
        }
    }
}
