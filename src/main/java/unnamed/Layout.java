/*
 * A grid of menu items, as many columns as fit, centred on a point; Main.grid lays out the
 * console's buttons.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Main;

public final class Layout {
    public static int cellSize = 24;

    private Vector items = new Vector();
    private int columns = 1;
    private int left;
    private int cellWidth = cellSize;
    private int cellHeight = cellSize;

    public void arrange(Vector items, int centerX, int cellWidth, int cellHeight) {
        this.items = items;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        columns = Math.max(1, Math.min(items.size(), (Main.screenWidth - 8) / cellWidth));
        left = centerX - columns * cellWidth / 2;
        Console.cell = cellWidth;
    }

    public int cellX(int index) {
        return left + index % columns * cellWidth;
    }

    public int cellY(int index, int top) {
        return top + index / columns * cellHeight;
    }

    /** The entry under (x, y), or -1. */
    public int indexAt(int x, int y, int top) {
        if (x < left || y < top || x >= left + columns * cellWidth) {
            return -1;
        }
        int index = (y - top) / cellHeight * columns + (x - left) / cellWidth;
        return index < items.size() ? index : -1;
    }

    public int rows() {
        return (items.size() + columns - 1) / columns;
    }

    public int columns() {
        return columns;
    }

    /** The items, with a frame round the one under the cursor. */
    public void paint(Graphics g, int top, int cursor) {
        for (int i = 0; i < items.size(); i++) {
            ((MenuItem) items.elementAt(i)).paint(g, cellX(i), cellY(i, top));
        }
        if (cursor >= 0 && cursor < items.size()) {
            g.setColor(0xFFE040);
            g.drawRect(cellX(cursor), cellY(cursor, top), cellWidth - 1, cellHeight - 1);
        }
    }
}
