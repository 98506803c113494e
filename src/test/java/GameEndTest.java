/*
 * Checks the end of the game: a save placed at the last mission (index 9) is loaded and its
 * briefing is passed. Zeroing that mission's needs lets one payout finish it. The run then follows
 * the completion text, a second text that must differ from it, and finally the main menu (state
 * 2).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class GameEndTest {

    @Test
    public void theTenthMissionDoneShowsTheFinalTextThenTheMainMenu() throws Exception {
        Game.start();
        Game.writeSave(new int[40][40], 9, 9, 0, 9000);
        // With a save present, these presses go through the sound question and the load to the
        // briefing of mission 10, whose start text is 52 against 34 for mission 1.
        Game.press(Game.FIRE, Game.FIRE, Game.FIRE, Game.FIRE);
        assertEquals(12, FarmGameCanvas.state);
        assertEquals(52, GameData.missionStartTextId);
        Game.press(Game.FIRE, Game.FIRE);
        assertEquals(10, FarmGameCanvas.state);
        for (int i = 0; i < 5; i++) {
            // All five goal columns of row 9 reach zero, so the payout counts the mission as met
            // without anything being sold.
            GameData.missionNeeds[9][i] = 0;
        }
        Game.payout();
        assertEquals(26, FarmGameCanvas.state);
        assertEquals(10, FarmGameCanvas.missionIndex);
        assertEquals(53, GameData.missionEndTextId);
        Object completion = Game.renderer("currentText");
        assertNotNull(completion);
        Game.press(Game.FIRE);
        assertEquals(21, FarmGameCanvas.state);
        assertNotNull(Game.renderer("currentText"));
        // The object is compared by equals, so the state-21 text must be a different text and not
        // only redrawn.
        assertFalse(completion.equals(Game.renderer("currentText")));
        Game.press(Game.FIRE);
        assertEquals(2, FarmGameCanvas.state);
    }
}
