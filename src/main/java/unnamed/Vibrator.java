/*
 * Vibrates the phone. The chat's system tab sends its lines here: a number vibrates for that
 * many tenths of a second, other text for one tenth per letter.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import main.GameMidlet;

public final class Vibrator {
    private static Vibrator instance;

    public static Vibrator getInstance() {
        if (instance == null) {
            instance = new Vibrator();
        }
        return instance;
    }

    public void vibrate(int tenths) {
        Display.getDisplay(GameMidlet.midlet).vibrate(tenths * 100);
    }

    public void process(String text) {
        int tenths;
        try {
            tenths = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            tenths = text.length();
        }
        ChatScreen.getInstance().systemTab.addMessage(Texts.VIBRATE + tenths);
        vibrate(tenths);
    }
}
