import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class TimeUpTest {

    private static void runOutOfTime() throws Exception {
        Game.set("missionTime", new Integer(1));
        Game.paintUntil(new Game.Condition() {
            public boolean holds() {
                return FarmGameCanvas.state == 20;
            }
        }, 1000, 5);
        Game.paint();
    }

    @Test
    public void timeUpRetriesFromTheSaveOrANewGameOrGoesToTheMainMenu() throws Exception {
        Game.start();
        Game.toFarm();
        Game.tool(4);
        Game.work(1, 1);
        assertEquals(975, GameData.maxGold);
        runOutOfTime();
        assertNotNull(Game.renderer("timeoutImage"));
        assertNotNull(Game.renderer("againImage"));
        Game.press(Game.FIRE);
        assertEquals(19, FarmGameCanvas.state);
        assertEquals(1000, GameData.maxGold);
        assertEquals(0, ((int[][]) Game.get("fieldGrid"))[19][10]);

        Game.press(Game.FIRE, Game.FIRE, Game.FIRE);
        Game.writeSave((int[][]) Game.get("fieldGrid"), 2, 2, 5, 4321);
        runOutOfTime();
        Game.press(Game.FIRE);
        assertEquals(19, FarmGameCanvas.state);
        assertEquals(4321, GameData.maxGold);
        assertEquals(2, FarmGameCanvas.missionIndex);

        Game.press(Game.FIRE, Game.FIRE, Game.FIRE);
        assertEquals(10, FarmGameCanvas.state);
        runOutOfTime();
        Game.press(Game.SOFT_RIGHT);
        assertEquals(2, FarmGameCanvas.state);
    }
}
