/*
 * Moves the map scene's selected index among 0 to 7 on keys 8, 2, 6 or 4, checked in that order,
 * so only the first pressed key counts.
 */
package unnamed;

import main.Main;

final class RotateFacingAction implements Action
{
    public final void execute() {
        int upperBody = MapScene.getInstance().selectedIndex;
        // Key 8 maps 0 to 4, 1 to 5, 3 to 6 and 5 to 7; any other index stays.
        if ( Main.isKeyDown( 8 ) ) {
            if ( upperBody == 0 ) {
                upperBody = 4;
            } else if ( upperBody == 1 ) {
                upperBody = 5;
            } else if ( upperBody == 3 ) {
                upperBody = 6;
            } else if ( upperBody == 5 ) {
                upperBody = 7;
            }
            // Focus is flagged even when the index has no mapping and stays the same.
            MapScene.getInstance().needsFocus = true;
        } else if ( Main.isKeyDown( 2 ) ) {
            if ( upperBody == 4 ) {
                upperBody = 0;
            } else if ( upperBody == 5 ) {
                upperBody = 1;
            } else if ( upperBody == 6 ) {
                upperBody = 3;
            } else if ( upperBody == 7 ) {
                upperBody = 5;
            }
            MapScene.getInstance().needsFocus = true;
        } else if ( Main.isKeyDown( 6 ) ) {
            if ( upperBody == 0 ) {
                upperBody = 3;
            } else if ( upperBody == 1 ) {
                upperBody = 2;
            } else if ( upperBody == 3 ) {
                upperBody = 1;
            } else if ( upperBody == 4 ) {
                upperBody = 3;
            } else if ( upperBody == 6 ) {
                upperBody = 7;
            }
            MapScene.getInstance().needsFocus = true;
        } else if ( Main.isKeyDown( 4 ) ) {
            if ( upperBody == 1 ) {
                upperBody = 3;
            } else if ( upperBody == 2 ) {
                upperBody = 1;
            } else if ( upperBody == 3 ) {
                upperBody = 0;
            } else if ( upperBody == 5 ) {
                upperBody = 3;
            } else if ( upperBody == 6 ) {
                upperBody = 4;
            } else if ( upperBody == 7 ) {
                upperBody = 6;
            }
            MapScene.getInstance().needsFocus = true;
        }
        // needsFocus is not cleared here, so once set it writes the index back on later calls,
        // keeping the value read at the start when no key matched.
        if ( MapScene.getInstance().needsFocus ) {
            MapScene.getInstance().selectedIndex = upperBody;
        }
    }
}
