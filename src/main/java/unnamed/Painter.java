/*
 * Brings up the game's screens: the home map, help, the stats console, the main menu and a
 * contact's chat, and checks what the trade and swap screens were given.
 */
package unnamed;

import java.util.Vector;

import main.GameMidlet;
import main.Main;

public final class Painter {
    private static Painter instance;
    public static Sprite icons = loadIcons();
    /** The value the room's board shows: what the items in the room are worth. */
    public static int value;
    /** The trade offer found wrong by the last validate, -1 for none. */
    static int invalidOffer = -1;

    /** Closes the menu it is in and nothing else. */
    public MenuItem resumeItem = new MenuItem(Texts.RESUME, 0);

    public static Painter getInstance() {
        if (instance == null) {
            instance = new Painter();
        }
        return instance;
    }

    private static Sprite loadIcons() {
        ImageLoader.reset();
        return Sprite.create("ui/icons", 16, 16);
    }

    /**
     * Loads /map/world.txt into the map scene: "size cols tileSize", "row" lines of tile
     * numbers, and "cell col row icon name" lines. The right item opens the main menu.
     */
    public static void loadWorldMap() {
        Vector tiles = new Vector();
        Vector cells = new Vector();
        int cols = 1;
        int tileSize = 16;
        Vector rows = GameMidlet.readTable("/map/world.txt");
        for (int r = 0; r < rows.size(); r++) {
            String[] words = (String[]) rows.elementAt(r);
            if (words[0].equals("size")) {
                cols = Integer.parseInt(words[1]);
                tileSize = Integer.parseInt(words[2]);
            } else if (words[0].equals("row")) {
                for (int i = 1; i < words.length; i++) {
                    tiles.addElement(words[i]);
                }
            } else if (words[0].equals("cell")) {
                Cell cell = new Cell();
                cell.col = Integer.parseInt(words[1]);
                cell.row = Integer.parseInt(words[2]);
                cell.unitIcon = Integer.parseInt(words[3]);
                cell.name = words[4];
                cells.addElement(cell);
            }
        }
        byte[] mapData = new byte[tiles.size()];
        for (int i = 0; i < mapData.length; i++) {
            mapData[i] = (byte) Integer.parseInt((String) tiles.elementAt(i));
        }
        ImageLoader.setBase("map");
        Sprite tileSet = new Sprite(ImageLoader.load("tiles"), tileSize, tileSize);
        MapScene.cellImages[0] = ImageLoader.load("c0");
        MapScene.cellImages[1] = ImageLoader.load("c1");
        ImageLoader.reset();
        MapScene map = MapScene.getInstance();
        map.loadMap(tileSet, mapData, cells, (byte) cols, tileSize, new MenuItem(Texts.MAIN_MENU, new ShowMainMenuAction()));
        map.controller = new RotateFacingAction();
    }

    /** Back to the world map of the map stage. */
    public void onEnter() {
        Main.stageId = Stage.MAP_STAGE;
        BaseScene.pending++;
        loadWorldMap();
        Scenes.homeScene.onEnter();
    }

    /** Shows the help dialog, and the key hints over the screens from now on. */
    public void showHelp() {
        HelpOverlay.helpVisible = true;
        new ShowDialogAction(new HelpScreen(Texts.HELP_LINES)).execute();
    }

    /** The console over the units: one unit button and one sprite button each. */
    public void showStats() {
        Vector items = new Vector();
        for (int i = 0; i < Roster.units.size(); i++) {
            items.addElement(new UnitButton(((Unit) Roster.units.elementAt(i)).name, null, i));
        }
        for (int i = 0; i < Roster.units.size(); i++) {
            Unit unit = (Unit) Roster.units.elementAt(i);
            items.addElement(new SpriteButton(unit.name, null, ImageBank.getFrame((short) unit.icon), i, unit));
        }
        Console.open(Texts.STATS, items, new MenuItem(Texts.VIEW, new OpenMenuAction()), null);
    }

    public static void clear() {
        Main.popupList.visible = false;
        Main.closeOverlay();
    }

    /**
     * Opens the contact's chat tab over the current scene. show selects the newest tab, so a new
     * tab is added before it; a tab the contact already has is selected after it.
     */
    public static void openContact(Contact contact) {
        ChatScreen chat = ChatScreen.getInstance();
        if (chat.findTabById(contact.id) == null) {
            chat.openTab(contact.id, contact.name);
        }
        chat.show(Main.currentScene != chat ? Main.currentScene : Scenes.homeScene);
        chat.openTab(contact.id, contact.name);
    }

    public static void reset() {
        invalidOffer = -1;
    }

    /** Every offer must be a whole number above 0; the first that is not is marked. */
    public static boolean validate(InputField[] offers) {
        for (int i = 0; i < offers.length; i++) {
            String text = offers[i].getText();
            boolean number = text.length() > 0 && text.length() < 10;
            for (int j = 0; j < text.length(); j++) {
                number &= Character.isDigit(text.charAt(j));
            }
            if (!number || Integer.parseInt(text) <= 0) {
                invalidOffer = i;
                Main.showMessage(Texts.INVALID_OFFER);
                return false;
            }
        }
        return true;
    }

    /** Two different items, both held. */
    public static boolean canSwap(Item[] items) {
        return items[0] != items[1] && items[0].count > 0 && items[1].count > 0;
    }

    public static void exit() {
        GameMidlet.exit();
    }

    /** The main menu, a strip of icons. */
    public static void showMainMenu() {
        Vector items = new Vector();
        items.addElement(new ImageButton(Texts.TRADE, new Action() {
            public void execute() {
                TradeDialog.open();
            }
        }, ImageBank.getFrame((short) 900)));
        items.addElement(new ImageButton(Texts.SWAP, new Action() {
            public void execute() {
                InventoryManager.open();
            }
        }, ImageBank.getFrame((short) 901)));
        items.addElement(new ImageButton(Texts.PLACE, new ConfirmSelectionAction(Selection.target()), ImageBank.getFrame((short) 902)));
        items.addElement(new ImageButton(Texts.GO_HOME, new ReturnToTitleAction(), ImageBank.getFrame((short) 903)));
        items.addElement(new ImageButton(Texts.HELP, new ShowDialogAction(new HelpScreen(Texts.HELP_LINES)), ImageBank.getFrame((short) 904)));
        items.addElement(new ImageButton(Texts.WEBSITE, new UrlAction(Texts.URL), ImageBank.getFrame((short) 905)));
        items.addElement(new ImageSprite("bank/906", Texts.EXIT, new SystemAction()));
        int size = Layout.cellSize * Scale.factor + 8;
        Main.popupList.showPopup(items, Main.centerX, size, size);
    }

    /** Whether the game is reached. */
    public static String status() {
        return ServerConnection.getInstance().connected ? Texts.ONLINE : Texts.OFFLINE;
    }
}
