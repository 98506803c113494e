/*
 * On the farm, LEFT moves the cursor from row 19 to 20 and DOWN from column 10 to 11. Fifteen UPs
 * stop at minCol with the view shifted, and twenty LEFTs stop at maxRow. In the tool menu, UP and
 * DOWN wrap through rows 0–3 of column 1. LEFT does nothing off row 2 and wraps from column 0 to 5
 * on it, and taking code 2 sets tool 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CursorTest {

    @Test
    public void arrowsMoveTheCursorInsideTheFieldAndTheToolMenuOverItsCross() throws Exception {
        Game.start();
        Game.toFarm();
        Game.press(Game.LEFT, Game.DOWN);
        assertEquals(20, GameData.cursorRow);
        assertEquals(11, GameData.cursorCol);
        int cameraX = GameData.cameraOffsetX;
        int firstColumn = GameData.defaultSpeed;
        for (int i = 0; i < 15; i++) {
            Game.press(Game.UP);
        }
        assertEquals(GameData.minCol, GameData.cursorCol);
        assertTrue(GameData.cameraOffsetX > cameraX);
        assertTrue(GameData.defaultSpeed < firstColumn);
        for (int i = 0; i < 20; i++) {
            Game.press(Game.LEFT);
        }
        assertEquals(GameData.maxRow, GameData.cursorRow);

        Game.press(Game.SOFT_LEFT);
        assertEquals(11, FarmGameCanvas.state);
        Game.press(Game.UP, Game.UP);
        assertEquals(3, GameData.toolMenuItems[GameData.menuRow][GameData.menuCol]);
        Game.press(Game.LEFT);
        assertEquals(1, GameData.menuCol);
        Game.press(Game.UP);
        assertEquals(3, GameData.menuRow);
        Game.press(Game.DOWN, Game.DOWN, Game.DOWN, Game.LEFT, Game.LEFT);
        assertEquals(5, GameData.menuCol);
        Game.press(Game.LEFT, Game.FIRE);
        assertEquals(2, GameData.toolMenuItems[2][4]);
        assertEquals(10, FarmGameCanvas.state);
        assertEquals(0, GameData.tool);
    }
}
