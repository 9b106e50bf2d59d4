/*
 * The texts the game shows, and the folders its images come from.
 */
package unnamed;

/**
 * Strings ending in a space or in ": " are prefixes that callers join with a value, so the
 * trailing space is part of the text shown.
 */
public final class Texts {
    public static final String UI_FOLDER = "ui";
    public static final String MAP_FOLDER = "map";
    public static final String objectImages = "objects";
    public static final String URL = "http://localhost/";

    public static final String OK = "OK";
    public static final String BACK = "Back";
    public static final String CLOSE = "Close";
    public static final String select = "Select";
    public static final String menu = "Menu";
    public static final String send = "Send";
    public static final String WAIT = "Please wait...";
    public static final String OFFLINE = "Offline";
    public static final String ONLINE = "Online";
    public static final String CONNECTION_LOST = "Connection lost";
    public static final String NO_URL = "Cannot open the page";
    /**
     * ShopScreen appends the type of any packet other than 62, showing for example "Packet 17".
     */
    public static final String PACKET = "Packet ";
    public static final String ERROR_MESSAGE = "Error ";
    public static final String TRANSITION_MESSAGE = "Loading...";
    /**
     * Appended directly after Main.formatPrice's text on the settings screen, with no space
     * between them.
     */
    public static final String CURRENCY_SUFFIX = "g";
    public static final String COIN_SUFFIX = "c";

    /**
     * TitleScreen centres the title one font height above the middle and the prompt 4 pixels below
     * it.
     */
    public static final String GAME_TITLE = "Island Quest";
    public static final String PRESS_START = "Press fire to start";
    public static final String START = "Start";
    public static final String MAIN_MENU = "Main";
    public static final String RESUME = "Resume";
    public static final String TAB_MAP = "Map";
    public static final String TAB_ROSTER = "Roster";
    public static final String TAB_CHAT = "Chat";
    public static final String TAB_SETTINGS = "Settings";
    public static final String TAB_HELP = "Help";
    public static final String TAB_EXIT = "Exit";
    public static final String FORM_TITLE = "Phone";
    public static final String FORM_LABEL = "Number";
    public static final String FORM_HINT = "Friends can find you by it.";
    /**
     * TextInputListener appends the number kept on OK, so 5551234 shows as "Number: 5551234".
     */
    public static final String PHONE_SAVED = "Number: ";

    public static final String TRADE = "Trade";
    public static final String SWAP = "Swap";
    public static final String PLACE = "Place";
    public static final String GO_HOME = "Home";
    public static final String HELP = "Help";
    public static final String WEBSITE = "Web";
    public static final String EXIT = "Exit";
    /**
     * Indexed by trade field: TradeDialog draws entry i just above offers[i], so there must be a
     * label for each of its two fields.
     */
    public static final String[] OFFER_LABELS = { "You give (gold)", "You get (gold)" };
    public static final String INVALID_OFFER = "Offers are whole numbers";
    public static final String NO_ITEMS = "No items";
    public static final String SWAP_WITH = "Swap with: ";
    public static final String ITEM = "Item ";
    public static final String INVENTORY = "Items: ";
    public static final String firstOption = "Large cells";
    public static final String secondOption = "Small cells";

    public static final String[] labels = { "Info", "Credits", "Help" };
    public static final String[] HELP_LINES = { "2 4 6 8: move", "Fire: choose", "Left key: menu", "Right key: back",
            "Drag to scroll", "Tap to choose" };
    public static final String KEY_HINTS = "<- -> tabs  Menu: close";
    public static final String CREDITS_TITLE = "Credits";
    public static final String[] CREDITS = { "Island Quest", "Thanks for playing" };

    public static final String SOUND_ON = "Sound on";
    public static final String SOUND_OFF = "Sound off";
    public static final String MUSIC = "Music";
    public static final String[] MENU_LABELS = { "Replace", "Play next", "Play later" };

    public static final String TITLE = "Shop";
    public static final String SELL = "Buy";
    public static final String BUY = "Buy ";
    public static final String NOT_BOUGHT = "Not bought: ";
    public static final String HINT_MORE = "More: ";
    public static final String HINT_LESS = "Less: ";
    public static final String[] COUNT_LABELS = { "Owned: " };
    public static final String[] KINDS = { "small", "large", "hat", "coat", "boots" };

    public static final String ROSTER = "Roster";
    public static final String STATS = "Stats";
    public static final String VIEW = "View";
    public static final String HEAL_ALL = "Heal all";
    public static final String ATTACKER = "Acting: ";
    public static final String nameLabel = "Name: ";
    public static final String titleLabel = "Title: ";
    public static final String detailLabel = "State: ";
    public static final String suffix = ".";
    public static final String scoreLabel = "Score: ";
    public static final String[] titles = { "Explorer", "Merchant", "Captain" };
    public static final String[] TITLE_STATES = { "won", "open", "locked" };
    public static final String[] messages = { "Healing...", "", "Heal", "Units healed", "Nothing to heal" };

    public static final String closeTab = "Close tab";
    public static final String systemTabTitle = "System";
    public static final String chatWithPrefix = "Chat with ";
    /**
     * Vibrator.process adds this followed by the tenths to the chat's system tab; typing 3 there
     * gives "Vibrate 3".
     */
    public static final String VIBRATE = "Vibrate ";

    /**
     * SettingsScreen labels its left button with this and draws REMOVED at the centre of its
     * screen.
     */
    public static final String SETTINGS = "Settings";
    public static final String SETTINGS_TITLE = "Removed";
    public static final String REMOVED = "You left the room";
    public static final String LOGIN_TITLE = "Login";
    public static final String LEAVE = "Leave";
    public static final String CHAT = "Chat";
    public static final String YOU = "You";
    public static final String REMOVE = "Remove";
    /**
     * ChatTest computes the room menu's last tab value as 2 + TABS.length - 1, so it follows the
     * length of this array.
     */
    public static final String[] TABS = { "Players", "Items", "Scores" };
    public static final String ROUND = "R";
    public static final String PLAYERS = "P";
}
