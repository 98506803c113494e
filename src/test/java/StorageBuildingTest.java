/*
 * Opens the storage building's menu (state 15) from the farm. Selling the storage is refused as
 * forbidden, and an upgrade at 1000 money is refused for lack of money. With 10000, four upgrades
 * raise the capacity in steps of 10. A fifth upgrade changes nothing, and a larger store takes one
 * more tomato.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StorageBuildingTest {

    @Test
    public void theStorageIsNotForSaleAndGrowsByTenUpToFifty() throws Exception {
        Game.start();
        Game.toFarm();
        Game.moveCursorTo(15, 9);
        Game.press(Game.FIRE);
        assertEquals(15, FarmGameCanvas.state);
        Game.refused("Forbidden");
        assertNotNull(Game.renderer("forbiddenImage"));
        Game.press(Game.RIGHT);
        Game.refused("No Money");
        assertEquals(10, GameData.storageCapacity);

        GameData.money = 10000;
        // Four upgrades take the capacity from 10 to 50 and spend 5000 in all; FIRE closes each
        // upgrade's screen.
        for (int capacity = 20; capacity <= 50; capacity += 10) {
            Game.act();
            assertEquals(capacity, GameData.storageCapacity);
            Game.press(Game.FIRE);
        }
        assertEquals(5000, GameData.money);
        Game.act();
        assertEquals(50, GameData.storageCapacity);

        // With 40 stored against a capacity of 50, one more harvested tomato still fits.
        GameData.storedCount = 40;
        Game.tomatoes(1, true);
        assertEquals(41, GameData.storedCount);
    }
}
