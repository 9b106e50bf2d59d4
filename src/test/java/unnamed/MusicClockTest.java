/*
 * Tests for music commands, the sound settings and the HUD clock, run on a phone started once by
 * Phone.start(true). Each test drives the phone through key codes, server packets of type 61
 * carrying one sub-command byte, and frame steps. It then checks the shared SoundPlayer.instance
 * and the popup list through reflection. The pick helper reads the open list's labels before
 * moving through it, and next polls until SoundPlayer swaps its player object. SoundPlayer state
 * carries over between tests, so tests that need the choice list set state to -1 first.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.*;

import javax.microedition.lcdui.Image;

import org.junit.*;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

import main.*;

/** Music and the HUD clock. */
public class MusicClockTest {
    /**
     * Shared singleton whose state, player and queue persist across every test in this class.
     */
    static SoundPlayer s = SoundPlayer.instance;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start(true);
    }

    /**
     * Looks up the field on the object's runtime class only, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The open list's labels; selects entry n. */
    static String pick(int n) throws Exception {
        // The popup list keeps its MenuItem entries in a private Vector named items.
        Vector v = (Vector) get(Main.popupList, "items");
        String t = "";
        for (int i = 0; i < v.size(); i++) {
            // Each label is followed by a comma, so three entries A, B and C give "A,B,C,".
            t += ((MenuItem) v.elementAt(i)).label + ",";
        }
        // Labels are collected before any key is pressed, so the string describes the list as it
        // opened; key -2 is pressed n times to reach entry n, then key -6 selects it.
        for (int i = 0; i < n; i++) {
            Phone.key(-2);
        }
        Phone.key(-6);
        return t;
    }

    /** Entry n of the map menu's settings list. */
    static String settings(int n) throws Exception {
        // Key -6 opens the map menu, entry 5 opens the settings list, and entry n of that list is
        // chosen.
        Phone.key(-6);
        pick(5);
        return pick(n);
    }

    /** The player that replaced old. */
    static Object next(Object old) throws Exception {
        // Compares by identity and waits at most 40 × 100 ms, about four seconds, for a track to
        // end and another player to take over.
        for (int i = 0; i < 40 && get(s, "player") == old; i++) {
            Thread.sleep(100);
        }
        // Fails the test if the player was not replaced within that wait.
        assertNotSame(old, get(s, "player"));
        return get(s, "player");
    }

    static void command(int sub) throws Exception {
        // Packet 61 with the sub-command byte, then one frame so the handler has run before any
        // assertion.
        Phone.send(61, new byte[] { (byte) sub });
        Phone.frames(1);
    }

    @Test
    public void serverCommandsOfferTheChoicesAndPlay() throws Exception {
        // With state -1, sub-commands 1 and 5 open the choice list rather than playing straight
        // away.
        s.state = -1;
        command(1);
        assertTrue(Main.messages.contains(Texts.MUSIC));
        // pick(3) selects the fourth entry, Replace, which starts track 1 on a MIDI player.
        assertEquals("Play next,Play later,Close,Replace,", pick(3));
        Object p = get(s, "player");
        assertEquals("javax.microedition.media.MidiAudioPlayer", p.getClass().getName());
        assertTrue(s.isPlaying());
        // Play next: track 0 starts once track 1 has ended.
        command(5);
        // Play next leaves one track in the queue.
        pick(0);
        assertEquals(1, SoundPlayer.getQueue(s).size());
        p = next(p);
        assertEquals(1, s.indexOfName("0"));
        // Play later: track 1 again, from the queue, once track 0 has ended.
        command(1);
        pick(1);
        // Play later keeps the current player, so the queued track waits for it to end.
        assertSame(p, get(s, "player"));
        next(p);
        assertEquals(2, SoundPlayer.getQueue(s).size());
        // Calls the choice menu directly; its third entry, Close, stops playback.
        s.showChoiceMenu("", (byte) 1);
        pick(2);
        assertFalse(s.isPlaying());
    }

    @Test
    public void settingsListSwitchesSoundAndVolume() throws Exception {
        // Settings entry 2 is Music, which starts a track.
        assertEquals("Sound on,Sound off,Music,", settings(2));
        assertTrue(s.isPlaying());
        // Sound off: state 0 and volume 0 stop it, and 61/1 does nothing.
        settings(1);
        assertFalse(s.isPlaying());
        // The stopped player is kept so the test can check that sub-command 1 does not replace it.
        Object p = get(s, "player");
        command(1);
        assertFalse(Main.popupList.visible);
        assertSame(p, get(s, "player"));
        // At volume 0 a track's player is made but not started.
        settings(2);
        // Choosing Music again at volume 0 builds a new player without starting it.
        p = next(p);
        assertFalse(s.isPlaying());
        // Sound on starts it; with state 1, 61/5 plays at once without the list.
        settings(0);
        assertTrue(s.isPlaying());
        // State 1 now lets sub-command 5 replace the track with no list shown.
        command(5);
        assertFalse(Main.popupList.visible);
        next(p);
        assertTrue(s.isPlaying());
    }

    @Test
    public void mapEntryAfterAStageChangeOffersItsMusic() throws Exception {
        // Map menu entry 1 followed by key -5 changes the stage; pending returns to 0, and the
        // list opened on entry lets pick(3) replace the track.
        s.state = -1;
        Phone.key(-6);
        pick(1);
        Phone.key(-5);
        assertEquals(0, BaseScene.pending);
        Object p = get(s, "player");
        pick(3);
        next(p);
        // Entering the map again after the music has already been chosen must not reopen the list.
        MapScene.getInstance().onEnter();
        assertFalse(Main.popupList.visible);
    }

    @Test
    public void clockShowsTheTimeAndTopsUpEnergy() throws Exception {
        // The phone's device records each vibration the program asks for.
        final Vector vibrations = new Vector();
        // DeviceFactory keeps the current device in a private static field, which is swapped here
        // for a recording proxy.
        Field device = DeviceFactory.class.getDeclaredField("device");
        device.setAccessible(true);
        final Device phone = (Device) device.get(null);
        // The proxy stores the first argument of each vibrate call and forwards every call to the
        // real device.
        device.set(null, Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[] { Device.class }, (o, m, a) -> {
            if (m.getName().equals("vibrate")) {
                vibrations.addElement(a[0]);
            }
            return m.invoke(phone, a);
        }));
        Main.messages.removeAllElements();
        // One paint with no message on screen raises energy from 8 to 33 and asks for a single 100
        // vibration.
        GameMidlet.localPlayer.energy = 8;
        Phone.paint();
        assertEquals(33, GameMidlet.localPlayer.energy);
        assertEquals("[100]", vibrations.toString());
        // Puts back the real device so later code talks to it directly.
        device.set(null, phone);
        int w = Main.screenWidth, h = 20;
        int[] shown = new int[w * h], want = new int[w * h];
        // Runs up to three times and stops as soon as the images match, so a minute or second
        // ticking between the two renders can only cause a retry.
        for (int i = 0; i < 3 && (i == 0 || !Arrays.equals(shown, want)); i++) {
            Calendar c = Calendar.getInstance();
            // Adding 100 and dropping the first digit pads to two digits: hour 9 gives "109:" then
            // "09:", minute 5 gives "105" then "05", so t is " 09:05".
            String t = " " + (100 + c.get(Calendar.HOUR_OF_DAY) + ":").substring(1) + (100 + c.get(Calendar.MINUTE) + "").substring(1);
            Image a = Image.createImage(w, h), b = Image.createImage(w, h);
            Main.overlay.drawTop(a.getGraphics());
            // On odd seconds the colon becomes a space, so the expected image blinks in step with
            // the clock.
            Main.font.drawText(b.getGraphics(), c.get(Calendar.SECOND) % 2 == 0 ? t : t.replace(':', ' '), w - 2, 1, 1);
            a.getRGB(shown, 0, w, 0, 0, w, h);
            b.getRGB(want, 0, w, 0, 0, w, h);
        }
        assertArrayEquals(want, shown);
        // While a message shows there is no clock and no top-up.
        Main.showMessage("x");
        GameMidlet.localPlayer.energy = 8;
        // Energy stays at 8 while the message is showing.
        Phone.paint();
        assertEquals(8, GameMidlet.localPlayer.energy);
    }
}
