/*
 * Plays a track, shipped as /sound/ID.mid, through the sound player's queue, which plays it at
 * once; a track already queued is played again from there.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

final class PlayAction implements Action {
    final SoundPlayer player;
    final byte trackId;

    PlayAction(SoundPlayer player, byte trackId) {
        this.player = player;
        this.trackId = trackId;
    }

    public void execute() {
        int index = player.indexOfName("" + trackId);
        Vector queue = SoundPlayer.getQueue(player);
        if (index >= 0 && queue != null && index < queue.size()) {
            player.playMidi((byte[]) queue.elementAt(index));
        } else {
            player.queueTrack(load(trackId), trackId);
        }
    }

    /** The bytes of the track, none if there is no such track. */
    static byte[] load(int id) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            InputStream in = PlayAction.class.getResourceAsStream("/sound/" + id + ".mid");
            int b;
            while ((b = in.read()) != -1) {
                data.write(b);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toByteArray();
    }
}
