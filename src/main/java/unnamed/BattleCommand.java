/*
 * Battle commands: each queued one (attacker, target, item) is sent to the server as a pair of
 * the target and the item.
 */
package unnamed;

final class BattleCommand {
    private static BattleCommand instance;

    static BattleCommand getInstance() {
        if (instance == null) {
            instance = new BattleCommand();
        }
        return instance;
    }

    void queue(int attacker, int target, int item) {
        PacketSender.getInstance().sendPair(target, item);
    }
}
