/*
 * The screen a player removed from the room lands on: who they are, the settings, and Back.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.Main;

public final class SettingsScreen extends BaseScene {
    /**
     * Drawn at the top of the screen; it stays empty unless a caller sets it.
     */
    public String title = "";

    public SettingsScreen() {
        leftButton = new MenuItem(Texts.SETTINGS, 0);
        rightButton = new MenuItem(Texts.BACK, 1);
    }

    /**
     * Id 0 is the Settings button, which opens dialog 3; any other id, such as Back's 1, returns
     * to the home scene.
     */
    public void handleCommand(int id) {
        if (id == 0) {
            DialogManager.getInstance().show((byte) 3, null);
        } else {
            Scenes.homeScene.onEnter();
        }
    }

    public void paint(Graphics g) {
        g.setColor(0x182030);
        g.fillRect(0, 0, Main.screenWidth, Main.screenHeight);
        Main.font.drawText(g, title, Main.centerX, Main.font.height + 4, 2);
        // Anchor 2 centres each line on centerX: the notice sits one font height above the middle,
        // and the name with gold starts 2 pixels below it.
        Main.font.drawText(g, Texts.REMOVED, Main.centerX, Main.centerY - Main.font.height, 2);
        Main.font.drawText(g, GameMidlet.localPlayer.name + " " + Main.formatPrice(GameMidlet.localPlayer.getGold()) + Texts.CURRENCY_SUFFIX,
                Main.centerX, Main.centerY + 2, 2);
        // Called last, so whatever the base scene draws lands on top of the background filled
        // here.
        super.paint(g);
    }
}
