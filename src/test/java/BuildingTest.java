/*
 * Takes the tomato building through its life with two harvested tomatoes in store. The market's
 * building tab leaves it unbought at first; at level 4 with 20000 it is bought for 5000 and placed
 * at 24, 15, with code 5 on that cell and 18 over rows 22–28, columns 16–21. Reopening the tab
 * charges nothing. On its screen, two upgrades of 2500 each raise tomatoStock from 3 to 9 and a
 * third is refused with Capacity Full. One production runs and the next is refused with NO CROPS.
 * Selling returns 2500 and clears the cells and the ownership.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class BuildingTest {

    @Test
    public void buyPlaceUpgradeProduceAndSell() throws Exception {
        Game.start();
        Game.toFarm();
        Game.tomatoes(2, true);
        Game.tool(8);
        Game.press(Game.RIGHT, Game.FIRE);
        assertEquals(14, FarmGameCanvas.state);
        assertFalse(GameData.hasTomatoBuilding);

        GameData.difficulty = 4;
        GameData.money = 20000;
        Game.press(Game.FIRE);
        assertEquals(15000, GameData.money);
        Game.moveCursorTo(24, 15);
        Game.press(Game.FIRE);
        int[][] field = (int[][]) Game.get("fieldGrid");
        assertEquals(5, field[24][15]);
        assertEquals(18, field[22][16]);
        assertEquals(18, field[28][21]);
        assertEquals(0, GameData.cursorIcon);
        Game.tool(8);
        Game.press(Game.FIRE);
        assertEquals(14, FarmGameCanvas.state);
        assertEquals(15000, GameData.money);
        Game.press(Game.SOFT_LEFT, Game.SOFT_LEFT);

        Game.moveCursorTo(25, 17);
        Game.press(Game.FIRE, Game.RIGHT);
        assertEquals(15, FarmGameCanvas.state);
        Game.act();
        assertEquals(6, GameData.tomatoStock);
        assertEquals(12500, GameData.money);
        Game.press(Game.FIRE);
        Game.act();
        assertEquals(9, GameData.tomatoStock);
        Game.press(Game.FIRE);
        Game.refused("Capacity Full");
        assertEquals(9, GameData.tomatoStock);
        assertEquals(10000, GameData.money);

        Game.press(Game.RIGHT);
        Game.act();
        assertEquals(13, GameData.inventory[0]);
        assertEquals(13, GameData.inventory[1]);
        Game.press(Game.FIRE);
        Game.refused("NO CROPS");

        Game.press(Game.LEFT, Game.LEFT);
        Game.act();
        assertEquals(12500, GameData.money);
        assertEquals(0, field[25][17]);
        assertEquals(0, field[24][15]);
        assertFalse(GameData.hasTomatoBuilding);
    }
}
