/*
 * Drives the real client through one chat session against the socket server that Phone opens, with
 * contacts Ann (id 7) and Bob (id 8) set up by packets 8 and 7. Packets to the client are built
 * with p, and read checks the type of the next packet the client sent before returning its
 * payload. All tests share one client and one ChatScreen, so open tabs, the active index and the
 * input text carry from each test to the next.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.Main;
import main.Phone;

/**
 * Name order makes the a_ to g_ prefixes the run order, which the shared state above depends on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatTest {
    /**
     * Typed zeros, so that p writes one byte or two bytes for them; a plain 0 would box to Integer
     * and take four bytes.
     */
    static final Byte Z = 0;
    static final Short S = 0;
    static ChatScreen chat;
    static RoomState room = RoomState.getInstance();

    /**
     * Writes each value by its boxed type: Byte as one byte, Short as two, Integer as four,
     * Boolean as one, and anything else as modified UTF-8 with a two-byte length; p(Z, "hi") gives
     * 0, 0, 2, 'h', 'i'.
     */
    static byte[] p(Object... f) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        for (Object x : f) {
            if (x instanceof Byte) o.writeByte((Byte) x);
            else if (x instanceof Short) o.writeShort((Short) x);
            else if (x instanceof Integer) o.writeInt((Integer) x);
            else if (x instanceof Boolean) o.writeBoolean((Boolean) x);
            else o.writeUTF((String) x);
        }
        return b.toByteArray();
    }

    /** The next packet the client sent, checked for its type. */
    static DataInputStream read(int type) throws Exception {
        PacketBuffer b = Phone.read();
        assertEquals(type, b.type);
        return b.getInput();
    }

    static void type(String s) {
        // Each character goes in as its own key code, one frame per key.
        for (int i = 0; i < s.length(); i++) Phone.key(s.charAt(i));
    }

    static String last(int tab) {
        // Vector.lastElement throws if the tab holds no lines yet.
        return (String) chat.getTab(tab).messages.lastElement();
    }

    @BeforeClass
    public static void start() throws Exception {
        Phone.start(true);
        Phone.send(8, p(Z, Z, 7, 1, 0, "Me", 5, Z, 1, true, S, 7, "Ann", 100, Z, 1, true, S, 8, "Bob", 50, Z, 1, true, S));
        Phone.send(7, p(Z));
        // Waits up to five seconds for the room to become the scene; the first test asserts that
        // it did.
        for (int i = 0; i < 50 && Main.currentScene != room; i++) Thread.sleep(100);
        chat = ChatScreen.getInstance();
    }

    @Test
    public void a_contactChatSendsEchoesAndReceives() throws Exception {
        assertSame(room, Main.currentScene);
        Phone.send(9, p(Z, Z, 8, "hi there"));
        // Bob writes while the room is shown, so his line reaches Main.messages and his tab is
        // left unread.
        assertEquals("Bob: hi there", Main.messages.lastElement());
        Phone.key(-6);
        Phone.key(-6);
        Phone.key(-6); // Ann, then Chat
        assertSame(chat, Main.currentScene);
        assertEquals("Ann", chat.getTab(chat.activeIndex).title);
        assertTrue(chat.findTabById(8).hasUnread);
        type("hi");
        Phone.key(-5);
        // The send packet holds a byte 1, the text, then the recipient's id, 7 for Ann.
        DataInputStream in = read(-75);
        assertEquals(1, in.readByte());
        assertEquals("hi", in.readUTF());
        assertEquals(7, in.readInt());
        assertEquals("Me: hi", last(chat.activeIndex));
        assertEquals("", ChatScreen.inputField.getText());
        Phone.send(9, p(Z, Z, 7, "yo"));
        assertEquals("Ann: yo", last(chat.activeIndex));
        // Ann's reply lands in the tab on screen, so that tab is not marked unread.
        assertFalse(chat.getTab(chat.activeIndex).hasUnread);
        Phone.key(-6);
        Phone.key(-2);
        Phone.key(-6); // Back
        assertSame(room, Main.currentScene);
    }

    @Test
    public void b_contactOpensItsOwnTab() {
        Painter.openContact(GameEngine.findContact(8));
        assertSame(chat.findTabById(8), chat.getTab(chat.activeIndex));
    }

    @Test
    public void c_emptySendsNothingAndHackReports() throws Exception {
        chat.openTab(7, "Ann");
        ChatScreen.inputField.setText("");
        // Sending an empty field writes nothing: the next packet read is the one sent for "a
        // hack", whose first byte is 2.
        Phone.key(-5);
        type("a hack");
        Phone.key(-5);
        DataInputStream in = read(-75);
        assertEquals(2, in.readByte());
        // The report joins the recipient id, the text, the tab title and the tab's lines, with no
        // separator between the lines.
        assertEquals("7 a hack Chat with AnnMe: hiAnn: yo", in.readUTF());
        // Unlike a normal send, this one leaves the text in the field.
        assertEquals("a hack", ChatScreen.inputField.getText());
    }

    @Test
    public void d_tabsWrapAndTapSwitches() {
        // With three tabs (system, Bob, Ann), -4 from Ann's tab 2 wraps to 0 and -3 from 0 wraps
        // back to 2.
        Phone.key(-4);
        assertEquals(0, chat.activeIndex);
        Phone.key(-3);
        assertEquals(2, chat.activeIndex);
        assertEquals("a hack", ChatScreen.inputField.getText());
        // One pixel inside the row's top-left is tab 0, so getTabStep gives 0 - 2 = -2 and the
        // chat steps back two tabs.
        Phone.tap(ChatScreen.paddingX + 1, TabBar.getInstance().topOffset + 1);
        assertEquals(0, chat.activeIndex);
    }

    @Test
    public void e_systemTabVibrates() {
        // On the system tab the line goes to Vibrator.process: "3" vibrates for three tenths and
        // logs "Vibrate 3".
        type("3");
        Phone.key(-5);
        assertEquals(Texts.VIBRATE + 3, last(0));
        assertEquals("", ChatScreen.inputField.getText());
    }

    @Test
    public void f_closingTheLastTabSelectsTheNewLast() {
        // From tab 0, -3 wraps to Ann's tab 2; closing it leaves index 1, which is now the last
        // tab, Bob's.
        Phone.key(-3);
        Phone.key(-6);
        Phone.key(-6); // Close tab
        assertNull(chat.findTabById(7));
        assertEquals(1, chat.activeIndex);
        Phone.key(-6);
        Phone.key(-6);
        assertNull(chat.findTabById(8));
        assertEquals(0, chat.activeIndex);
        Phone.key(-6);
        Phone.key(-6); // only Back on the system tab
        assertSame(room, Main.currentScene);
    }

    @Test
    public void g_roomMenuRemovesSelectsTabAndQuits() throws Exception {
        Phone.key(-6);
        Phone.key(-6);
        Phone.key(-2);
        Phone.key(-6); // Ann, Remove
        assertEquals(7, read(-91).readInt());
        Phone.key(-6);
        Phone.key(-1);
        Phone.key(-6); // the last tab entry
        // The expected int follows the length of Texts.TABS, so adding a tab name there changes
        // this value.
        assertEquals(2 + Texts.TABS.length - 1, read(-90).readInt());
        Phone.key(-7); // Leave
        // Leave sends packet 15 with no payload; after it the engine is idle, the room has no
        // players and home is shown.
        assertEquals(0, read(15).available());
        assertEquals(GameEngine.idleState, GameEngine.state);
        assertEquals(0, room.players.size());
        assertSame(Scenes.homeScene, Main.currentScene);
    }
}
