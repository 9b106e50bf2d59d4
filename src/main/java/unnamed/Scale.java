/*
 * Screen metrics shared by the layouts, and the base of everything that owns the two soft keys:
 * update runs them from the soft-key codes or a tap on their labels, paint draws their bar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Main;

public abstract class Scale {
    /** Pixel multiplier of the layouts: 1 on small screens, 2 from 352 pixels wide. */
    public static int factor = 1;
    /** Height of one line of text. */
    public static int base = 12;
    public static int margin = 4;
    public static int padding = 4;
    /** Gap between a strip and the label drawn above it. */
    public static int titleOffset = 6;
    /** Pointer travel, in steps of 20 pixels, past which a press is a drag rather than a tap. */
    public static int dragThreshold = 1;
    public static int fontHeight = 12;
    /** Hides the highlighted entry while a drag runs. */
    public static boolean hideSelection;

    public MenuItem leftButton;
    public MenuItem rightButton;

    public Scale() {
        if (Main.font != null) {
            base = fontHeight = Main.font.height;
        }
        factor = Main.screenWidth >= 352 ? 2 : 1;
    }

    /** Runs the soft key with this id. */
    public abstract void handleCommand(int id);

    /** The soft keys pressed this frame. */
    public void update() {
        softKeys(Main.isKeyDown(Main.SOFT_LEFT), Main.isKeyDown(Main.SOFT_RIGHT));
    }

    /** Runs a soft key pressed, or the one whose half of the bottom bar was tapped. */
    final void softKeys(boolean left, boolean right) {
        boolean tap = Main.pointerPressed && Main.pointerY >= Main.screenHeight - Main.bottomBarHeight;
        if (left || tap && Main.pointerX < Main.screenWidth / 2) {
            press(leftButton);
        } else if (right || tap) {
            press(rightSoftKey());
        }
    }

    MenuItem rightSoftKey() {
        return rightButton;
    }

    final void press(MenuItem item) {
        if (item != null) {
            Main.pointerPressed = false;
            if (item.action != null) {
                item.action.execute();
            } else {
                handleCommand(item.id);
            }
        }
    }

    /** The soft-key bar, drawn in screen coordinates over whatever is there. */
    public void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        Main.drawFrame(g);
        int top = Main.screenHeight - Main.bottomBarHeight;
        g.setColor(0x202840);
        g.fillRect(0, top, Main.screenWidth, Main.bottomBarHeight);
        if (leftButton != null) {
            Main.font.drawText(g, leftButton.label, 2, top + 2, 0);
        }
        if (rightSoftKey() != null) {
            Main.font.drawText(g, rightSoftKey().label, Main.screenWidth - 2, top + 2, 1);
        }
    }
}
