/*
 * Panels: the titled panel a scene opens in the middle of the screen, and plain framed ones.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Main;

public final class Header {
    /** Height of a panel's title bar. */
    public static int baseHeight = Scale.base + 4;
    private static Header instance;

    private String title = "";
    private int width;
    public int height;
    private int color = 0x182848;

    public static Header getInstance() {
        if (instance == null) {
            instance = new Header();
        }
        return instance;
    }

    /** Sizes the centred panel; style 1 gives it the lighter colour. */
    public void open(String title, int width, int height, int style) {
        this.title = title;
        this.width = width;
        this.height = height;
        color = style == 1 ? 0x284068 : 0x182848;
    }

    public void draw(Graphics g) {
        int x = Main.centerX - width / 2;
        int y = Main.centerY - height / 2;
        drawPanel(x, y, width, height, color, g);
        g.setColor(0x101828);
        g.fillRect(x + 1, y + 1, width - 2, baseHeight);
        Main.font.drawText(g, title, Main.centerX, y + 2, 2);
        Main.scroller.paint(g);
    }

    /** A framed panel. */
    public void draw(Graphics g, int x, int y, int w, int h) {
        drawPanel(x, y, w, h, 0x182848, g);
    }

    public static void drawPanel(int x, int y, int w, int h, int color, Graphics g) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
        g.setColor(0x8090B0);
        g.drawRect(x, y, w - 1, h - 1);
    }
}
