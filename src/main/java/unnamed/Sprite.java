/*
 * An image cut into equal frames, numbered left to right, then top to bottom.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite {
    public Image bitmap;
    public String name;
    public short width;
    public short height;
    private final int columns;
    private final int frames;

    public Sprite(Image image, int frameWidth, int frameHeight) {
        bitmap = image;
        width = (short) frameWidth;
        height = (short) frameHeight;
        columns = Math.max(1, image.getWidth() / frameWidth);
        frames = columns * Math.max(1, image.getHeight() / frameHeight);
    }

    /** The image named in ImageLoader's folder, cut into frames of the given size. */
    public static Sprite create(String name, int frameWidth, int frameHeight) {
        Sprite sprite = new Sprite(ImageLoader.load(name), frameWidth, frameHeight);
        sprite.name = name;
        return sprite;
    }

    public void draw(int frame, int x, int y, int anchor, Graphics g) {
        draw(frame, x, y, 0, anchor, g);
    }

    /** Draws one frame, a number past the last wrapping round, turned by a TRANS_ value. */
    public void draw(int frame, int x, int y, int transform, int anchor, Graphics g) {
        int f = Math.abs(frame) % frames;
        g.drawRegion(bitmap, f % columns * width, f / columns * height, width, height, transform, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }
}
