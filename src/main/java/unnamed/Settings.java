/*
 * The player's settings.
 */
package unnamed;

public final class Settings {
    /** Off, the map saves the state whenever it is entered. */
    public static boolean autoSave = false;
    /** Music volume, 0 to 5. */
    public static int volume = 3;
    /** The phone number the player gave. */
    public static String phone = "";
}
