/*
 * A player the server told of.
 */
package unnamed;

import java.util.Vector;

/**
 * Holds what the client knows of one player; GameEngine.findContact finds one by id among the
 * room's players, and chat lines, ready marks and gold messages read or set its fields.
 */
public class Contact {
    public int id;
    public String name = "";
    public short avatar;
    public boolean online;
    /** 1 once the player is ready, 0 before. */
    public int status;
    public int rank;
    public Vector badges = new Vector();
    /**
     * Reached only through getGold and setGold; the HUD bar shows the local player's value.
     */
    private int gold;

    public Contact() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void addBadge(Badge badge) {
        badges.addElement(badge);
    }
}
