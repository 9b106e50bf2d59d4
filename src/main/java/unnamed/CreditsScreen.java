/*
 * The credits, shown as a dialog.
 */
package unnamed;

final class CreditsScreen {
    static void show() {
        DialogManager.getInstance().showDialog(Texts.CREDITS_TITLE, new Dialog(new HelpScreen(Texts.CREDITS)), 1);
    }
}
