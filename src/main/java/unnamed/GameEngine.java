/*
 * The game the player is in: its state, the room's players (RoomState is the panel that shows
 * them), the round, and what happens to them as the server reports it.
 */
package unnamed;

import java.util.Vector;

import main.GameMidlet;
import main.Main;

public final class GameEngine {
    /** The state the connection goes back to once a game is left. */
    public static int idleState = 0;
    /** 2 while in a game, 5 in the login flow, idleState otherwise. */
    public static int state;
    public static boolean busy;
    public static boolean connected;
    public static RoomState roomPanel = RoomState.getInstance();
    static int round;
    /** Id of the player whose turn it is. */
    static int activePlayer = -1;

    /** Set while a map or room is being loaded. */
    public boolean loading;

    /** A chat line from a player lands in their tab, which is marked unread unless it shows. */
    public static void addMessage(int id, String text) {
        Contact sender = findContact(id);
        String name = sender != null ? sender.name : "#" + id;
        ChatScreen chat = ChatScreen.getInstance();
        ChatTab tab = chat.findTabById(id);
        if (tab == null) {
            tab = new ChatTab(name, id, new MenuItem(Texts.send, 3), ChatScreen.inputField.listener, true);
            chat.addTab(tab);
        }
        tab.addMessage(name + ": " + text);
        tab.hasUnread = Main.currentScene != chat || chat.getTab(chat.activeIndex) != tab;
        chat.updateTabIndicators();
        if (Main.currentScene != chat) {
            Main.showMessage(name + ": " + text);
        }
    }

    public static Contact findContact(int id) {
        if (id == GameMidlet.localPlayer.id) {
            return GameMidlet.localPlayer;
        }
        Vector players = roomPanel.players;
        for (int i = 0; i < players.size(); i++) {
            if (((Contact) players.elementAt(i)).id == id) {
                return (Contact) players.elementAt(i);
            }
        }
        return null;
    }

    /** Whether a packet's room index and room type are those of the room the player is in. */
    public static boolean isValid(byte room, byte type) {
        return room == roomPanel.roomIndex && type == RoomState.roomType;
    }

    /** A short sound, played at once. */
    public static void playEffect(int id) {
        SoundPlayer.instance.playMidi(PlayAction.load(id));
    }

    public static void setReady(int id, boolean ready) {
        Contact player = findContact(id);
        if (player != null) {
            player.status = ready ? 1 : 0;
        }
        HudManager.getInstance().dirty = true;
    }

    public static void setRound(int round) {
        GameEngine.round = round;
        HudManager.getInstance().dirty = true;
    }

    public static void showGoldChange(int id, int change) {
        Contact player = findContact(id);
        Main.showMessage((player != null ? player.name : "#" + id) + (change > 0 ? " +" : " ") + Main.formatPrice(change) + Texts.CURRENCY_SUFFIX);
        HudManager.getInstance().dirty = true;
    }

    /** The turn passes to this player. */
    public static void updatePlayer(int id) {
        activePlayer = id;
        HudManager.getInstance().dirty = true;
    }

    public void addPlayer(byte seat, Contact player) {
        Vector players = roomPanel.players;
        players.insertElementAt(player, Math.max(0, Math.min(seat, players.size())));
    }

    public void refreshPlayers() {
        roomPanel.refresh();
    }

    /** The room the server put the player in, its players in seat order. */
    public void setRoom(byte room, byte type, int active, int round, Vector players) {
        roomPanel.roomIndex = room;
        RoomState.roomType = type;
        roomPanel.players = players;
        activePlayer = active;
        GameEngine.round = round;
        state = 2;
        loading = false;
    }

    /** Stops play: nothing is waited on any more and the music ends. */
    public void stopGame() {
        busy = false;
        loading = false;
        activePlayer = -1;
        SoundPlayer.instance.stopPlayer();
    }

    /** Shows the error text as given: packet 14 passes the error message, QuitAction "". */
    public void showError(String text) {
        Main.showMessage(text);
    }

    /** Forgets the game: its players, items, round and state. */
    public static void clear() {
        roomPanel.players = new Vector();
        roomPanel.setItems(new Vector());
        roomPanel.refresh();
        round = 0;
        state = idleState;
        HudManager.getInstance().dirty = true;
    }
}
