/*
 * Sends request code 2 plus the index, so index 0 sends 2 and index 3 sends 5.
 */
package unnamed;

final class SelectTabAction implements Action
{
    private final int index;
    
    SelectTabAction( final int index ) {
        this.index = index;
    }
    
    public final void execute() {
        ServerConnection.getInstance().sendRequest( 2 + this.index );
    }
}
