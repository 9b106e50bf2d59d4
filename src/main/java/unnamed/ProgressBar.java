/*
 * A bar. Style 0 is a health bar that a unit gets when healed: placed with setPosition, it fills
 * up, stays a moment full and goes. Style 1 shows where a strip is scrolled to.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Main;

public final class ProgressBar extends Widget {
    private int x;
    private int y;
    private int width;
    private final String label;
    private final byte style;
    public int value;
    private int max = 100;
    private int thumb;
    private int fullFrames;

    public ProgressBar(int width, String label, byte style) {
        this.width = width;
        this.label = label;
        this.style = style;
    }

    /** Places the bar and shows it. */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        if (!Main.widgets.contains(this)) {
            Main.widgets.addElement(this);
        }
    }

    /** Where the strip lies, how wide its content and view are, and how many entries it has. */
    public void setBounds(int x, int y, int w, int h, int contentWidth, int contentHeight, int viewWidth, int viewHeight, int count) {
        this.x = x;
        this.y = y + h;
        width = w;
        max = Math.max(1, count);
        thumb = contentWidth > 0 ? Math.max(4, w * Math.min(viewWidth, contentWidth) / contentWidth) : w;
    }

    public void setIndex(int index) {
        value = index;
    }

    public void update() {
        if (value < max) {
            value = Math.min(max, value + 4);
        } else if (++fullFrames > 20) {
            detach();
        }
    }

    public void paint(Graphics g) {
        if (style == 1) {
            g.setColor(0x506080);
            g.fillRect(x, y, width, 3);
            g.setColor(0xE0E0FF);
            g.fillRect(x + (width - thumb) * value / max, y, thumb, 3);
            return;
        }
        g.setColor(0x400000);
        g.fillRect(x - width / 2, y, width, 4);
        g.setColor(0x20E040);
        g.fillRect(x - width / 2, y, width * value / max, 4);
        if (label != null) {
            Main.font.drawText(g, label, x, y - Main.font.height, 2);
        }
    }
}
