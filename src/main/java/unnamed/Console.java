/*
 * The console: a grid of buttons and the lines they print. Moving the cursor onto a button lets
 * it print its details; fire runs its action. The roster and the stats screen are consoles.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Main;

public final class Console extends BaseScene {
    public static int cell = Layout.cellSize;
    public static int cursor;
    public static boolean selecting;
    static final Vector lines = new Vector();
    private static Console instance;

    private Vector items = new Vector();
    private Roster roster;
    private String title = "";

    public static void clear() {
        lines.removeAllElements();
    }

    public static void print(String line) {
        lines.addElement(line);
    }

    /** Shows the buttons, with the given left soft key, the roster whose pick is marked, if any. */
    public static void open(String title, Vector items, MenuItem left, Roster roster) {
        if (instance == null) {
            instance = new Console();
        }
        instance.title = title;
        instance.items = items;
        instance.roster = roster;
        instance.leftButton = left;
        instance.rightButton = new MenuItem(Texts.BACK, 1);
        cursor = 0;
        instance.arrange();
        instance.onEnter();
        selecting = true;
        instance.pointAt();
    }

    /** Lays the buttons out, and puts each unit on its cell for the bars drawn over it. */
    private void arrange() {
        ImageSprite.drawAll(items);
        for (int i = 0; i < Roster.units.size() && i < items.size(); i++) {
            Unit unit = (Unit) Roster.units.elementAt(i);
            unit.x = Main.grid.cellX(i) + cell / 2;
            unit.y = Main.grid.cellY(i, top()) + 45;
        }
    }

    /** Below the title, with a line left for the labels of the health bars. */
    int top() {
        return Main.font.height * 3 + 6;
    }

    /** Lets every button see the cursor; the one under it prints. */
    private void pointAt() {
        for (int i = 0; i < items.size(); i++) {
            ((MenuItem) items.elementAt(i)).activate();
        }
    }

    public void handleCommand(int id) {
        if (id == 1) {
            selecting = false;
            clear();
            Scenes.homeScene.onEnter();
        }
    }

    /** The view options: 14 large cells, 15 small ones. */
    public void onMenuSelected(int id) {
        if (id == 14 || id == 15) {
            Main.largeLayout = id == 14;
            arrange();
        }
    }

    /** Keys 4, 6, 2 and 8 move the cursor, a tap puts it on a button; fire or a second tap runs it. */
    public void update() {
        super.update();
        int before = cursor;
        boolean fire = Main.isKeyDown(5);
        if (Main.isKeyDown(4)) {
            cursor--;
        } else if (Main.isKeyDown(6)) {
            cursor++;
        } else if (Main.isKeyDown(2)) {
            cursor -= Main.grid.columns();
        } else if (Main.isKeyDown(8)) {
            cursor += Main.grid.columns();
        } else if (Main.pointerPressed) {
            int index = Main.grid.indexAt(Main.pointerX, Main.pointerY, top());
            if (index >= 0) {
                Main.pointerPressed = false;
                fire = index == cursor;
                cursor = index;
            }
        }
        cursor = Math.max(0, Math.min(items.size() - 1, cursor));
        if (cursor != before) {
            pointAt();
        } else if (fire && ((MenuItem) items.elementAt(cursor)).action != null) {
            ((MenuItem) items.elementAt(cursor)).action.execute();
        }
    }

    public void paint(Graphics g) {
        g.setColor(0x101820);
        g.fillRect(0, 0, Main.screenWidth, Main.screenHeight);
        Main.font.drawText(g, title, Main.centerX, Main.font.height + 2, 2);
        if (roster != null && roster.selected >= 0) {
            g.setColor(0x40A040);
            g.fillRect(Main.grid.cellX(roster.selected), Main.grid.cellY(roster.selected, top()), cell, cell);
        }
        Main.grid.paint(g, top(), cursor);
        int y = Main.grid.cellY(0, top()) + Main.grid.rows() * cell + 4;
        for (int i = 0; i < lines.size(); i++) {
            Main.font.drawText(g, (String) lines.elementAt(i), 4, y + i * Main.font.height, 0);
        }
        super.paint(g);
    }
}
