/*
 * Lines of text a dialog shows.
 */
package unnamed;

public final class HelpScreen {
    final String[] lines;

    public HelpScreen(String[] lines) {
        this.lines = lines;
    }
}
