/*
 * Clears the painter, then opens the stored contact through it.
 */
package unnamed;

final class OpenContactAction implements Action
{
    private final Contact contact;
    
    OpenContactAction( final Contact contact ) {
        this.contact = contact;
    }
    
    public final void execute() {
        Painter.clear();
        Painter.openContact( this.contact );
    }
}
