/*
 * Opens the fifth main menu item, About (state 5), and expects ScreenRenderer's scrollBase at 80.
 * Fire then returns to state 2.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AboutTest {

    @Test
    public void aboutShowsItsTextUnderTheFirstLineAndFireReturns() throws Exception {
        Game.start();
        Game.press(Game.FIRE, Game.DOWN, Game.DOWN, Game.DOWN, Game.DOWN, Game.FIRE);
        assertEquals(5, FarmGameCanvas.state);
        assertEquals(new Integer(80), Game.renderer("scrollBase"));
        Game.press(Game.FIRE);
        assertEquals(2, FarmGameCanvas.state);
    }
}
