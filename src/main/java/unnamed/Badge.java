/*
 * A badge a player has earned.
 */
package unnamed;

public final class Badge {
    public final short id;

    public Badge(short id) {
        this.id = id;
    }
}
