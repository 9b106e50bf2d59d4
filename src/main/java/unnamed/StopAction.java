/*
 * Stops the music.
 */
package unnamed;

final class StopAction implements Action {
    /**
     * Fixed when the action is built, so each execute stops this same player.
     */
    private final SoundPlayer player;

    StopAction(SoundPlayer player) {
        this.player = player;
    }

    public void execute() {
        player.stopPlayer();
    }
}
