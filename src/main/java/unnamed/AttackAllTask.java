/*
 * Runs on its own thread so that waiting for items does not block the caller. For each roster unit
 * under 100 hp that is not a Boss, it makes sure item 122 is held, then queues one item-122
 * command from the attacker per 20 missing hp, rounded up.
 */
package unnamed;

import java.util.Vector;

import main.Main;

final class AttackAllTask implements Action, Runnable
{
    public final void execute() {
        new Thread( this ).start();
    }
    
    public final void run() {
        boolean queued = false;
        final Vector units = Roster.units;
        for( int i = 0; i < units.size(); ++i ) {
            Main.showMessage(Texts.messages[ 0 ]);
            final Unit unit = (Unit)units.elementAt( i );
            if( unit.hp != 100 && !(unit instanceof Boss) ) {
                if( ItemCounter.count( 122 ) <= 0 ) {
                    new OutgoingRequest( 122 ).send();
                    // Polls in steps of 20 with no timeout until at least one item 122 is counted.
                    while( ItemCounter.count( 122 ) <= 0 ) {
                        Delay.pause( 20 );
                    }
                }
                // Example: hp 45 misses 55, 55 / 20 gives 2, and 45 % 20 = 5 adds one, so 3
                // commands are queued.
                int n = (100 - unit.hp) / 20;
                if (unit.hp % 20 != 0) {
                    ++n;
                }
                for( int j = 0; j < n; ++j ) {
                    BattleCommand.getInstance().queue(Roster.attacker, unit.id, 122 );
                }
                queued = true;
                // The new bar is placed 45 above the unit's position.
                unit.healthBar = new ProgressBar( 25, Texts.messages[ 2 ], ( byte )0 );
                unit.healthBar.setPosition( unit.x, unit.y - 45 );
            }
        }
        // The final status tells whether any unit had commands queued.
        if(queued) {
            Main.showMessage(Texts.messages[ 3 ]);
            return;
        }
        Main.showMessage( Texts.messages[ 4 ] );
    }
}
