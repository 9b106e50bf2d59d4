/*
 * An entry of a popup list or a soft key: runs its action, or hands its id to the current scene.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Main;

public class MenuItem {
    public String label;
    public Action action;
    public int id;

    public MenuItem(String label, Action action) {
        this.label = label;
        this.action = action;
    }

    public MenuItem(String label, int id) {
        this.label = label;
        this.id = id;
    }

    public void activate() {
        if (action != null) {
            action.execute();
        } else {
            Main.currentScene.handleCommand(id);
        }
    }

    /** The label centred on (x, y). */
    public void paint(Graphics g, int x, int y) {
        Main.font.drawText(g, label, x, y - Main.font.height / 2, 2);
    }
}
