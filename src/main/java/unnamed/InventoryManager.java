/*
 * The items held, as the server last sent them, and the list that picks two of them to swap.
 */
package unnamed;

import java.util.Vector;

import main.GameMidlet;
import main.Main;

final class InventoryManager {
    static final Vector items = new Vector();
    private static Item first;

    /** Takes the held items from the slots again. */
    static void refresh() {
        Vector slots = ScreenManager.getInstance().slots;
        items.removeAllElements();
        for (int i = 0; i < slots.size(); i++) {
            items.addElement(slots.elementAt(i));
        }
        Main.refresh();
    }

    /** Lists the items; the two chosen are offered for a swap. */
    static void open() {
        first = null;
        list();
    }

    private static void list() {
        refresh();
        Vector entries = new Vector();
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.elementAt(i);
            entries.addElement(new MenuItem(item.getName() + " x" + item.count, item));
        }
        if (entries.isEmpty()) {
            Main.showMessage(Texts.NO_ITEMS);
            return;
        }
        Main.popupList.showList(entries, 0);
    }

    static void pick(Item item) {
        if (first == null) {
            first = item;
            list();
            Main.showMessage(Texts.SWAP_WITH + item.getName());
            return;
        }
        ConfirmSwapAction swap = new ConfirmSwapAction(Painter.getInstance(), new Item[] { first, item });
        GameMidlet.pendingAction = swap;
        Vector entries = new Vector();
        entries.addElement(new MenuItem(Texts.SWAP + ": " + first.getName() + " / " + item.getName(), swap));
        first = null;
        Main.popupList.showList(entries, 2);
        ItemPopupList.closeAction = new CancelCallback(null);
    }
}
