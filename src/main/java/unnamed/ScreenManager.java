/*
 * The inventory slots the server sent, and the screen the player is on.
 */
package unnamed;

import java.util.Vector;

import main.GameMidlet;
import main.Main;

public final class ScreenManager {
    private static ScreenManager instance;
    /** What the current screen works on. */
    static Object screenData;

    Vector slots = new Vector();

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public static void setScreen(int id, Object data) {
        GameMidlet.screenId = id;
        screenData = data;
    }

    public void setSlots(Vector slots) {
        this.slots = slots;
    }

    /** Shows the slots again. */
    public void refresh() {
        InventoryManager.refresh();
        Main.showMessage(Texts.INVENTORY + slots.size());
    }

    /** Exchanges the places of the two items of these names. */
    void swap(String first, String second) {
        int a = -1;
        int b = -1;
        for (int i = 0; i < slots.size(); i++) {
            String name = ((Item) slots.elementAt(i)).getName();
            if (a < 0 && name.equals(first)) {
                a = i;
            } else if (b < 0 && name.equals(second)) {
                b = i;
            }
        }
        if (a >= 0 && b >= 0) {
            Object item = slots.elementAt(a);
            slots.setElementAt(slots.elementAt(b), a);
            slots.setElementAt(item, b);
        }
    }
}
