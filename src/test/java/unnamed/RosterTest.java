/*
 * Tests for the roster and stats consoles opened from the map menu, and for the heal-all action.
 * Each test edits the shared Roster.units list directly, then drives the phone by keys or taps and
 * checks the packets the server receives. healed reads one heal command, and noMoreCommands proves
 * that the outbound queue is empty by sending its own request and reading it back next. Healing
 * waits until item 122 has arrived in a packet 6 before it sends commands.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Main;
import main.Phone;

public class RosterTest {
    /**
     * The same Vector as Roster.units, so changes here change the game's units.
     */
    static Vector units;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start(true);
        units = Roster.units;
    }

    /** Map menu entry (0 resume, 2 roster, 6 stats), from the map. */
    static void menu(int entry) {
        // Key -7 leaves a console and returns to the map before the menu is opened.
        if (Main.currentScene instanceof Console) {
            Phone.key(-7);
        }
        assertSame(MapScene.getInstance(), Main.currentScene);
        Phone.key(-6);
        for (int i = 0; i < entry; i++) {
            Phone.key(-2);
        }
        Phone.key(-6);
        assertTrue(Main.currentScene instanceof Console);
    }

    static Unit unit(int i) {
        return (Unit) units.elementAt(i);
    }

    /** The next heal command the server gets is item 122 for this unit. */
    static void healed(int target) throws Exception {
        PacketBuffer p = Phone.read();
        assertEquals(-24, p.type);
        // Target unit as a short, then item 122 as a byte.
        assertEquals(target, p.getInput().readShort());
        assertEquals(122, p.getInput().readByte());
    }

    /** No further command went out: the next packet is a request the test sends. */
    static void noMoreCommands() throws Exception {
        // If a command were still queued it would be read before this request, and the type check
        // would fail.
        ServerConnection.getInstance().sendRequest(0);
        assertEquals(ServerConnection.REQUEST, Phone.read().type);
    }

    @Test
    public void healAllWaitsForItem122ThenQueuesThreeCommands() throws Exception {
        // Sends packet 6 with no payload before opening the roster, and sets up the hit points.
        Phone.send(6, new byte[0]);
        // Scout 45, Guard 100, Warlord a Boss at 60; Archer made full too.
        unit(0).hp = 45;
        unit(3).hp = 100;
        menu(2);
        Phone.key(-6);
        PacketBuffer p;
        // Skips any packets before the request, whose int asks for item 122.
        while ((p = Phone.read()).type != ServerConnection.REQUEST) {
        }
        assertEquals(122, p.getInput().readInt());
        Thread.sleep(200);
        // Nothing more is sent while the item is missing.
        assertEquals(0, Phone.in.available());
        // Once item 122 arrives, Scout's 55 missing HP rounds up to three commands of 20; Guard at
        // 100 needs none.
        Phone.send(6, new byte[] { 122, 2, 0, 1 });
        for (int i = 0; i < 3; i++) {
            healed(1);
        }
        Thread.sleep(200);
        noMoreCommands();
        assertEquals(Texts.messages[3], Main.messages.lastElement());
        ProgressBar bar = unit(0).healthBar;
        assertTrue(Main.widgets.contains(bar));
        assertNull(unit(1).healthBar);
        assertNull(unit(2).healthBar);
        // The health bar widget is gone after 60 frames.
        Phone.frames(60);
        assertFalse(Main.widgets.contains(bar));
        Phone.paint();
    }

    @Test
    public void missingHpRoundsUpToCommandsOf20() throws Exception {
        Phone.send(6, new byte[] { 122, 1, 0, 1 });
        unit(0).hp = 100;
        // Missing 1 HP still costs one command of 20.
        unit(3).hp = 99;
        new AttackAllTask().run();
        healed(4);
        unit(3).hp = 100;
        new AttackAllTask().run();
        noMoreCommands();
        assertEquals(Texts.messages[4], Main.messages.lastElement());
    }

    @Test
    public void buttonsPrintOnlyUnderTheCursor() throws Exception {
        menu(2);
        assertEquals("[Quick on its feet, Name: Scout]", Console.lines.toString());
        // Key -4 moves the cursor, and the console shows only the unit under it.
        Phone.key(-4);
        assertEquals("[Holds the line, Name: Guard]", Console.lines.toString());
        for (int i = 1; i < units.size(); i++) {
            Phone.key(-4);
        }
        assertEquals("[Title: Explorer, State: won., Score: 0]", Console.lines.toString());
        Phone.paint();
        menu(6);
        for (int i = 0; i < units.size(); i++) {
            Phone.key(-4);
        }
        assertEquals("[101, Name: Scout, Online]", Console.lines.toString());
        // View: large cells (14) go to the console.
        Phone.key(-6);
        Phone.key(-6);
        assertTrue(Main.largeLayout);
        assertEquals(32, Console.cell);
        Phone.paint();
    }

    @Test
    public void rosterActionSelectsByFireOrSecondTap() throws Exception {
        menu(2);
        Phone.key(-4);
        Phone.key(-5);
        assertEquals(2, Roster.attacker);
        assertEquals(Texts.ATTACKER + "Guard", Main.messages.lastElement());
        // Adding 5 puts the tap inside cell 2; the first tap only moves the cursor there, and the
        // second tap on the same cell selects it.
        int x = Main.grid.cellX(2) + 5;
        int y = Main.grid.cellY(2, ((Console) Main.currentScene).top()) + 5;
        Phone.tap(x, y);
        assertEquals(2, Console.cursor);
        assertEquals(2, Roster.attacker);
        Phone.tap(x, y);
        assertEquals(3, Roster.attacker);
        Phone.paint();
    }
}
