/*
 * Subclasses give per-frame update and paint; detach removes this instance from Main.widgets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Main;

// Base class for elements kept in Main's widget list
public abstract class Widget {
    public boolean selected = false;

    public abstract void update();

    public abstract void paint(Graphics graphics);

    public void detach() {
        Main.widgets.removeElement(this);
    }
}
