/*
 * A panel over the screen with a title and a help screen's lines; 2 and 8 scroll them, a soft
 * key, fire or a tap closes it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Main;

public final class Dialog {
    String title = "";
    /** 1 shows a single button to close it, 2 adds Back. */
    int buttons = 1;
    private final HelpScreen content;
    private int first;

    public Dialog(HelpScreen content) {
        this.content = content;
    }

    public void update() {
        if (Main.isKeyDown(8) && first < content.lines.length - 1) {
            first++;
        } else if (Main.isKeyDown(2) && first > 0) {
            first--;
        } else if (Main.isKeyDown(5) || Main.isKeyDown(Main.SOFT_LEFT) || Main.isKeyDown(Main.SOFT_RIGHT) || Main.pointerPressed) {
            Main.pointerPressed = false;
            Main.closeOverlay();
        }
    }

    public void paint(Graphics g) {
        int x = 8;
        int w = Main.screenWidth - 16;
        int h = Main.screenHeight - Main.bottomBarHeight - 24;
        Header.drawPanel(x, 16, w, h, 0x182848, g);
        Main.font.drawText(g, title, Main.centerX, 18, 2);
        int y = 20 + Main.font.height;
        for (int i = first; i < content.lines.length && y < 16 + h - Main.font.height; i++) {
            Main.font.drawText(g, content.lines[i], x + 4, y, 0);
            y += Main.font.height;
        }
        int top = Main.screenHeight - Main.bottomBarHeight;
        g.setColor(0x202840);
        g.fillRect(0, top, Main.screenWidth, Main.bottomBarHeight);
        Main.font.drawText(g, Texts.OK, 2, top + 2, 0);
        if (buttons > 1) {
            Main.font.drawText(g, Texts.BACK, Main.screenWidth - 2, top + 2, 1);
        }
    }
}
