/*
 * Enables option 1 in the dialog manager when mode is 0, disables it for any other mode, then
 * closes the screen.
 */
package unnamed;

import main.Main;

class ToggleModeAction implements Action {
    private byte mode;

    ToggleModeAction(final byte mode) {
        this.mode = mode;
    }

    public final void execute() {
        if (this.mode == 0) {
            DialogManager.getInstance().enable(DialogManager.SOUND);
        } else {
            DialogManager.getInstance().disable(DialogManager.SOUND);
        }
        Main.closeScreen();
    }

    /**
     * Leaves mode at 0, so execute enables option 1.
     */
    ToggleModeAction() {}
}
