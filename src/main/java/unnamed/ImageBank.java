/*
 * Icons by number, each a single-frame sprite loaded once from bank/NUMBER.png.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageBank {
    private static final Hashtable frames = new Hashtable();
    private static final Object MISSING = new Object();

    /** The icon, or null when the bank has none of that number. */
    public static Sprite getFrame(short id) {
        Integer key = new Integer(id);
        Object frame = frames.get(key);
        if (frame == null) {
            Image image = null;
            try {
                image = Image.createImage("/bank/" + id + ".png");
            } catch (IOException e) {
            }
            if (image != null) {
                Sprite sprite = new Sprite(image, image.getWidth(), image.getHeight());
                sprite.name = String.valueOf(id);
                frame = sprite;
            } else {
                frame = MISSING;
            }
            frames.put(key, frame);
        }
        return frame == MISSING ? null : (Sprite) frame;
    }

    public static void draw(Graphics g, int id, int x, int y, int anchor) {
        Sprite frame = getFrame((short) id);
        if (frame != null) {
            frame.draw(0, x, y, anchor, g);
        }
    }

    /** Forgets the loaded icons, so that the next use loads them again. */
    public static void flush() {
        frames.clear();
    }
}
