/*
 * The player on this phone.
 */
package unnamed;

public final class LocalPlayer extends Contact {
    /** Where the player stands. */
    public Placement target = new Placement();
    public byte energy;
    public int score;

    public LocalPlayer() {
        name = Texts.YOU;
    }
}
