/*
 * Follows tomato plants from sowing to harvest. One plant is grown a stage per call and the other
 * is pushed past ripeness. The ripe one is harvested with experience set just short of a level,
 * which checks the field cell, the storage, the pending income and the level screen. After that
 * screen is closed, the storage view must list the single stored crop.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HarvestTest {

    @Test
    public void plantsGrowStageByStageAndTheRipeHarvestGivesCropMoneyXpAndALevel() throws Exception {
        Game.start();
        Game.toFarm();
        Game.sowTomatoes(2);
        Plant[] plants = (Plant[]) Game.get("gameObjects");
        // Each grow call raises the stage by exactly one: 1, 2, 3, 4, and then 5 after the loop.
        for (int stage = 1; stage < 5; stage++) {
            assertEquals(stage, plants[0].growthStage);
            Game.grow(plants[0]);
        }
        assertEquals(5, plants[0].growthStage);
        // Seven calls take the second plant from 1 to 8, so growth does not stop at stage 5.
        Game.grow(plants[1]);
        Game.grow(plants[1]);
        Game.grow(plants[1]);
        Game.grow(plants[1]);
        Game.grow(plants[1]);
        Game.grow(plants[1]);
        Game.grow(plants[1]);
        assertEquals(8, plants[1].growthStage);

        // At 9 experience, this harvest's reward triggers a level-up: difficulty goes from 1 to 2
        // and experience restarts at 0.
        GameData.experience = 9;
        Game.tool(1);
        Game.moveCursorTo(21, 12);
        Game.work(2, 1);
        int[][] field = (int[][]) Game.get("fieldGrid");
        // The harvested cell changes from 2 to 4, while its unripe neighbour in the two-cell area
        // stays 2.
        assertEquals(4, field[21][12]);
        assertEquals(2, field[21][13]);
        assertEquals(1, GameData.storedCount);
        assertEquals(0, GameData.inventory[0]);
        // One tomato brings 70 pending income, which is why PayoutTest expects 140 for two.
        assertEquals(70, ((Integer) Game.get("pendingIncome")).intValue());
        assertEquals(16, FarmGameCanvas.state);
        // The level screen (state 16) loads its level, purchase and plants images only when
        // painted, so the paint call comes before the checks.
        Game.paint();
        assertNotNull(Game.renderer("levelImage"));
        assertNotNull(Game.renderer("purchaseImage"));
        assertNotNull(Game.renderer("plantsImage"));
        assertEquals(2, GameData.difficulty);
        assertEquals(0, GameData.experience);
        assertFalse(((Boolean) Game.get("pendingBuildingReward")).booleanValue());
        Game.press(Game.FIRE);
        assertEquals(10, FarmGameCanvas.state);

        // The storage view (state 17) lists one kind, and its summary row 0 has a count of 1 in
        // column 1.
        Game.tool(7);
        assertEquals(17, FarmGameCanvas.state);
        assertEquals(1, ((Integer) Game.get("storageKinds")).intValue());
        assertTrue(((int[][]) Game.get("storageSummary"))[0][1] == 1);
    }
}
