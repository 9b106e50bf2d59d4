/*
 * One product in a cart, by its id.
 */
package unnamed;

public final class CartEntry {
    public int itemId;

    public CartEntry() {
    }

    public CartEntry(int itemId) {
        this.itemId = itemId;
    }
}
