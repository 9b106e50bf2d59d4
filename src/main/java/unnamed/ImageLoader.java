/*
 * Loads the PNG images shipped under the resources, from the folder set with setBase.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
    private static String base = "";

    public static void setBase(String folder) {
        base = folder + "/";
    }

    public static void reset() {
        base = "";
    }

    /** The image, or null when there is none of that name. */
    public static Image load(String name) {
        try {
            return Image.createImage("/" + base + name + ".png");
        } catch (IOException e) {
            return null;
        }
    }
}
