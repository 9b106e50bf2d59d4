/*
 * Resets Painter, then, only if Painter.validate accepts the offer fields, confirms the first two
 * offers' texts, closes the screen and trade dialog, and clears the pending action.
 */
package unnamed;

import main.Main;

final class TradeConfirmAction implements Action {
	private final InputField[] offers;

    TradeConfirmAction(InputField[] offers) {
        this.offers = offers;
    }

    public final void execute() {
			Painter.reset();
			if(Painter.validate(offers)) {
				DialogManager.getInstance().confirmTrade(this.offers[0].getText(), this.offers[1].getText());
				Main.closeScreen();
				TradeDialog.close();
				main.GameMidlet.pendingAction = null;
			}
	}
    
}
