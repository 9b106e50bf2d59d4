/*
 * Asks the server connection to remove the stored contact, identified by its id alone.
 */
package unnamed;

final class RemoveContactAction implements Action
{
    private final Contact contact;
    
    RemoveContactAction( final Contact contact ) {
        this.contact = contact;
    }
    
    public final void execute() {
        ServerConnection.getInstance().removeContact( this.contact.id );
    }
}
