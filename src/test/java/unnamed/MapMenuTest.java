package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

import main.GameMidlet;
import main.Main;
import main.Phone;

/** The world map, its menu and the popup lists, driven through Main's own input handling. */
public class MapMenuTest {
    private static MapScene map;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start(false);
        map = MapScene.getInstance();
    }

    @Before
    public void home() {
        Main.closeScreen();
        Painter.getInstance().onEnter();
        Main.popupList.visible = false;
        Phone.frames(1);
    }

    /** Opens the map menu and chooses the entry with this id (they stand after Resume). */
    private static void choose(int id) {
        Phone.key(Main.SOFT_LEFT);
        assertTrue(Main.popupList.visible);
        for (int i = 0; i < id; i++) {
            Phone.digit(8);
        }
        Phone.key(Main.SOFT_LEFT);
    }

    @Test
    public void keysMoveTheSelectionThroughTheController() {
        Phone.digit(8);
        assertEquals(4, map.selectedIndex);
        Phone.digit(6);
        assertEquals(3, map.selectedIndex);
        // Without a controller the keys step through the cells and wrap at both ends.
        map.controller = null;
        map.selectedIndex = 0;
        Phone.digit(2);
        assertEquals(7, map.selectedIndex);
        Phone.digit(8);
        assertEquals(0, map.selectedIndex);
    }

    @Test
    public void aTapOnACellSelectsItAndRunsTheRightItem() {
        Phone.tap(30, 120);
        assertEquals(4, map.selectedIndex);
        assertTrue(Main.popupList.visible && Main.popupList.popupMode);
    }

    @Test
    public void aDragScrollsTheMapUpToItsEdge() {
        Phone.drag(160, 150, 10, 10, 5);
        Phone.frames(20);
        // Scrolled to the bottom-right edge, the castle's marker is near the top of the screen.
        Phone.tap(88, 10);
        assertEquals(1, map.selectedIndex);
    }

    @Test
    public void aFlingGoesOnScrollingAfterTheRelease() {
        Phone.pointer(0, 170, 60);
        for (int x = 160; x >= 140; x -= 10) {
            Phone.frames(1);
            Phone.pointer(1, x, 60);
        }
        Phone.frames(1);
        Phone.pointer(2, 130, 60);
        Phone.frames(30);
        // Dragged by 40 pixels, the map has flung on until the castle stands under x = 100.
        Phone.tap(100, 20);
        assertEquals(1, map.selectedIndex);
    }

    @Test
    public void theMapMenuOpensEachOfItsEntries() {
        choose(1);
        assertSame(TitleScreen.getInstance(), Main.currentScene);
        Phone.key(-5);
        assertEquals(Stage.TITLE_STAGE, Main.stageId);
        // Back, shown away from the map stage, goes back to it.
        Main.popupList.visible = false;
        assertEquals(Texts.BACK, map.backItem.label);
        Phone.key(Main.SOFT_RIGHT);
        assertEquals(Stage.MAP_STAGE, Main.stageId);
        assertNull(map.backItem);
        Main.popupList.visible = false;

        choose(3);
        assertTrue(Main.hasOverlay && HelpOverlay.helpVisible);
        Phone.key(-5);
        assertFalse(Main.hasOverlay);

        choose(5);
        assertTrue(Main.popupList.visible);
        Phone.key(Main.SOFT_RIGHT);

        choose(6);
        assertTrue(Main.currentScene instanceof Console);
        Phone.key(Main.SOFT_RIGHT);
        assertSame(map, Main.currentScene);

        choose(0);
        assertFalse(Main.popupList.visible);
        assertSame(map, Main.currentScene);
    }

    /** Types a number into the form the program shows and presses its command of this type. */
    private static void answerTheForm(String number, int type) throws Exception {
        choose(4);
        Thread.sleep(300);
        DisplayAccess display = MIDletBridge.getMIDletAccess(GameMidlet.midlet).getDisplayAccess();
        Form form = (Form) display.getCurrent();
        ((TextField) form.get(0)).setString(number);
        Vector commands = display.getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getCommandType() == type) {
                display.commandAction(command, form);
            }
        }
        Thread.sleep(300);
        assertSame(Main.instance, display.getCurrent());
    }

    @Test
    public void thePhoneFormTakesTheNumberOnOk() throws Exception {
        answerTheForm("5551234", Command.OK);
        assertEquals("5551234", Settings.phone);
        assertEquals(Texts.PHONE_SAVED + "5551234", Main.messages.lastElement());
        answerTheForm("999", Command.BACK);
        assertEquals("5551234", Settings.phone);
    }

    @Test
    public void theListScrollsByAVerticalDragAndRunsATappedEntry() {
        Phone.key(Main.SOFT_LEFT);
        ItemPopupList list = Main.popupList;
        int row = BaseScene.itemSize;
        // The list slides in from the bottom first.
        Phone.frames(20);
        Phone.drag(20, list.top + 3 * row, 20, list.top + row, 4);
        Phone.frames(10);
        assertTrue(list.visible);
        // Scrolled by two rows, the first row shown is Roster.
        Phone.tap(20, list.top + row / 2);
        assertTrue(Main.currentScene instanceof Console);
    }

    @Test
    public void keysCentreTheSelectedRowInTheList() throws Exception {
        Phone.key(Main.SOFT_LEFT);
        for (int i = 0; i < 3; i++) {
            Phone.digit(8);
        }
        java.lang.reflect.Field offset = ItemPopupList.class.getDeclaredField("scrollOffset");
        offset.setAccessible(true);
        int row = BaseScene.itemSize;
        // The fourth of seven rows sits in the middle of the five shown.
        assertEquals(3 * row + row / 2, offset.getInt(Main.popupList) + Main.popupList.height / 2);
    }

    @Test
    public void theIconStripRunsTheTappedCellAndBackRunsCloseAction() {
        Phone.key(Main.SOFT_RIGHT);
        ItemPopupList list = Main.popupList;
        assertTrue(list.popupMode);
        Phone.tap(list.left + 4 * (Layout.cellSize + 8) + 10, list.top + list.height / 2);
        assertTrue(Main.hasOverlay);
        Main.closeOverlay();

        GameMidlet.pendingAction = new ShowMainMenuAction();
        Main.openDialog(5, 0, new BuyCallback(null), new CancelCallback(null), null);
        Phone.digit(8);
        Phone.digit(8);
        Phone.key(Main.SOFT_RIGHT);
        assertFalse(Main.popupList.visible);
        assertNull(GameMidlet.pendingAction);
    }
}
