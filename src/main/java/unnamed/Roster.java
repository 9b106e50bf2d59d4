/*
 * The player's units, loaded from /data/units.txt ("unit" or "boss", id, hp, icon, name and a
 * description), and the one chosen to act.
 */
package unnamed;

import java.util.Vector;

import main.GameMidlet;
import main.Main;

public final class Roster {
    public static Vector units = load();
    /** Id of the unit that acts. */
    public static int attacker;
    /** The entry picked on this roster, -1 for none. */
    public int selected = -1;

    static Vector load() {
        Vector units = new Vector();
        Vector rows = GameMidlet.readTable("/data/units.txt");
        for (int r = 0; r < rows.size(); r++) {
            String[] words = (String[]) rows.elementAt(r);
            Unit unit = words[0].equals("boss") ? new Boss() : new Unit();
            unit.id = Integer.parseInt(words[1]);
            unit.hp = Integer.parseInt(words[2]);
            unit.icon = Integer.parseInt(words[3]);
            unit.name = words[4];
            StringBuffer description = new StringBuffer(words[5]);
            for (int i = 6; i < words.length; i++) {
                description.append(' ').append(words[i]);
            }
            unit.description = description.toString();
            units.addElement(unit);
        }
        return units;
    }

    /** Picks the entry on the roster and makes its unit the one that acts. */
    public static void select(Roster roster, int index) {
        Unit unit = (Unit) units.elementAt(index);
        roster.selected = index;
        attacker = unit.id;
        Main.showMessage(Texts.ATTACKER + unit.name);
    }
}
