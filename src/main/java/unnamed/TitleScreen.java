/*
 * The title screen. Start opens the world map from the title stage, which gives it a Back.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Main;

public final class TitleScreen extends BaseScene {
    private static TitleScreen instance;

    public static TitleScreen getInstance() {
        if (instance == null) {
            instance = new TitleScreen();
        }
        return instance;
    }

    /**
     * Only getInstance builds the screen, and it gets a Start button but no right-hand button.
     */
    private TitleScreen() {
        leftButton = new MenuItem(Texts.START, 0);
    }

    public void handleCommand(int id) {
        // Setting the title stage before the map is entered is what gives the map a Back item, as
        // MapMenuTest checks; pending is raised before the world map loads.
        Main.stageId = Stage.TITLE_STAGE;
        pending++;
        Painter.loadWorldMap();
        Scenes.homeScene.onEnter();
    }

    public void update() {
        super.update();
        // handleCommand ignores its id, so key 5 takes the same path as the Start button.
        if (Main.isKeyDown(5)) {
            handleCommand(0);
        }
    }

    public void paint(Graphics g) {
        g.setColor(0x102040);
        g.fillRect(0, 0, Main.screenWidth, Main.screenHeight);
        Main.font.drawText(g, Texts.GAME_TITLE, Main.centerX, Main.centerY - Main.font.height, 2);
        Main.font.drawText(g, Texts.PRESS_START, Main.centerX, Main.centerY + 4, 2);
        super.paint(g);
    }
}
