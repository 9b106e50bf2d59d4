/*
 * Something placed in the room, at (x, y) in unscaled pixels, with its type and width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class MapObject {
    public int typeId;
    public int x;
    public int y;
    public int width;

    public MapObject(int typeId, int x, int y, int width) {
        this.typeId = typeId;
        this.x = x;
        this.y = y;
        this.width = width;
    }

    /** Once a frame. */
    public abstract void onTick();

    public abstract void paint(Graphics g);
}
