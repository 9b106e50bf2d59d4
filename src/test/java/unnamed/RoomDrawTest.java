package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import main.Main;
import main.Phone;

/** The room's objects as packet 7 places them, and a widget of Main's frame loop. */
public class RoomDrawTest {
    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y + (Main.font.height + 2) * 2, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void roomObjectsAndWidgets() throws Exception {
        Phone.start(true);
        // item 1 at column 5, row 3 and item 2 at column 1, row 1, worth 120 and 5
        Phone.send(7, new byte[] { 0, 1, 53, 1, 0, 0, 0, 120, 2, 17, 0, 0, 0, 0, 5 });
        Phone.frames(1);
        assertSame(RoomState.getInstance(), Main.currentScene);
        assertEquals(125, Painter.value);
        Image screen = Image.createImage(Main.screenWidth, Main.screenHeight);
        Main.currentScene.paint(screen.getGraphics());
        assertEquals(0xBE8C50, pixel(screen, 132, 86)); // its pack image objects/1.png
        assertEquals(0x78AA46, pixel(screen, 36, 40)); // no pack image: the bank frame
        java.lang.reflect.Field objects = RoomState.class.getDeclaredField("objects");
        objects.setAccessible(true);
        // the pack image's width, 16, is the object's
        assertEquals(16, ((MapObject) ((java.util.Vector) objects.get(RoomState.getInstance())).elementAt(0)).width);
        Phone.send(61, new byte[] { 3 });
        Phone.frames(1);
        assertTrue(Main.widgets.elementAt(0) instanceof AnimationPlayer);
        Phone.paint();
        Phone.frames(31);
        assertTrue(Main.widgets.isEmpty());
    }
}
