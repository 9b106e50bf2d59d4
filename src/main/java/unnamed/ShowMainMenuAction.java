/*
 * Returns to the main menu through the painter when run.
 */
package unnamed;

final class ShowMainMenuAction implements Action
{
    public final void execute() {
        Painter.showMainMenu();
    }
}
