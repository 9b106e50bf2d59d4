/*
 * A place on the world map.
 */
package unnamed;

public final class Cell {
    public int col;
    public int row;
    public String name;
    public int unitIcon;
    /** Bobbing frame of its dot, 0 to 8. */
    public int frame;
}
