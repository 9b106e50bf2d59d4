/*
 * Plays a track after everything before it: it waits until nothing plays and no track has been
 * queued meanwhile.
 */
package unnamed;

import java.util.Vector;

final class PlayLaterAction implements Action, Runnable {
    private final Action action;

    PlayLaterAction(Action action) {
        this.action = action;
    }

    public void execute() {
        new Thread(this).start();
    }

    public void run() {
        int queued;
        do {
            queued = queued();
            while (SoundPlayer.instance.isPlaying()) {
                Delay.pause(100);
            }
            Delay.pause(500);
        } while (queued != queued() || SoundPlayer.instance.isPlaying());
        action.execute();
    }

    private static int queued() {
        Vector queue = SoundPlayer.getQueue(SoundPlayer.instance);
        return queue == null ? 0 : queue.size();
    }
}
