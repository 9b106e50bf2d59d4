/*
 * The HUD over the game: a bar with the player's gold, the round and the players in the room,
 * and the top line, which shows the newest status message or, when there is none, the clock.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.Main;

public final class HudManager {
    private static HudManager instance;

    /** Set when what the bar shows has changed; the next frame rebuilds it. */
    public boolean dirty = true;
    private boolean visible;
    private String line = "";

    public static HudManager getInstance() {
        if (instance == null) {
            instance = new HudManager();
        }
        return instance;
    }

    public static void rebuild() {
        HudManager hud = getInstance();
        hud.line = GameMidlet.localPlayer.name + " " + Main.formatPrice(GameMidlet.localPlayer.getGold()) + Texts.CURRENCY_SUFFIX
                + " " + Texts.ROUND + GameEngine.round + " " + Texts.PLAYERS + RoomState.getInstance().players.size();
        hud.dirty = false;
    }

    public void update() {
        if (dirty) {
            rebuild();
        }
    }

    public void show() {
        visible = true;
    }

    public void draw(Graphics g) {
        if (visible) {
            g.setColor(0x102030);
            g.fillRect(0, Main.font.height + 2, Main.screenWidth, Main.font.height + 2);
            Main.font.drawText(g, line, 2, Main.font.height + 3, 0);
        }
    }

    public void drawTop(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        if (Main.messages.isEmpty()) {
            Clock.drawClock(g);
        } else {
            g.setColor(0x303850);
            g.fillRect(0, 0, Main.screenWidth, Main.font.height + 2);
            Main.font.drawText(g, (String) Main.messages.lastElement(), Main.centerX, 1, 2);
        }
    }
}
