/*
 * Menu item that paints an image loaded from a path, centred on the given point, plus a static
 * helper that hands a vector of items to Main.grid in square cells.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Main;

public final class ImageSprite extends MenuItem {
    
    private Image image;

    public ImageSprite(String path, String label, Action action) {
        super(label, action);
        image = ImageLoader.load(path);
    }

    public final void paint(Graphics g, int x, int y) {
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 0, x, y, 3);
    }

    public static void drawAll(Vector items) {
        int cell = Layout.cellSize * Scale.factor;
        if(Main.largeLayout) {
            // Large layout enlarges each cell by a third, so 30 becomes 40.
            cell += cell / 3;
        }
        Main.grid.arrange(items, Main.centerX, cell, cell);
    }

}
