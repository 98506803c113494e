import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FullStorageTest {

    @Test
    public void aFullStorageStopsTheHarvest() throws Exception {
        Game.start();
        Game.toFarm();
        Game.tomatoes(2, false);
        GameData.maxHitCount = 0;
        Game.tool(1);
        Game.moveCursorTo(21, 12);
        Game.work(2, 1);
        int[][] field = (int[][]) Game.get("fieldGrid");
        assertEquals(2, field[21][12]);
        assertEquals(2, field[21][13]);
        assertEquals(0, GameData.hitCombo);
        assertEquals(0, ((int[][]) Game.get("selectionGrid"))[21][13]);
    }
}
