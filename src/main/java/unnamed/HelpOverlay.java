/*
 * The key hints shown in a strip above the soft keys once help has been opened.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Main;

public final class HelpOverlay {
    public static boolean helpVisible;

    public static void draw(Graphics g) {
        int top = Main.screenHeight - Main.bottomBarHeight - 20;
        g.setColor(0x283020);
        g.fillRect(0, top, Main.screenWidth, 20);
        Main.font.drawText(g, Texts.KEY_HINTS, Main.centerX, top + (20 - Main.font.height) / 2, 2);
    }
}
