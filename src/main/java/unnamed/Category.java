/*
 * A row of the product table: the cart group it belongs to, and its parent row, -1 for none or
 * -2 for a row never listed.
 */
package unnamed;

public class Category {
    public byte group;
    public int parentIndex;
}
