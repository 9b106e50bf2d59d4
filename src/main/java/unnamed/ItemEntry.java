/*
 * An item placed in the room, with its price label.
 */
package unnamed;

final class ItemEntry {
    int id;
    byte column;
    byte row;
    boolean equipped;
    boolean locked;
    int price;
    String label;
}
