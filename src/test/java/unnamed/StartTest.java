/*
 * Checks the state after Phone.start(true): the map scene is current with eight cells, the message
 * handler shares the game core and the app context, and the map's controller and soft-key labels
 * are set. A final paint draws the screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import main.GameMidlet;
import main.Main;
import main.Phone;

public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start(true);
    }

    @Test
    public void startConnectsRegistersAndShowsTheMap() throws Exception {
        assertSame(MapScene.getInstance(), Main.currentScene);
        assertEquals(8, MapScene.getInstance().cells.size());
        assertSame(GameMidlet.game, ServerMessageHandler.gameCore);
        assertSame(ServerMessageHandler.instance, AppContext.getInstance().handler);
        assertTrue(MapScene.getInstance().controller instanceof RotateFacingAction);
        assertEquals(Texts.menu, MapScene.getInstance().leftButton.label);
        assertEquals(Texts.MAIN_MENU, MapScene.getInstance().rightButton.label);
        Phone.paint();
    }
}
