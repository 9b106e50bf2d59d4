/*
 * A product of the shop. count is its id; kind is its type (10 to 50, or -1 for one that goes
 * in the selected cart); category is the shop mode that lists it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Product extends Category {
    public int category;
    public int kind;
    public int count;
    public int[] price = new int[2];
    public String name;

    /** Its icon at (x, y), turned by a TRANS_ value. */
    public void draw(Graphics g, int x, int y, int transform, int anchor) {
        Sprite icon = ImageBank.getFrame((short) count);
        if (icon == null) {
            icon = ImageBank.getFrame(Renderer.defaultIcon);
        }
        icon.draw(0, x, y, transform, anchor, g);
    }
}
