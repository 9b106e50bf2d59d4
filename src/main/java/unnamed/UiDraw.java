/*
 * Text in one colour with the phone's small font, and the highlight of a selected row.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class UiDraw {
    private final Font face = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private final int color;
    public final int height = face.getHeight();

    public UiDraw(int color) {
        this.color = color;
    }

    /** Anchor 0 puts the text right of x, 1 left of it, 2 centres it; y is its top. */
    public void drawText(Graphics g, String text, int x, int y, int anchor) {
        g.setFont(face);
        g.setColor(color);
        g.drawString(text, x, y, Graphics.TOP | (anchor == 0 ? Graphics.LEFT : anchor == 1 ? Graphics.RIGHT : Graphics.HCENTER));
    }

    public int stringWidth(String text) {
        return face.stringWidth(text);
    }

    public static void fillSelection(Graphics g, int x, int y, int w, int h) {
        g.setColor(0x3060A0);
        g.fillRect(x, y, w, h);
    }
}
