/*
 * Makes mission 1 run out of time three times, once after selling two tomatoes before each
 * timeout. Retrying without a save rebuilds a fresh farm. Retrying with a save restores the saved
 * money. Either way the goals come back in full. A last timeout answered with SOFT_RIGHT goes to
 * the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class TimeUpTest {

    private static void runOutOfTime() throws Exception {
        // With 1 left on the clock, the paint loop soon reaches the time-up state (20). The extra
        // paint after it loads that screen's images.
        Game.set("missionTime", new Integer(1));
        Game.paintUntil(new Game.Condition() {
            public boolean holds() {
                return FarmGameCanvas.state == 20;
            }
        }, 1000, 5);
        Game.paint();
    }

    /**
     * Sells two of mission 1's six tomatoes, so four are still needed.
     */
    private static void sellTwoTomatoes() throws Exception {
        Game.tomatoes(2, true);
        Game.payout();
        assertEquals(4, GameData.missionNeeds[0][0]);
    }

    @Test
    public void timeUpRetriesWithTheFullGoalsFromTheSaveOrANewGameOrGoesToTheMainMenu() throws Exception {
        Game.start();
        Game.toFarm();
        sellTwoTomatoes();
        runOutOfTime();
        assertNotNull(Game.renderer("timeoutImage"));
        assertNotNull(Game.renderer("againImage"));
        // Without a save, a retry resets to 1000 money with the tomato goal back at 6. It also
        // clears the cell at (19, 10).
        Game.press(Game.FIRE);
        assertEquals(19, FarmGameCanvas.state);
        assertEquals(1000, GameData.money);
        assertEquals(6, GameData.missionNeeds[0][0]);
        assertEquals(0, ((int[][]) Game.get("fieldGrid"))[19][10]);

        // Three FIRE presses pass the map, briefing and goals screens and return to the farm.
        Game.press(Game.FIRE, Game.FIRE, Game.FIRE);
        sellTwoTomatoes();
        // The save carries the current field and 4321 money, which the next retry must read back.
        Game.writeSave((int[][]) Game.get("fieldGrid"), 2, 0, 5, 4321);
        runOutOfTime();
        Game.press(Game.FIRE);
        assertEquals(19, FarmGameCanvas.state);
        assertEquals(4321, GameData.money);
        // The two tomatoes sold before the save do not count: the goal is back at 6.
        assertEquals(6, GameData.missionNeeds[0][0]);

        Game.press(Game.FIRE, Game.FIRE, Game.FIRE);
        assertEquals(10, FarmGameCanvas.state);
        sellTwoTomatoes();
        runOutOfTime();
        Game.press(Game.FIRE);
        assertEquals(6, GameData.missionNeeds[0][0]);

        Game.press(Game.FIRE, Game.FIRE, Game.FIRE);
        runOutOfTime();
        Game.press(Game.SOFT_RIGHT);
        assertEquals(2, FarmGameCanvas.state);
    }
}
