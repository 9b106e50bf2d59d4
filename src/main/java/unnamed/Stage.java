/*
 * The stages Main.stageId takes.
 */
package unnamed;

public final class Stage {
    public static final int TITLE_STAGE = 0;
    public static final int MAP_STAGE = 1;
}
