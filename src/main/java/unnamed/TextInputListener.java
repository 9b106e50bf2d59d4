/*
 * The phone-number form: OK keeps the number as the player's, Back leaves it; either way the
 * game's canvas comes back.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import main.GameMidlet;
import main.Main;

final class TextInputListener implements CommandListener {
    private final Command ok;
    private final TextField field;

    TextInputListener(Command ok, TextField field) {
        this.ok = ok;
        this.field = field;
    }

    public void commandAction(Command command, Displayable screen) {
        if (command == ok) {
            Settings.phone = field.getString();
            Main.showMessage(Texts.PHONE_SAVED + Settings.phone);
        }
        Display.getDisplay(GameMidlet.midlet).setCurrent(Main.instance);
    }
}
