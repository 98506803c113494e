/*
 * Ploughs a 2×2 area at 25 per cell, first with enough money and then with only 30. With 30, one
 * cell is ploughed and the work stops. It leaves no pause and no selection marks on the 40×40
 * grid.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PloughTest {

    @Test
    public void ploughsTheAreaAtTwentyFiveACellAndStopsWhenMoneyRunsOut() throws Exception {
        Game.start();
        Game.toFarm();
        Game.moveCursorTo(21, 12);
        Game.tool(4);
        Game.work(2, 2);
        int[][] field = (int[][]) Game.get("fieldGrid");
        assertEquals(1, field[21][12]);
        assertEquals(1, field[21][13]);
        assertEquals(1, field[22][12]);
        assertEquals(1, field[22][13]);
        // Four cells at 25 each cost 100, so the money goes from 1000 to 900.
        assertEquals(900, GameData.money);
        assertTrue(GameData.playerRow >= 21 && GameData.playerCol >= 12);

        // 30 pays for one cell, leaving 5, which cannot cover the next 25, so three cells of this
        // area stay unploughed.
        GameData.money = 30;
        Game.moveCursorTo(24, 12);
        Game.tool(4);
        Game.work(2, 2);
        assertEquals(5, GameData.money);
        assertEquals(1, field[24][12] + field[24][13] + field[25][12] + field[25][13]);
        assertFalse(((Boolean) Game.get("paused")).booleanValue());
        int[][] marks = (int[][]) Game.get("selectionGrid");
        // Every selection mark must be cleared after the stopped work, not only those in the area.
        for (int r = 0; r < 40; r++) {
            for (int c = 0; c < 40; c++) {
                assertEquals(0, marks[r][c]);
            }
        }
    }
}
