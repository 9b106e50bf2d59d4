/*
 * The scene the game comes back to.
 */
package unnamed;

public final class Scenes {
    public static BaseScene homeScene;
}
