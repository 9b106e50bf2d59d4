/*
 * Leaves a game: stops play, sends code 15, closes the connection, sets the idle state, then
 * clears engine data and closes the screen.
 */
package unnamed;

import java.io.IOException;

import main.Main;

final class QuitAction implements Action
{
    private GameEngine owner;
    
    QuitAction( final GameEngine gameEngine ) {
        this.owner = gameEngine;
    }
    
    public final void execute() {
        Main.loadState = 0;
        this.owner.stopGame();
        ServerConnection instance = ServerConnection.getInstance();
        try {
            instance.sendCode( ( byte )15 );
        }
        catch ( IOException ex ) {
        }
        instance.close();
        ServerConnection.getInstance().setState( GameEngine.idleState );
        // An empty error is shown only in state 2.
        if ( GameEngine.state == 2 ) {
            this.owner.showError( "" );
        }
        GameEngine.clear();
        Main.closeScreen();
    }
}
