/*
 * Plays a track once the one playing now has ended.
 */
package unnamed;

final class PlayNextAction implements Action, Runnable {
    private final Action action;

    PlayNextAction(Action action) {
        this.action = action;
    }

    public void execute() {
        new Thread(this).start();
    }

    public void run() {
        while (SoundPlayer.instance.isPlaying()) {
            Delay.pause(100);
        }
        action.execute();
    }
}
