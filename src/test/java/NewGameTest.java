/*
 * Plays a start without a save through the intro (23), map (19), briefing (12) and goals (27)
 * screens onto the farm (10). The farm must start with 1000 money at difficulty 1, with the
 * starting cells 5 at (14, 7) and 20 at (15, 8).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void startWithoutASaveLeadsThroughIntroMapBriefingAndGoalsToTheFarm() throws Exception {
        Game.start();
        // Without a save, the first menu item goes straight to the intro.
        Game.press(Game.FIRE, Game.FIRE);
        assertEquals(23, FarmGameCanvas.state);
        Game.press(Game.FIRE);
        assertEquals(19, FarmGameCanvas.state);
        Game.press(Game.FIRE);
        assertEquals(12, FarmGameCanvas.state);
        assertEquals(34, GameData.missionStartTextId);
        assertNotNull(Game.renderer("currentText"));
        assertNotNull(Game.renderer("menu03Image"));
        Game.press(Game.FIRE);
        assertEquals(27, FarmGameCanvas.state);
        Game.press(Game.FIRE);
        assertEquals(10, FarmGameCanvas.state);
        assertEquals(1000, GameData.money);
        assertEquals(1, GameData.difficulty);
        int[][] field = (int[][]) Game.get("fieldGrid");
        assertEquals(5, field[14][7]);
        assertEquals(20, field[15][8]);
    }
}
