/*
 * Finishes mission 1 by selling one tomato against a need lowered to 1. The check then covers the
 * completion state and text, and the save written at that moment. The save must be a single
 * record: two characters per field cell, six more characters after the 3200 field characters, then
 * the money. FIRE then leads to the map (state 19).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class MissionCompleteTest {

    @Test
    public void meetingAllGoalsSavesTheFarmAndShowsTheCompletionTextThenTheMap() throws Exception {
        Game.start();
        Game.toFarm();
        Game.tomatoes(1, true);
        // Selling one tomato settles a need of 1, so this payout completes the mission.
        GameData.missionNeeds[0][0] = 1;
        Game.payout();
        assertEquals(26, FarmGameCanvas.state);
        assertEquals(1, FarmGameCanvas.missionIndex);
        assertEquals(35, GameData.missionEndTextId);
        assertNotNull(Game.renderer("currentText"));

        StringRecordStore store = new StringRecordStore("Bd_GamesHappyFarmer");
        String save = store.readAll()[0];
        assertEquals(1, store.recordCount);
        // Cells are stored row by row, 40 to a row: cell (15, 8) starts at 2 × (15 × 40 + 8) =
        // 1216 and holds "20".
        assertEquals("20", save.substring(2 * (15 * 40 + 8), 2 * (15 * 40 + 8) + 2));
        // The field takes 40 × 40 × 2 = 3200 characters, so the six characters that follow begin
        // at 3200, and the money fills the rest.
        assertEquals("011001", save.substring(3200, 3206));
        assertEquals(String.valueOf(GameData.money), save.substring(3206));

        Game.press(Game.FIRE);
        assertEquals(19, FarmGameCanvas.state);
    }
}
