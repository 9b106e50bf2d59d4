/*
 * Plays MIDI tracks from byte arrays through one shared Player and closes the previous player
 * before creating the next. Depending on state, showChoiceMenu either plays at once or offers a
 * four-item popup built around a PlayAction. queueTrack records each track's bytes and its id as
 * text, then plays it. setVolume stores a level that playMidi and later volume changes apply as
 * level times 20.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import main.Main;

public final class SoundPlayer {
    /**
     * Level kept for the next playMidi; 0 or less leaves new players unstarted.
     */
    private int volume;
    private Player player;
    public static SoundPlayer instance = new SoundPlayer();
    private Vector queuedTracks;
    private Vector queuedNames;
    /**
     * 0 makes showChoiceMenu do nothing and 1 makes it play without asking; any other value,
     * including the initial -1, shows the menu.
     */
    int state;

    public SoundPlayer() {
        super();
        this.state = -1;
    }

    public final void showChoiceMenu(String title, byte trackId) {
        if(this.state == 0) {
            return;
        }

        Action action = new PlayAction(this, trackId);
        if(this.state == 1) {
            action.execute();
            return;
        }
        Vector items = new Vector();
        items.addElement(new MenuItem(Texts.MENU_LABELS[1], new PlayNextAction(action)));
        items.addElement(new MenuItem(Texts.MENU_LABELS[2], new PlayLaterAction(action)));
        items.addElement(new MenuItem(Texts.CLOSE, new StopAction(this)));
        items.addElement(new MenuItem(Texts.MENU_LABELS[0], new ReplaceAction(action)));
        Main.showMessage(title);
        Main.popupList.showList(items, 0);
    }

    /**
     * Linear search by equals; returns -1 when the name is absent, including on first use, which
     * creates an empty list.
     */
    public final int indexOfName(String track) {
        if(this.queuedNames == null) {
            this.queuedNames = new Vector();
        }

        for(int i = 0; i < this.queuedNames.size(); ++i) {
            if(((String)this.queuedNames.elementAt(i)).equals(track)) {
                return i;
            }
        }

        return -1;
    }

    public final void queueTrack(byte[] data, byte trackId) {
        // Both lists are created together here, which replaces any name list indexOfName made
        // earlier.
        if(this.queuedTracks == null) {
            this.queuedTracks = new Vector();
            this.queuedNames = new Vector();
        }
        try {
            // Names are the decimal text of trackId, so 7 becomes "7", which is the form
            // indexOfName compares against.
            this.queuedNames.addElement("" + trackId);
            this.queuedTracks.addElement(data);
            instance.playMidi(data);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void stopPlayer() {
        if(this.player != null) {
            // Only a started player is stopped, but any player is closed.
            if(this.player.getState() == Player.STARTED) {
                try {
                    this.player.stop();
                }
                catch(MediaException ex) {
                    ex.printStackTrace();
                }
            }
            this.player.close();
        }
    }

    public final void playMidi(byte[] data) {
        this.stopPlayer();
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            this.player = Manager.createPlayer(stream, "audio/midi");
            // A loop count of 1 plays the track once.
            this.player.setLoopCount(1);
            stream.close();
            // With no volume the player is created but not started; a later setVolume above 0
            // starts it.
            if(this.volume <= 0) {
                return;
            }
            // The level is scaled by 20, so 5 gives 100, the top of VolumeControl's range.
            this.player.start();
            ((VolumeControl)this.player.getControl("VolumeControl")).setLevel(this.volume * 20);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Plays a track of the game's music, as the player chose in showChoiceMenu. */
    public static void play(int trackId) {
        BaseScene.pending = 0;
        instance.showChoiceMenu(Texts.MUSIC, (byte) trackId);
    }

    final boolean isPlaying() {
        return this.player != null && this.player.getState() == Player.STARTED;
    }

    static Vector getQueue(SoundPlayer p) {
        return p.queuedTracks;
    }

    public final void setVolume(int level) {
        // A closed player is left alone. The level is stored either
        // way and used by the next playMidi.
        if(this.player != null && this.player.getState() != Player.CLOSED) {
            try {
                if(level > 0) {
                    this.player.start();
                    ((VolumeControl)this.player.getControl("VolumeControl")).setLevel(level * 20);
                }
                else {
                    this.player.stop();
                }
            }
            catch(MediaException ex) {
                ex.printStackTrace();
            }
        }

        this.volume = level;
    }
}
