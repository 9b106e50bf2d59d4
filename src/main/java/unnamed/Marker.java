/*
 * Something drifting across the world map.
 */
package unnamed;

final class Marker {
    int x;
    int y;
    int imageIndex;

    Marker(int x, int y, int imageIndex) {
        this.x = x;
        this.y = y;
        this.imageIndex = imageIndex;
    }
}
