/*
 * Harvests two ripe tomatoes twice. With storage capacity 0, nothing is stored, the cells keep
 * code 2 and the selection is cleared. With capacity 10 and 44 XP at level 3, the two tomatoes
 * bring the XP to 46, so state 16 shows level 4, fire shows its building reward, and a second fire
 * returns to the farm.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FullStorageTest {

    @Test
    public void aFullStorageStopsTheHarvestAndLevelFourGivesTheTomatoBuilding() throws Exception {
        Game.start();
        Game.toFarm();
        Game.tomatoes(2, false);
        GameData.storageCapacity = 0;
        Game.tool(1);
        Game.moveCursorTo(21, 12);
        Game.work(2, 1);
        int[][] field = (int[][]) Game.get("fieldGrid");
        assertEquals(2, field[21][12]);
        assertEquals(2, field[21][13]);
        assertEquals(0, GameData.storedCount);
        assertEquals(0, ((int[][]) Game.get("selectionGrid"))[21][13]);

        GameData.storageCapacity = 10;
        GameData.difficulty = 3;
        GameData.levelIndex = 2;
        GameData.experience = 44;
        Game.tool(1);
        Game.moveCursorTo(21, 12);
        Game.work(2, 1);
        assertEquals(2, GameData.storedCount);
        assertEquals(16, FarmGameCanvas.state);
        assertEquals(4, GameData.difficulty);
        Game.press(Game.FIRE);
        assertTrue(((Boolean) Game.get("showBuildingReward")).booleanValue());
        assertEquals(0, GameData.levelBuildings[GameData.difficulty - 2]);
        Game.press(Game.FIRE);
        assertEquals(10, FarmGameCanvas.state);
    }
}
