/*
 * The map cell picked for a placement, in the 24-pixel cells placements are sent in.
 */
package unnamed;

final class Selection {
    static Placement current;

    /** A placement on the map's selected cell, kept as the current selection. */
    static Placement target() {
        MapScene map = MapScene.getInstance();
        Cell cell = (Cell) map.cells.elementAt(map.selectedIndex);
        current = new Placement();
        current.id = map.selectedIndex;
        current.x = cell.col * Layout.cellSize;
        current.y = cell.row * Layout.cellSize;
        return current;
    }

    static void clear() {
        current = null;
    }
}
