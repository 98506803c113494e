import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class MarketTest {

    @Test
    public void browsesBothTabsRefusesLockedItemsAndSowsTheSeedTaken() throws Exception {
        Game.start();
        Game.toFarm();
        Game.moveCursorTo(21, 12);
        Game.tool(4);
        Game.work(2, 1);

        Game.tool(8);
        assertEquals(14, FarmGameCanvas.state);
        Game.press(Game.DOWN, Game.RIGHT);
        assertEquals(45, GameData.turnCount);
        assertEquals(110, GameData.goldCount);
        assertEquals(2, GameData.killCount);
        Game.press(Game.RIGHT, Game.FIRE);
        assertEquals(2, GameData.gemCount);
        assertEquals(14, FarmGameCanvas.state);
        assertNotNull(Game.renderer("buyImage"));
        assertNotNull(Game.renderer("menu05Image"));
        assertNotNull(Game.renderer("plantsImage"));
        Game.press(Game.UP, Game.RIGHT);
        assertEquals(5000, GameData.turnCount);
        assertNotNull(Game.renderer("buildingsImage"));
        Game.press(Game.FIRE);
        assertEquals(14, FarmGameCanvas.state);
        assertEquals(950, GameData.maxGold);
        Game.press(Game.LEFT, Game.DOWN, Game.LEFT, Game.FIRE);
        assertEquals(10, FarmGameCanvas.state);
        assertEquals(1, GameData.spawnLimit);

        Game.moveCursorTo(21, 12);
        Game.work(2, 1);
        int[][] field = (int[][]) Game.get("fieldGrid");
        assertEquals(2, field[21][12]);
        assertEquals(2, field[21][13]);
        assertEquals(860, GameData.maxGold);
        assertEquals(2, GameData.scrollOffset);
        assertEquals(1, ((Plant[]) Game.get("gameObjects"))[1].type);
    }
}
