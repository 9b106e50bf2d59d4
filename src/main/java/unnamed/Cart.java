/*
 * Products held together. The player's own cart (GameMidlet.playerCart) also keeps the amount of
 * items selected, the sub-cart chosen (-1 for none) and the money shown with it: labels holds the
 * player's gold, the amount selected and the player's coins, which stay 0 as no packet tells them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.Main;

public final class Cart {
    public Vector entries = new Vector();
    public byte kind;
    public int total;
    public int selected;
    public int selectedCart = -1;
    public int[] labels = new int[3];
    /** The total as drawn, rolling towards total. */
    private int shownTotal;

    public void add(CartEntry entry) {
        entries.addElement(entry);
    }

    /** Sums the gold prices of the entries and brings the labels up to date. */
    public void refresh() {
        total = 0;
        for (int i = 0; i < entries.size(); i++) {
            Product product = Renderer.findProduct((short) ((CartEntry) entries.elementAt(i)).itemId);
            if (product != null) {
                total += product.price[0];
            }
        }
        labels[0] = GameMidlet.localPlayer.getGold();
        labels[1] = selected;
    }

    /** Rolls the drawn total a quarter of the way to the real one each frame. */
    public void update() {
        if (shownTotal != total) {
            int step = (total - shownTotal) / 4;
            shownTotal += step != 0 ? step : total > shownTotal ? 1 : -1;
        }
    }

    /** The entries' icons in a row centred on x, with the total after them. */
    public void draw(Graphics g, int x, int y) {
        int size = Layout.cellSize * Scale.factor;
        int left = x - entries.size() * size / 2 + size / 2;
        for (int i = 0; i < entries.size(); i++) {
            Product product = Renderer.findProduct((short) ((CartEntry) entries.elementAt(i)).itemId);
            if (product != null) {
                product.draw(g, left + i * size, y, 0, 3);
            }
        }
        Main.font.drawText(g, Main.formatPrice(shownTotal) + Texts.CURRENCY_SUFFIX, x + entries.size() * size / 2, y - Main.font.height / 2, 0);
    }

    public void addItem(int amount) {
        selected += amount;
        refresh();
    }

    public void removeItem(int amount) {
        selected = Math.max(0, selected - amount);
        refresh();
    }

    /** Puts the product in the chosen sub-cart. */
    public void setItem(short id) {
        if (selectedCart < entries.size()) {
            ((CartEntry) entries.elementAt(selectedCart)).itemId = id;
        } else {
            add(new CartEntry(id));
        }
        refresh();
    }

    /** Moves the player to the screen of this mode. */
    public void setMode(int mode) {
        ScreenManager.setScreen(mode, this);
    }

    public void clear() {
        entries.removeAllElements();
        selected = 0;
        refresh();
    }
}
