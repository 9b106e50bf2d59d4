/*
 * The dialogs: numbered ones (3 settings, 6 the roster, 9 home), the dialog overlay, the game's
 * options, and the chat, trade and swap messages sent to the server as text packets.
 */
package unnamed;

import java.util.Vector;

import main.Main;

public final class DialogManager {
    /** Kinds of the text packets this class sends. */
    static final int CHAT = 1;
    static final int REPORT = 2;
    static final int TRADE = 3;
    static final int SWAP = 4;
    /** Option 1 is the sound. */
    static final int SOUND = 1;

    private static DialogManager instance;

    /** The dialog shown over the screen while Main.hasOverlay is set. */
    public Dialog dialog;

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void show(byte id, String title) {
        if (id == 3) {
            Vector items = new Vector();
            items.addElement(new MenuItem(Texts.SOUND_ON, new ToggleModeAction((byte) 0)));
            items.addElement(new MenuItem(Texts.SOUND_OFF, new ToggleModeAction((byte) 1)));
            items.addElement(new MenuItem(Texts.MUSIC, new PlayAction(SoundPlayer.instance, (byte) Main.stageId)));
            Main.popupList.showWithIcons(items, new short[] { 910, 911, 912 });
        } else if (id == 6) {
            Roster roster = new Roster();
            Vector items = new Vector();
            for (int i = 0; i < Roster.units.size(); i++) {
                items.addElement(new UnitButton(((Unit) Roster.units.elementAt(i)).name, new RosterAction(roster, i), i));
            }
            for (int i = 0; i < Texts.titles.length; i++) {
                items.addElement(new ButtonItem(Texts.titles[i], null, i, Texts.TITLE_STATES));
            }
            Console.open(Texts.ROSTER, items, new MenuItem(Texts.HEAL_ALL, new AttackAllTask()), roster);
        } else if (id == 9) {
            Painter.getInstance().onEnter();
        }
    }

    /** Shows the dialog over the screen under the title, with the given number of buttons. */
    public void showDialog(String title, Dialog dialog, int buttons) {
        dialog.title = title;
        dialog.buttons = buttons;
        this.dialog = dialog;
        Main.hasOverlay = true;
    }

    public void enable(int option) {
        if (option == SOUND) {
            SoundPlayer.instance.state = 1;
            SoundPlayer.instance.setVolume(Settings.volume);
        }
    }

    public void disable(int option) {
        if (option == SOUND) {
            SoundPlayer.instance.state = 0;
            SoundPlayer.instance.setVolume(0);
        }
    }

    /** A chat line to the player with this id. */
    public void sendMessage(int to, String text) {
        PacketSender.getInstance().sendText(text, to, CHAT);
    }

    /** A report of the text, with the chat it came from, on the player with this id. */
    public void sendReport(int on, String text) {
        PacketSender.getInstance().sendText(on + " " + text, on, REPORT);
    }

    public void confirmTrade(String give, String take) {
        PacketSender.getInstance().sendText(give + " " + take, 0, TRADE);
    }

    /** Swaps the two items in the inventory and tells the server. */
    public void swap(String first, String second) {
        ScreenManager.getInstance().swap(first, second);
        PacketSender.getInstance().sendText(first + " " + second, 0, SWAP);
    }
}
