/*
 * Builds outgoing messages through one lazily created instance. Each method calls begin with a
 * fixed type byte, writes its fields in order with the base write helpers or directly to buffer's
 * DataOutputStream, and finishes with end. Some methods show a wait message afterwards. sendLevel
 * checks the screen first, and sendRemove resets input first.
 */
package unnamed;

import java.io.IOException;

import main.GameMidlet;
import main.Main;

public final class PacketSender extends PacketSenderBase {
    
    private static PacketSender instance;


    public static PacketSender getInstance() {
        if (instance == null)
            instance = new PacketSender();

        return instance;
    }

    public final void sendClose() {
        begin((byte) -11);
        writeByteValue(Command.CLOSE);
        end();
    }

    public final void sendSelect(short id) {
        begin((byte) -14);
        writeIdValue(id);
        end();

        Main.showMessage(Texts.WAIT);
    }

    public final void sendUnequip() {
        begin((byte) -15);
        end();

        Main.showMessage(Texts.WAIT);
    }

    public final void sendUse() {
        begin((byte) -16);
        end();

        Main.showMessage(Texts.WAIT);
    }

    public final void sendRefresh() {
        begin((byte) -37);
        end();

        Main.showMessage(Texts.WAIT);
    }

    public final void sendStop() {
        begin((byte) -40);
        end();
    }

    public final void sendPause() {
        begin((byte) -41);
        end();
    }

    public final void sendLevel(int level) {
        // Only screens 9 and 11 produce this message; elsewhere nothing is built.
        if (GameMidlet.screenId != 11 && GameMidlet.screenId != 9) {
            return;
        }

        begin((byte) 57);
        writeIntValue(level);
        end();
    }

    public final void sendPair(int id, int value) {
        begin((byte) -24);
        // An exception stops the body early, but end still runs with whatever was already written.
        try {
            buffer.getOutput().writeShort(id);
            buffer.getOutput().writeByte(value);
        } catch (Exception ignored) {
        }
        end();
    }

    /**
     * Layout: mapId and the item count as shorts, one byte per item (the low 8 bits of each
     * short), then a closing short 0. Example: items {5, 7} and mapId 3 give 00 03 00 02 05 07 00
     * 00.
     */
    public final void sendBatch(short[] items, int mapId) {
        begin((byte) -46);
        try {
            buffer.getOutput().writeShort(mapId);
            buffer.getOutput().writeShort(items.length);
            int idx = 0;
            while (idx < items.length) {
                buffer.getOutput().writeByte(items[idx]);
                ++idx;
            }

            buffer.getOutput().writeShort(0);
        } catch (Exception ignored) {
        }
        end();
    }

    public final void sendPosition(Placement placement) {
        begin((byte) -74);
        try {
            buffer.getOutput().writeShort(placement.id);
            // Coordinates go out in units of 24, truncated, so x 50 becomes 2. writeByte keeps
            // only the low 8 bits, so results above 255 wrap.
            buffer.getOutput().writeByte(placement.x / 24);
            buffer.getOutput().writeByte(placement.y / 24);
            buffer.getOutput().writeByte(placement.rotation);
        } catch (IOException ignored) {
        }

        end();
    }

    public final void sendRemove(int value) {
        Main.resetInput();
        begin((byte) -65);
        writeByteValue(value);
        end();
    }

    /**
     * Same layout as sendPosition, but the last byte is the layer instead of the rotation.
     */
    public final void sendPlacement(Placement element) {
        begin((byte) -66);
        try {
            buffer.getOutput().writeShort(element.id);
            buffer.getOutput().writeByte(element.x / 24);
            buffer.getOutput().writeByte(element.y / 24);
            buffer.getOutput().writeByte(element.layer);
        } catch (Exception ignored) {
        }
        end();
    }

    public final void sendSkill(int value) {
        begin((byte) -67);
        writeIntValue(value);
        end();
    }

    public final void sendCount(int count) {
        begin((byte) -69);
        writeByteValue(count);
        end();
    }

    public final void sendAmount(int amount) {
        begin((byte) -70);
        writeByteValue(amount);
        end();
    }

    public final void sendRect(int id, int x, int y, int width, int height, int flags) {
        begin((byte) -71);
        try {
            buffer.getOutput().writeShort(id);
            // writeByte cuts each of these five values to its low 8 bits.
            buffer.getOutput().writeByte(x);
            buffer.getOutput().writeByte(y);
            buffer.getOutput().writeByte(width);
            buffer.getOutput().writeByte(height);
            buffer.getOutput().writeByte(flags);
        } catch (IOException ignored) {
        }
        end();
    }

    public final void sendText(String value, int extra, int type) {
        begin((byte) -75);
        try {
            // writeUTF writes the encoded length as two bytes before the string. The extra int
            // follows only for chat messages.
            buffer.getOutput().writeByte(type);
            buffer.getOutput().writeUTF(value);
            if(type == DialogManager.CHAT) {
                buffer.getOutput().writeInt(extra);
            }
        }
        catch(IOException ignored) {
        }
        end();
    }

    public final void sendSlot(short slot) {
        begin((byte) -80);
        writeIdValue(slot);
        end();
    }

    public final void sendTarget(short target) {
        begin((byte) -84);
        writeIdValue(target);
        end();
    }

}
