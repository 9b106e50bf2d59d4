/*
 * Clears the selection, sends the held placement through PacketSender, then closes the current
 * screen.
 */
package unnamed;

import main.Main;

final class ConfirmSelectionAction implements Action {
	private final Placement target;

    ConfirmSelectionAction(Placement target) {
        this.target = target;
    }

    public final void execute() {
		Selection.clear();
		PacketSender.getInstance().sendPlacement(target);
		Main.closeScreen();
		
	}
}
