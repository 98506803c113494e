/*
 * Answers the sound question with no and checks that the sound is off and music state -1 is
 * reported. Options (state 4) then toggles the sound, and the label id of the item changes with
 * it. Music state 2 is reported only while the sound is on. The last item of the options menu
 * returns to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundTest {

    private static int musicState() throws Exception {
        // Channel 0 of the player gives the music state that these checks compare.
        return ((MidiPlayer) Game.get("soundPlayer")).getPlayerState((byte) 0);
    }

    @Test
    public void noTurnsTheSoundOffAndOptionsToggleItWithTheMusic() throws Exception {
        Game.start();
        Game.press(Game.SOFT_RIGHT);
        assertEquals(2, FarmGameCanvas.state);
        assertFalse(GameData.isSoundOn);
        assertEquals(-1, musicState());

        Game.press(Game.DOWN, Game.FIRE);
        assertEquals(4, FarmGameCanvas.state);
        // While the sound is off, the item shows text 57, and after the toggle it shows 56.
        assertEquals(57, GameData.optionsMenuIds[1]);
        Game.press(Game.FIRE);
        assertTrue(GameData.isSoundOn);
        assertEquals(56, GameData.optionsMenuIds[1]);
        assertEquals(2, musicState());
        Game.press(Game.FIRE);
        assertFalse(GameData.isSoundOn);
        assertEquals("Sound Off", ((TextTable) Game.get("texts")).getText(GameData.optionsMenuIds[1]));
        assertTrue(musicState() != 2);

        Game.press(Game.DOWN, Game.FIRE);
        assertEquals(2, FarmGameCanvas.state);
    }
}
