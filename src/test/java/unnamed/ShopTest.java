/*
 * Tests for the shop scene, which packet 61 sub-command 7 opens. open sets the static mode and a
 * new player cart of the given kind before sending the packet. The lists of names and preview
 * entries then show which products the mode and category let through. answer sends a packet 62
 * purchase reply, and assertSent checks the packet the client sent in response. Because
 * pendingAction, screenId and the cart are static, each test sets the values it relies on.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import main.GameMidlet;
import main.Main;
import main.Phone;

public class ShopTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start(true);
    }

    /** The server opens the shop in this mode on a new player's cart of this kind. */
    static Game open(int mode, int kind) throws Exception {
        // Mode and cart kind must both be set before the packet, which builds the product list
        // from them.
        ShopScreen.mode = mode;
        GameMidlet.playerCart = new Cart();
        GameMidlet.playerCart.kind = (byte) kind;
        Phone.send(61, new byte[] { 7 });
        Phone.frames(1);
        assertSame(Game.instance, Main.currentScene);
        return Game.instance;
    }

    static String names() {
        Vector items = Game.instance.items;
        String text = "";
        for (int i = 0; i < items.size(); i++) {
            // Each name is followed by a space, so two products give "Apple Bread ".
            text += ((Product) items.elementAt(i)).name + " ";
        }
        return text;
    }

    /** The server's answer to a purchase: id, amount 1, action, message. */
    static void answer(int id, int action) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Short item id, int amount 1, action byte, then a UTF message.
        out.writeShort(id);
        out.writeInt(1);
        out.writeByte(action);
        out.writeUTF("Bought");
        Phone.send(62, bytes.toByteArray());
    }

    static void assertSent(int type, int value) throws Exception {
        PacketBuffer packet = Phone.read();
        assertEquals(type, packet.type);
        // Type -14 carries a short id; every other type checked here carries one byte.
        assertEquals(value, type == -14 ? packet.getInput().readShort() : packet.getInput().readByte());
    }

    @Test
    public void browseBuyAndTheAnswerFillsTheCart() throws Exception {
        // Mode 1, cart kind 0, category 10: no group 1, parentIndex -2, free or kind 20 product.
        open(1, 0);
        assertEquals("Apple Bread ", names());
        // Digit 6 moves to Bread; the first soft-left opens the price list, and the second
        // confirms the buy, sending -14 with item 2 and leaving a BuyCallback waiting.
        Phone.digit(6);
        Phone.key(Main.SOFT_LEFT);
        assertTrue(Main.popupList.visible);
        Phone.key(Main.SOFT_LEFT);
        assertTrue(GameMidlet.pendingAction instanceof BuyCallback);
        assertSent(-14, 2);
        // The reply clears the wait, puts item 2 in the cart, selects it and sets screen 11.
        answer(2, 1);
        assertNull(GameMidlet.pendingAction);
        assertEquals(2, ((CartEntry) GameMidlet.playerCart.entries.elementAt(0)).itemId);
        assertEquals(1, GameMidlet.playerCart.selected);
        assertEquals(11, GameMidlet.screenId);
        Phone.paint();
        Phone.key(Main.SOFT_RIGHT);
        assertSame(MapScene.getInstance(), Main.currentScene);
    }

    @Test
    public void categoriesToggleAndWrap() throws Exception {
        open(1, 1);
        assertEquals("Apple Bread Saddle ", names());
        // Digit 8 toggles to the second category, and a second press returns to the first.
        Phone.digit(8);
        assertEquals("Cake Pie ", names());
        // The new category's first item, Cake, is previewed.
        assertEquals(3, ((CartEntry) preview().lastElement()).itemId);
        Phone.digit(8);
        assertEquals("Apple Bread Saddle ", names());
        // Mode 2 starts on 30; 30 to 50 step and wrap.
        open(2, 0);
        assertEquals("Hat ", names());
        // In mode 2, digits 2 and 8 step back and forth through categories 30 to 50, wrapping at
        // either end.
        Phone.digit(2);
        assertEquals("Boots ", names());
        Phone.digit(8);
        Phone.digit(8);
        assertEquals("Coat ", names());
    }

    @Test
    public void modes3And8ListEveryKindAndPreviewOneItem() throws Exception {
        open(3, 0);
        assertEquals("Wagon ", names());
        // Mode 3 ignores the category key.
        Phone.digit(8);
        assertEquals("Wagon ", names());
        open(8, 0);
        assertEquals("Map Compass ", names());
        Phone.digit(6);
        assertEquals(1, preview().size());
        assertEquals(13, ((CartEntry) preview().elementAt(0)).itemId);
        // Reopened, it previews the first item again.
        open(8, 0);
        // Reopening the shop resets the preview to the first item, 10.
        assertEquals(10, ((CartEntry) preview().elementAt(0)).itemId);
    }

    @Test
    public void anEmptyShopSellsNothing() throws Exception {
        // Mode 4 lists nothing: Sell, also after a step left, opens no price dialog.
        open(4, 0);
        assertEquals("", names());
        Phone.key(Main.SOFT_LEFT);
        Phone.digit(4);
        Phone.key(Main.SOFT_LEFT);
        // With no products, neither Sell press opens the price list.
        assertFalse(Main.popupList.visible);
    }

    static Vector preview() throws Exception {
        // Game keeps its preview cart in a private field.
        java.lang.reflect.Field cart = Game.class.getDeclaredField("cart");
        cart.setAccessible(true);
        return ((Cart) cart.get(Game.instance)).entries;
    }

    @Test
    public void hiddenProductOnlyClearsTheWait() throws Exception {
        open(1, 0);
        // Installs a waiting callback directly, so only the reply can clear it.
        GameMidlet.pendingAction = new BuyCallback(null);
        GameMidlet.screenId = 0;
        // Item 11 is not listed, so the reply only clears the wait: the cart stays empty and the
        // screen stays 0.
        answer(11, 1);
        assertNull(GameMidlet.pendingAction);
        assertEquals(0, GameMidlet.playerCart.entries.size());
        assertEquals(0, GameMidlet.screenId);
    }

    @Test
    public void kindMinus1GoesInTheSelectedCartOrClears() throws Exception {
        open(3, 0);
        GameMidlet.playerCart.add(new CartEntry(1));
        GameMidlet.playerCart.selectedCart = 0;
        // With cart slot 0 selected, item 9 replaces the entry there and -70 reports slot 1.
        answer(9, 1);
        assertEquals(9, ((CartEntry) GameMidlet.playerCart.entries.elementAt(0)).itemId);
        assertSent(-70, 1);
        GameMidlet.playerCart.selectedCart = -1;
        GameMidlet.playerCart.entries.removeAllElements();
        // With no slot selected, nothing is added and -70 reports 0.
        answer(9, 1);
        assertEquals(0, GameMidlet.playerCart.entries.size());
        assertSent(-70, 0);
    }
}
