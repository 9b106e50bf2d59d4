/*
 * Moves the map scene's selected index among 0 to 7 on keys 8, 2, 6 or 4, checked in that order,
 * so only the first pressed key counts.
 */
package unnamed;

import main.Main;

final class RotateFacingAction implements Action
{
    public final void execute() {
        int facing = MapScene.getInstance().selectedIndex;
        // Key 8 maps 0 to 4, 1 to 5, 3 to 6 and 5 to 7; any other index stays.
        if ( Main.isKeyDown( 8 ) ) {
            if ( facing == 0 ) {
                facing = 4;
            } else if ( facing == 1 ) {
                facing = 5;
            } else if ( facing == 3 ) {
                facing = 6;
            } else if ( facing == 5 ) {
                facing = 7;
            }
            // Focus is flagged even when the index has no mapping and stays the same.
            MapScene.getInstance().needsFocus = true;
        } else if ( Main.isKeyDown( 2 ) ) {
            if ( facing == 4 ) {
                facing = 0;
            } else if ( facing == 5 ) {
                facing = 1;
            } else if ( facing == 6 ) {
                facing = 3;
            } else if ( facing == 7 ) {
                facing = 5;
            }
            MapScene.getInstance().needsFocus = true;
        } else if ( Main.isKeyDown( 6 ) ) {
            if ( facing == 0 ) {
                facing = 3;
            } else if ( facing == 1 ) {
                facing = 2;
            } else if ( facing == 3 ) {
                facing = 1;
            } else if ( facing == 4 ) {
                facing = 3;
            } else if ( facing == 6 ) {
                facing = 7;
            }
            MapScene.getInstance().needsFocus = true;
        } else if ( Main.isKeyDown( 4 ) ) {
            if ( facing == 1 ) {
                facing = 3;
            } else if ( facing == 2 ) {
                facing = 1;
            } else if ( facing == 3 ) {
                facing = 0;
            } else if ( facing == 5 ) {
                facing = 3;
            } else if ( facing == 6 ) {
                facing = 4;
            } else if ( facing == 7 ) {
                facing = 6;
            }
            MapScene.getInstance().needsFocus = true;
        }
        // needsFocus is not cleared here, so once set it writes the index back on later calls,
        // keeping the value read at the start when no key matched.
        if ( MapScene.getInstance().needsFocus ) {
            MapScene.getInstance().selectedIndex = facing;
        }
    }
}
