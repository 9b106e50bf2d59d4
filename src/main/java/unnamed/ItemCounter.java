/*
 * Counts the items held.
 */
package unnamed;

import java.util.Vector;

final class ItemCounter {
    /** How many items of this id the slots hold. */
    static int count(int id) {
        Vector slots = ScreenManager.getInstance().slots;
        int count = 0;
        for (int i = 0; i < slots.size(); i++) {
            Item item = (Item) slots.elementAt(i);
            if (item.id == id) {
                count += item.count;
            }
        }
        return count;
    }
}
