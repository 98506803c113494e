/*
 * Pays out two stored tomatoes and checks the money, the storage and mission 1's remaining tomato
 * goal, then the screen that tool 9 opens and FIRE closes.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PayoutTest {

    @Test
    public void thePayoutPaysTheHarvestEmptiesTheStorageAndCountsTheGoals() throws Exception {
        Game.start();
        Game.toFarm();
        Game.tomatoes(2, true);
        int money = GameData.money;
        assertEquals(2, GameData.storedCount);
        Game.payout();
        // Two tomatoes at 70 each add 140, and the goal drops from 6 to 4.
        assertEquals(money + 140, GameData.money);
        assertEquals(0, GameData.storedCount);
        assertEquals(4, GameData.missionNeeds[0][0]);
        assertEquals(10, FarmGameCanvas.state);
        Game.tool(9);
        assertEquals(18, FarmGameCanvas.state);
        Game.press(Game.FIRE);
        assertEquals(11, FarmGameCanvas.state);
    }
}
