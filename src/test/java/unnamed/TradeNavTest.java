/*
 * Tests for trading, swapping items and each entry of the map's main menu, driven by key codes and
 * taps. The next helper checks the type of the next client packet and returns its payload, and the
 * text and placement helpers decode packets -75 and -66. The methods run in name order because b
 * assumes the state a leaves and ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import main.GameMidlet;
import main.Main;
import main.Phone;

/** Trade, swap and the navigation entries of the map's main menu (Main soft key), in order: the last ends the MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TradeNavTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start(true);
    }

    /**
     * Presses each code in turn, letting one line spell out a whole menu path.
     */
    static void keys(int... codes) {
        for (int i = 0; i < codes.length; i++) {
            Phone.key(codes[i]);
        }
    }

    static DataInputStream next(int type) throws Exception {
        PacketBuffer p = Phone.read();
        assertEquals(type, p.type);
        return p.getInput();
    }

    static void text(int kind, String text) throws Exception {
        // Text packets start with a kind byte followed by a UTF string.
        DataInputStream in = next(-75);
        assertEquals(kind, in.readByte());
        assertEquals(text, in.readUTF());
    }

    static void placement(int id, int col, int row) throws Exception {
        // A placement is an id as a short, then column and row as one byte each.
        DataInputStream in = next(-66);
        assertEquals(id, in.readShort());
        assertEquals(col, in.readByte());
        assertEquals(row, in.readByte());
    }

    @Test
    public void a_tradeAndSwap() throws Exception {
        keys(-7, -6, '5', '0', -2, '0', -5); // Trade: 50 for 0, fire confirms
        // The first offer is flagged invalid and the dialog stays open.
        assertEquals(1, Painter.invalidOffer);
        assertTrue(Main.currentScene instanceof TradeDialog);
        keys(-8, '7', -6);
        text(3, "50 7");
        assertSame(MapScene.getInstance(), Main.currentScene);
        assertNull(GameMidlet.pendingAction);
        // Puts items 3 and 4 in the inventory so there is something to swap.
        Phone.send(6, new byte[] { 3, 2, 0, 1, 4, 1, 0, 1 });
        keys(-7, -4, -6, -6, -6, -6); // Swap item 3 with itself: refused, nothing sent
        keys(-7, -4, -6, -6, -2, -6, -6); // item 3 with item 4
        text(4, "Item 3 Item 4");
        // After the swap, item 4 comes first.
        assertEquals(4, ((Item) InventoryManager.items.elementAt(0)).id);
    }

    @Test
    public void b_placeHomeHelpWebExit() throws Exception {
        Phone.key(-7);
        Phone.paint();
        Phone.tap(86, 174); // Place, on the map's selected cell
        // The tap places item 0 at column 2, row 3.
        placement(0, 2, 3);
        Phone.digit(6);
        // After digit 6, placing again sends item 3 at column 6.
        keys(-7, -6);
        placement(3, 6, 3);
        keys(-7, -4, -6); // Home
        placement(0, 0, 0);
        keys(-7, -4, -6); // Help
        assertTrue(Main.hasOverlay);
        assertEquals(Texts.labels[2], DialogManager.getInstance().dialog.title);
        // Wraps the emulator so that platformRequest calls are recorded and then forwarded.
        final MicroEmulator phone = MIDletBridge.getMicroEmulator();
        final String[] asked = new String[1];
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(),
                new Class[] { MicroEmulator.class }, (p, m, a) -> {
                    if (m.getName().equals("platformRequest")) {
                        asked[0] = (String) a[0];
                    }
                    return m.invoke(phone, a);
                }));
        keys(-5, -7, -4, -6); // Web: the phone is asked to open the page
        assertEquals(Texts.URL, asked[0]);
        // The MIDlet still has a context before Exit, and has none after it.
        assertNotNull(MIDletBridge.getMIDletContext(GameMidlet.midlet));
        keys(-7, -4, -6); // Exit: the MIDlet ends
        assertNull(MIDletBridge.getMIDletContext(GameMidlet.midlet));
    }
}
