/*
 * Opens the shop, and takes the server's answers to purchases: packet 62 holds the product id
 * (short), the amount (int), the action (byte: 1 add, 2 remove) and a message. It is the
 * handler the server message handler passes other packets to; those it shows as unknown.
 */
package unnamed;

import java.io.DataInputStream;

import main.GameMidlet;
import main.Main;

public final class ShopScreen extends NetworkHandler {
    static final byte PURCHASE_RESULT = 62;
    /** The shop's mode: products whose category is this are listed. */
    static int mode = 1;
    private static ShopScreen instance;

    public static ShopScreen getInstance() {
        if (instance == null) {
            instance = new ShopScreen();
        }
        return instance;
    }

    /** Opens the shop on the player's cart. */
    static void show() {
        Game game = Game.getInstance();
        Game.arrowIcons = MapScene.getInstance().arrowSprite;
        game.mode = mode;
        GameMidlet.playerCart.refresh();
        game.open(GameMidlet.playerCart);
    }

    public void handle(PacketBuffer packet) {
        if (packet.type != PURCHASE_RESULT) {
            Main.showMessage(Texts.PACKET + packet.type);
            return;
        }
        try {
            DataInputStream in = packet.getInput();
            Game.getInstance().applyResult(in.readShort(), in.readInt(), in.readByte(), in.readUTF());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
