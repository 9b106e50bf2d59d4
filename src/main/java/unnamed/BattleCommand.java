/*
 * Battle commands: each queued one is kept (attacker, target, item) and sent to the server as a
 * pair of the target and the item.
 */
package unnamed;

import java.util.Vector;

final class BattleCommand {
    private static BattleCommand instance;
    final Vector queued = new Vector();

    static BattleCommand getInstance() {
        if (instance == null) {
            instance = new BattleCommand();
        }
        return instance;
    }

    void queue(int attacker, int target, int item) {
        queued.addElement(new int[] { attacker, target, item });
        PacketSender.getInstance().sendPair(target, item);
    }
}
