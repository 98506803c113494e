/*
 * Answers the sound question with yes after the opening screens. The check is that the main menu
 * is reached with sound on and music state 2 reported once it is painted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void logosAndCoverLeadToTheSoundQuestionAndYesToTheMainMenuWithItsMusic() throws Exception {
        Game.start();
        // The question's image is loaded by the first paint, before any key is pressed.
        Game.paint();
        assertNotNull(Game.renderer("soundImage"));
        Game.press(Game.FIRE);
        assertEquals(2, FarmGameCanvas.state);
        assertTrue(GameData.isSoundOn);
        Game.paint();
        assertEquals(2, ((MidiPlayer) Game.get("soundPlayer")).getPlayerState((byte) 0));
    }
}
