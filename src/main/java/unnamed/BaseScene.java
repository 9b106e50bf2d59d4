/*
 * A full screen of the game. Main hands the current scene each key as it comes through
 * keyPressed, runs it once a frame through handleInput, and paints it.
 */
package unnamed;

import main.Main;

public abstract class BaseScene extends Scale {
    /** Height of one row of a popup list. */
    public static int itemSize = Scale.base + 6;
    /** Vertical offset of the scene's content. */
    public static int sceneOffset;
    /** Stage changes whose music has not been played yet; the map plays it when entered. */
    public static int pending;

    /** Shown instead of the right soft key while set. */
    public MenuItem backItem;
    /** The send item of the input the scene shows, if any. */
    public MenuItem draft;
    /** The scene this one hands over to: once set, the next frame shows it. */
    public BaseScene nextScene;

    /** Makes this the current scene. */
    public void onEnter() {
        Main.currentScene = this;
        Main.resetInput();
    }

    /** One frame: the scene's update, then the hand-over to nextScene if one was set. */
    public void handleInput() {
        update();
        if (nextScene != null && Main.currentScene == this) {
            BaseScene next = nextScene;
            nextScene = null;
            next.onEnter();
        }
    }

    /** A tap on the soft-key bar. */
    public void update() {
        softKeys(false, false);
    }

    /** A key as it came: the soft keys run their items, any other key clears the messages. */
    public void keyPressed(int key) {
        if (key == Main.SOFT_LEFT || key == Main.SOFT_RIGHT) {
            softKeys(key == Main.SOFT_LEFT, key == Main.SOFT_RIGHT);
        } else {
            Main.messages.removeAllElements();
        }
    }

    /** The screen size changed. */
    public void onLayoutChanged() {
        itemSize = Scale.base + 6;
        Main.refresh();
    }

    /** A popup list entry without an action was chosen. */
    public void onMenuSelected(int id) {
        handleCommand(id);
    }

    MenuItem rightSoftKey() {
        return backItem != null ? backItem : rightButton;
    }
}
