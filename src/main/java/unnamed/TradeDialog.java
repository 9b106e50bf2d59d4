/*
 * The trade screen: what the player gives and what they ask, typed into two fields (up and down
 * move between them); OK or fire confirms through TradeConfirmAction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.Main;

final class TradeDialog extends BaseScene {
    private static TradeDialog instance;
    /**
     * Index 0 holds what the player gives and index 1 what they ask; TradeConfirmAction receives
     * this same array.
     */
    final InputField[] offers = { new InputField(), new InputField() };
    private int focused;

    /**
     * Each call builds a new dialog instead of reusing the old one, and it stores the OK action as
     * GameMidlet.pendingAction before the scene is entered.
     */
    static void open() {
        instance = new TradeDialog();
        GameMidlet.pendingAction = instance.leftButton.action;
        instance.onEnter();
    }

    /** Leaves the trade screen, if it is open, for home. */
    static void close() {
        // The scene changes only while this dialog is on screen, so a late call leaves the player
        // where they are; instance is cleared either way.
        if (instance != null && Main.currentScene == instance) {
            Scenes.homeScene.onEnter();
        }
        instance = null;
    }

    private TradeDialog() {
        leftButton = new MenuItem(Texts.OK, new TradeConfirmAction(offers));
        rightButton = new MenuItem(Texts.BACK, 1);
        for (int i = 0; i < offers.length; i++) {
            offers[i].x = 8;
            // Field i sits at font height times 3 + 3i: with a 12-pixel font that is y 36 and 72,
            // which leaves room for each label above it.
            offers[i].y = Main.font.height * (3 + 3 * i);
            offers[i].width = Main.screenWidth - 16;
            // Both fields report to the same TradeConfirmAction as the OK button.
            offers[i].listener = leftButton.action;
        }
        offers[0].focus();
        offers[0].setActive(true);
        Painter.reset();
    }

    public void handleCommand(int id) {
        // Clears the pending confirm that open set, then leaves the dialog.
        GameMidlet.pendingAction = null;
        close();
    }

    public void keyPressed(int key) {
        super.keyPressed(key);
        // Keys -1 and -2 swap the focus, since 1 - focused turns 0 into 1 and 1 into 0; every
        // other key goes to the focused field after the base handling.
        if (key == -1 || key == -2) {
            offers[focused].setActive(false);
            focused = 1 - focused;
            offers[focused].setActive(true);
            offers[focused].focus();
        } else {
            offers[focused].keyPressed(key);
        }
    }

    public void paint(Graphics g) {
        g.setColor(0x182030);
        g.fillRect(0, 0, Main.screenWidth, Main.screenHeight);
        Main.font.drawText(g, Texts.TRADE, Main.centerX, Main.font.height / 2, 2);
        for (int i = 0; i < offers.length; i++) {
            Main.font.drawText(g, Texts.OFFER_LABELS[i], 8, offers[i].y - Main.font.height - 1, 0);
            // Painter.invalidOffer names the field to mark in red; the red box is 2 pixels larger
            // on each side and is drawn first, so the field covers its middle.
            if (Painter.invalidOffer == i) {
                g.setColor(0xC02020);
                g.fillRect(offers[i].x - 2, offers[i].y - 2, offers[i].width + 4, offers[i].height + 4);
            }
            offers[i].paint(g);
        }
        super.paint(g);
    }
}
