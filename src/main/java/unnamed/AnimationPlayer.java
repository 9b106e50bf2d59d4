/*
 * A burst of rings from the middle of the screen, started by the server.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Main;

final class AnimationPlayer extends Widget {
    private int frame;

    static void start() {
        Main.widgets.addElement(new AnimationPlayer());
    }

    public void update() {
        if (++frame > 30) {
            detach();
        }
    }

    public void paint(Graphics g) {
        for (int ring = 0; ring < 3; ring++) {
            int r = frame * 3 - ring * 12;
            if (r > 0) {
                g.setColor(ring == 0 ? 0xFFE040 : ring == 1 ? 0xFF8020 : 0xFF2020);
                g.drawArc(Main.centerX - r, Main.centerY - r, r * 2, r * 2, 0, 360);
            }
        }
    }
}
