/*
 * Tests for the packet link between client and server over the emulated phone. expect reads the
 * next packet the client sent and compares its type and payload in hex. send builds a server
 * packet from boxed values with DataOutputStream and runs one frame. The methods run in name order
 * because each one relies on what the one before left behind: a sends client packets, b feeds
 * server packets into the room the client now shows, and c leaves that room and waits for the link
 * to close.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.*;

import org.junit.*;
import org.junit.runners.MethodSorters;

import main.*;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NetworkTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start(true);
    }

    /** The next client packet is of this type with these payload bytes (hex). */
    static void expect(int type, String hex) throws IOException {
        PacketBuffer p = Phone.read();
        String s = "";
        for (int b; (b = p.getInput().read()) >= 0;) {
            // OR-ing with 256 forces three hex digits, and dropping the leading 1 leaves two
            // lowercase digits: 12 gives "10c" and then "0c".
            s += Integer.toHexString(b | 256).substring(1);
        }
        // Type and payload are compared as one string, so a failure shows both.
        assertEquals(type + ":" + hex, p.type + ":" + s);
    }

    /** Sends a packet as the server would. */
    static void send(int type, Object... fields) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The boxed type picks the width: Byte 1 byte, Short 2, Integer 4, Boolean 1, and a String
        // is a two-byte length followed by its bytes; any other type is skipped.
        for (Object f : fields) {
            if (f instanceof Byte) out.writeByte((Byte) f);
            if (f instanceof Short) out.writeShort((Short) f);
            if (f instanceof Integer) out.writeInt((Integer) f);
            if (f instanceof String) out.writeUTF((String) f);
            if (f instanceof Boolean) out.writeBoolean((Boolean) f);
        }
        Phone.send(type, bytes.toByteArray());
        Phone.frames(1);
    }

    /**
     * Boxed Byte constants are needed because a bare 0 or 1 would box to Integer and be written as
     * four bytes.
     */
    static final Byte B0 = 0, B1 = 1;

    @Test
    public void a_clientPacketsReachTheServerInOrder() throws Exception {
        PacketSender p = PacketSender.getInstance();
        p.sendClose();
        expect(-11, "0" + Command.CLOSE);
        p.sendSelect((short) 300);
        // 300 is 0x012c, sent as a two-byte short.
        expect(-14, "012c");
        p.sendUnequip();
        p.sendUse();
        p.sendRefresh();
        p.sendStop();
        p.sendPause();
        // The five calls above each sent a packet with an empty payload, in this order.
        for (int t : new int[] { -15, -16, -37, -40, -41 }) expect(t, "");
        GameMidlet.screenId = 0;
        // At screen 0 this call sends nothing; otherwise the next expect would read it rather than
        // the type 57 packet.
        p.sendLevel(1);
        GameMidlet.screenId = 9;
        p.sendLevel(7);
        expect(57, "00000007");
        p.sendPair(5, 300);
        // 5 goes out as two bytes, but 300 (0x12c) goes out as one byte, keeping only its low byte
        // 2c.
        expect(-24, "00052c");
        p.sendBatch(new short[] { 3, 4 }, 9);
        expect(-46, "0009000203040000");
        Placement at = new Placement();
        at.id = 2; at.x = 50; at.y = 72; at.rotation = 3;
        p.sendPosition(at);
        expect(-74, "0002020303");
        p.sendRemove(4);
        expect(-65, "04");
        p.sendSkill(70000);
        // 70000 is 0x00011170, four bytes.
        expect(-67, "00011170");
        p.sendCount(3);
        expect(-69, "03");
        p.sendAmount(2);
        expect(-70, "02");
        p.sendRect(1, 2, 3, 4, 5, 6);
        expect(-71, "00010203040506");
        p.sendText("hi", 9, 1);
        // Flag 1 sends 01, the text "hi" (length 0002 then 68 69) and 9 as an int; flag 0 sends 00
        // and the text only.
        expect(-75, "010002686900000009");
        p.sendText("hi", 9, 0);
        expect(-75, "0000026869");
        p.sendSlot((short) 8);
        expect(-80, "0008");
        p.sendTarget((short) 9);
        expect(-84, "0009");
    }

    @Test
    public void b_serverPacketsChangeWhatTheClientShows() throws Exception {
        RoomState room = RoomState.getInstance();
        // 7: room 1 and an item at column 5, row 3, worth 120; the room opens.
        send(7, B1, (byte) 5, (byte) 53, B1, 120);
        assertSame(room, Main.currentScene);
        assertEquals(1, room.roomIndex);
        assertEquals(120, Painter.value);
        // 8: the snapshot: me, Ann (7, the one online) and an empty seat.
        GameEngine.busy = true;
        send(8, B1, B0, 7, 3, 0, "Me", 500, B1, (short) 2, 9, false, (short) 1,
                7, "Ann", 100, B0, 1, false, (short) 2, -1);
        assertEquals(3, room.players.size());
        assertEquals(500, GameMidlet.localPlayer.getGold());
        assertTrue(GameEngine.findContact(7).online);
        assertTrue(Main.loadState == 1 && !GameEngine.busy && GameEngine.state == 2);
        // 12 joins Bob, 16 makes him ready, 19 gives him the turn (not 19 from room 2).
        send(12, B1, 8, "Bob", 50, B1, (short) 4, 2, (short) 3);
        send(16, 8, true);
        // This turn belongs to room 2, so it must not change the active player.
        send(19, (byte) 2, B0, 7);
        send(19, B1, B0, 8);
        assertEquals(1, GameEngine.findContact(8).status);
        assertEquals(8, GameEngine.activePlayer);
        // 9: his chat line lands in his tab.
        send(9, B1, B0, 8, "hello");
        assertEquals("Bob: hello", ChatScreen.getInstance().findTabById(8).messages.lastElement());
        // 52: my gold drops by 120.
        send(52, B0, B0, 0, -120, "fee");
        assertEquals(380, GameMidlet.localPlayer.getGold());
        // Cut short: dropped, nothing changes, the link still works.
        send(52, B0, B0, 0, -120);
        assertEquals(380, GameMidlet.localPlayer.getGold());
        // 14: Bob leaves, round 4; 11: Ann is removed, then I am.
        send(14, 8, 4);
        // Bob leaving produces the error message.
        assertEquals(Texts.ERROR_MESSAGE, Main.messages.lastElement());
        send(11, B1, B0, 7);
        assertEquals(2, room.players.size());
        assertEquals(4, GameEngine.round);
        send(11, B1, B0, 0);
        assertTrue(Main.currentScene instanceof SettingsScreen);
        // 6: two slots.
        send(6, B1, (byte) 2, B0, (byte) 3, (byte) 2, B1, B0, B1);
        assertEquals(2, InventoryManager.items.size());
        // 61: animation, credits, shop, music.
        send(61, (byte) 3);
        assertTrue(Main.widgets.lastElement() instanceof AnimationPlayer);
        assertEquals(Texts.TRANSITION_MESSAGE, Main.messages.lastElement());
        send(61, (byte) 21);
        assertTrue(Main.hasOverlay);
        Main.closeOverlay();
        send(61, (byte) 7);
        assertSame(Game.getInstance(), Main.currentScene);
        send(61, B1);
        assertTrue(Main.popupList.visible);
        Phone.paint();
        // Other types go to the shop, then, after 22, to the login screen.
        send(99);
        assertEquals(Texts.PACKET + 99, Main.messages.lastElement());
        send(61, (byte) 22);
        // Sub-command 22 sets state 5, after which unknown packets open the login screen.
        assertEquals(5, GameEngine.state);
        send(99, "hi");
        assertSame(LoginScreen.instance, Main.currentScene);
    }

    @Test
    public void c_leavingEndsALinkTheServerLeavesOpen() throws Exception {
        Main.closeScreen();
        RoomState.getInstance().onEnter();
        // Key -7 in the room sends packet 15.
        Phone.key(-7);
        expect(15, "");
        ServerConnection c = ServerConnection.getInstance();
        // After one second the link is still open, since the server has not closed its side.
        Thread.sleep(1000);
        assertTrue(c.open);
        // After a further twenty seconds the client has closed the link: the server stream ends,
        // both flags are false, the sockets are closed and no connection-lost message appears.
        Thread.sleep(20000);
        assertEquals(-1, Phone.in.read());
        assertFalse(c.open || c.connected);
        assertTrue(Sockets.closed);
        assertFalse(Main.messages.contains(Texts.CONNECTION_LOST));
    }
}
