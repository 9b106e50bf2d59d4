/*
 * When the painter allows it, swaps the two items by name, closes the screen, refreshes the
 * inventory and clears the pending task; otherwise nothing happens.
 */
package unnamed;

import main.Main;

final class ConfirmSwapAction implements Action
{
    /**
     * Needs at least two entries, since execute reads items 0 and 1.
     */
    private final Item[] items;
    
    ConfirmSwapAction( final Painter painter, final Item[] items ) {
        this.items = items;
    }
    
    public final void execute() {
        if ( Painter.canSwap( this.items ) ) {
            DialogManager.getInstance().swap( this.items[0].getName(), this.items[1].getName() );
            Main.closeScreen();
            InventoryManager.refresh();
            main.GameMidlet.pendingAction = null;
        }
    }
}
