/*
 * One of the player's units.
 */
package unnamed;

public class Unit {
    public int id;
    public int hp;
    public String name;
    public String description;
    public int icon;
    public int x;
    public int y;
    public ProgressBar healthBar;
}
