/*
 * Where something stands: pixels, its layer and facing, and the anchor it is drawn by.
 */
package unnamed;

public class Placement {
    public int id;
    public int x;
    public int y;
    public int layer;
    public int rotation;
    public int anchor;
}
