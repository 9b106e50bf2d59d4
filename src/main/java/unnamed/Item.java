/*
 * A held item. Choosing one in the swap list picks it for the swap.
 */
package unnamed;

public class Item implements Action {
    public int id;
    public int count;
    public int level;

    public String getName() {
        return Texts.ITEM + id;
    }

    public void execute() {
        InventoryManager.pick(this);
    }
}
