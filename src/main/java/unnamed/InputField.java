/*
 * A line of text typed with the phone's keys: printable key codes add letters, the clear key
 * takes the last one back, star toggles capitals, fire confirms into the listener. By default the
 * listener is the field itself, which presses the current scene's right soft key.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.Main;

public final class InputField implements Action {
    public int x;
    public int y;
    public int width;
    public int height = Main.font.height + 4;
    public Action listener = this;
    private final StringBuffer text = new StringBuffer();
    private boolean active;
    private boolean focused;
    private int blink;

    public void focus() {
        focused = true;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setText(String text) {
        this.text.setLength(0);
        this.text.append(text);
    }

    public String getText() {
        return text.toString();
    }

    public void keyPressed(int key) {
        if (!active) {
            return;
        }
        if (key == -8 || key == 8) {
            if (text.length() > 0) {
                text.setLength(text.length() - 1);
            }
        } else if (key == Canvas.KEY_STAR) {
            Keyboard.capitals = !Keyboard.capitals;
        } else if (key == -5 || key == '\n') {
            if (listener != null) {
                listener.execute();
            }
        } else if (key >= 32 && key < 127) {
            char c = (char) key;
            text.append(Keyboard.capitals ? Character.toUpperCase(c) : c);
        }
    }

    /** Confirms the text: the current scene's right soft key runs. */
    public void execute() {
        BaseScene scene = Main.currentScene;
        scene.press(scene.rightSoftKey());
    }

    /** Blinks the caret. */
    public void tick() {
        blink++;
    }

    public void paint(Graphics g) {
        g.setColor(0xF0F0F0);
        g.fillRect(x, y, width, height);
        g.setColor(active ? 0x4070B0 : 0x808080);
        g.drawRect(x, y, width - 1, height - 1);
        String shown = getText();
        while (shown.length() > 0 && Main.font.stringWidth(shown) > width - 8) {
            shown = shown.substring(1);
        }
        g.setColor(0);
        g.drawString(shown, x + 3, y + 2, Graphics.TOP | Graphics.LEFT);
        if (focused && active && blink % 10 < 5) {
            int caret = x + 3 + Main.font.stringWidth(shown);
            g.drawLine(caret, y + 2, caret, y + height - 3);
        }
    }
}
