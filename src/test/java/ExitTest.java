/*
 * Passes the sound question, moves down five items to Exit, and expects fire to end the MIDlet.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest {

    @Test
    public void exitEndsTheMidlet() throws Exception {
        Game.start();
        Game.press(Game.FIRE, Game.DOWN, Game.DOWN, Game.DOWN, Game.DOWN, Game.DOWN);
        Game.key(Game.FIRE);
        assertTrue(Game.ended());
    }
}
