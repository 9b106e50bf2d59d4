/*
 * The room of the game: its players and the items placed in it. Menu offers each player's chat
 * and removal, the game's tabs, and leaving the game.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.Main;

/**
 * A single shared instance, made on first use. Both soft keys have no action, so Scale.press hands
 * their ids to handleCommand: 0 opens the room menu, 1 leaves the game.
 */
public final class RoomState extends BaseScene {
    public static int roomType;
    private static RoomState instance;

    public byte roomIndex;
    Vector players = new Vector();
    private Vector items = new Vector();
    private final Vector objects = new Vector();

    public static RoomState getInstance() {
        if (instance == null) {
            instance = new RoomState();
        }
        return instance;
    }

    private RoomState() {
        leftButton = new MenuItem(Texts.menu, 0);
        rightButton = new MenuItem(Texts.LEAVE, 1);
    }

    public void open() {
        Main.overlay.show();
        onEnter();
    }

    /**
     * Only replaces the list; refresh must run afterwards to rebuild the drawn objects and the
     * board value.
     */
    public void setItems(Vector items) {
        this.items = items;
    }

    /** Makes the items into objects to draw; the board shows what they are worth. */
    public void refresh() {
        // Both are cleared first so that repeated refreshes neither duplicate objects nor add the
        // prices twice.
        objects.removeAllElements();
        Painter.value = 0;
        int cell = Layout.cellSize;
        for (int i = 0; i < items.size(); i++) {
            ItemEntry item = (ItemEntry) items.elementAt(i);
            // The item's own id is used if the bank has a frame for it or an image loads for it;
            // otherwise the default product icon is used.
            int type = ImageBank.getFrame((short) item.id) != null || ImageLoader.load(Texts.objectImages + "/" + item.id) != null ? item.id : Renderer.defaultIcon;
            // Each object is anchored at the bottom centre of its cell: column 2, row 1 with
            // 24-pixel cells gives (60, 48).
            objects.addElement(new ImageObject(type, item.column * cell + cell / 2, item.row * cell + cell));
            Painter.value += item.price;
        }
        // The board, placed four cells down near the right edge; the width is divided by
        // Scale.factor to match the unscaled cell units.
        objects.addElement(new ImageObject(846, Main.screenWidth / Scale.factor - 20, 4 * cell));
        HudManager.getInstance().dirty = true;
    }

    public void remove(int id) {
        Contact player = GameEngine.findContact(id);
        if (player != null) {
            players.removeElement(player);
        }
        // The HUD is marked dirty even when no player has this id.
        HudManager.getInstance().dirty = true;
    }

    public void handleCommand(int id) {
        if (id == 1) {
            new QuitAction(GameMidlet.game).execute();
            Scenes.homeScene.onEnter();
            return;
        }
        Vector entries = new Vector();
        for (int i = 0; i < players.size(); i++) {
            // Declared final so the anonymous menu action can capture it.
            final Contact player = (Contact) players.elementAt(i);
            // Entries with id -1 and the local player get no chat or remove entry.
            if (player.id != -1 && player.id != GameMidlet.localPlayer.id) {
                entries.addElement(new MenuItem(player.name, new Action() {
                    public void execute() {
                        Vector choices = new Vector();
                        choices.addElement(new MenuItem(Texts.CHAT, new OpenContactAction(player)));
                        choices.addElement(new MenuItem(Texts.REMOVE, new RemoveContactAction(player)));
                        Main.popupList.showList(choices, 0);
                    }
                }));
            }
        }
        for (int i = 0; i < Texts.TABS.length; i++) {
            entries.addElement(new MenuItem(Texts.TABS[i], new SelectTabAction(i)));
        }
        Main.popupList.showList(entries, 0);
    }

    public void update() {
        super.update();
        for (int i = 0; i < objects.size(); i++) {
            ((MapObject) objects.elementAt(i)).onTick();
        }
    }

    public void paint(Graphics g) {
        g.setColor(0x203018);
        g.fillRect(0, 0, Main.screenWidth, Main.screenHeight);
        Main.overlay.draw(g);
        // Leaves room for two text lines above the objects; the translation is undone before the
        // player list, which uses screen coordinates.
        int top = (Main.font.height + 2) * 2;
        g.translate(0, top);
        for (int i = 0; i < objects.size(); i++) {
            ((MapObject) objects.elementAt(i)).paint(g);
        }
        for (int i = 0; i < items.size(); i++) {
            ItemEntry item = (ItemEntry) items.elementAt(i);
            // Label centred under its cell in scaled pixels: column 2, row 1, 24-pixel cells,
            // factor 2 gives (120, 96).
            Main.font.drawText(g, item.label, (item.column * Layout.cellSize + Layout.cellSize / 2) * Scale.factor, (item.row + 1) * Layout.cellSize * Scale.factor, 2);
        }
        g.translate(0, -top);
        // The list is stacked upward so its last line ends just above the soft-key bar.
        int y = Main.screenHeight - Main.bottomBarHeight - players.size() * Main.font.height;
        for (int i = 0; i < players.size(); i++) {
            Contact player = (Contact) players.elementAt(i);
            // "> " marks the active player, " *" status 1 and " -" a player who is offline.
            String mark = player.id == GameEngine.activePlayer ? "> " : "  ";
            Main.font.drawText(g, mark + player.name + (player.status == 1 ? " *" : "") + (player.online ? "" : " -"), 4, y, 0);
            Main.font.drawText(g, Main.formatPrice(player.getGold()) + Texts.CURRENCY_SUFFIX, Main.screenWidth - 4, y, 1);
            y += Main.font.height;
        }
        super.paint(g);
    }
}
