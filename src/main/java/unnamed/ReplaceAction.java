/*
 * Stops the track playing and plays another in its place.
 */
package unnamed;

final class ReplaceAction implements Action {
    private final Action action;

    ReplaceAction(Action action) {
        this.action = action;
    }

    public void execute() {
        SoundPlayer.instance.stopPlayer();
        action.execute();
    }
}
