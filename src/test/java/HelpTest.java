/*
 * Walks the help menu (state 25) and opens each of its three pages, whose text ids are 30, 31 and
 * 32. Each page must open at the top of a text window taller than it. Pages scroll one line per
 * key, and FIRE returns to the menu. The last item leads back to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpTest {

    /**
     * Opens the help item under the menu cursor and checks that its page text is drawn from the
     * top of the text window.
     */
    private static void open(int textId) throws Exception {
        Game.press(Game.FIRE);
        assertEquals(6, FarmGameCanvas.state);
        assertEquals(textId, GameData.helpTextId);
        // A page starts at scroll offset 100, and its content is taller than 100, so it has room
        // to scroll.
        assertEquals(new Integer(100), Game.renderer("scrollY"));
        assertTrue(((Integer) Game.renderer("contentHeight")).intValue() > 100);
    }

    @Test
    public void eachPageOpensWithItsTextScrollsAndReturns() throws Exception {
        Game.start();
        // FIRE answers the sound question, and two DOWN presses move to the third main-menu item,
        // which opens help.
        Game.press(Game.FIRE, Game.DOWN, Game.DOWN, Game.FIRE);
        assertEquals(25, FarmGameCanvas.state);

        open(30);
        Game.press(Game.DOWN);
        assertEquals(1, GameData.scrollLine);
        Game.press(Game.UP);
        assertEquals(0, GameData.scrollLine);
        Game.press(Game.FIRE);
        assertEquals(25, FarmGameCanvas.state);

        Game.press(Game.DOWN);
        open(31);
        Game.press(Game.DOWN, Game.DOWN);
        assertEquals(2, GameData.scrollLine);
        // Two lines down move the offset from 100 to 50, which is 25 pixels per scroll line.
        assertEquals(new Integer(50), Game.renderer("scrollY"));
        assertTrue(ScreenRenderer.canScrollUp());
        Game.press(Game.UP, Game.UP);
        assertEquals(0, GameData.scrollLine);
        assertFalse(ScreenRenderer.canScrollUp());
        Game.press(Game.FIRE, Game.DOWN);
        open(32);
        // FIRE closes page 32, DOWN moves to the item after it, and FIRE there returns to state 2.
        Game.press(Game.FIRE, Game.DOWN, Game.FIRE);
        assertEquals(2, FarmGameCanvas.state);
    }
}
