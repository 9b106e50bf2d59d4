/*
 * Opens a dialog wrapping the given help screen, titled with Texts.labels[2] and passing 1 as
 * the last argument.
 */
package unnamed;

final class ShowDialogAction implements Action
{
    private HelpScreen dialogWidget;
    
    public ShowDialogAction( final HelpScreen dialogWidget ) {
        this.dialogWidget = dialogWidget;
    }
    
    public final void execute() {
        DialogManager.getInstance().showDialog( Texts.labels[ 2 ], new Dialog( this.dialogWidget ), 1 );
    }
}
