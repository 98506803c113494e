/*
 * Uses the farm's tool menu. Tool 5 clears ploughed cells, and the storage view (state 17) shows
 * no kinds. Tool 3 shows the mission briefing, and tool 6 asks before returning to the main menu.
 * SOFT_LEFT reopens the menu before each tool, and each screen closes back to state 11.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class ToolMenuTest {

    @Test
    public void destroyStorageMissionAndBackToTheMainMenu() throws Exception {
        Game.start();
        Game.toFarm();
        Game.moveCursorTo(21, 12);
        Game.tool(4);
        Game.work(2, 2);
        Game.tool(5);
        Game.moveCursorTo(21, 12);
        // FIRE, DOWN, FIRE clears (21, 12) and (21, 13), while (22, 12) of the ploughed 2×2 stays
        // 1.
        Game.press(Game.FIRE, Game.DOWN, Game.FIRE);
        int[][] field = (int[][]) Game.get("fieldGrid");
        assertEquals(0, field[21][12]);
        assertEquals(0, field[21][13]);
        assertEquals(1, field[22][12]);

        Game.tool(7);
        assertEquals(17, FarmGameCanvas.state);
        assertEquals(0, ((Integer) Game.get("storageKinds")).intValue());
        Game.press(Game.FIRE);
        assertEquals(11, FarmGameCanvas.state);

        Game.press(Game.SOFT_LEFT);
        Game.tool(3);
        assertEquals(12, FarmGameCanvas.state);
        Game.press(Game.FIRE, Game.FIRE);
        assertEquals(11, FarmGameCanvas.state);

        Game.press(Game.SOFT_LEFT);
        Game.tool(6);
        assertEquals(24, FarmGameCanvas.state);
        assertNotNull(Game.renderer("returnMenuImage"));
        // SOFT_RIGHT cancels the return question, and FIRE on it goes to the main menu.
        Game.press(Game.SOFT_RIGHT);
        assertEquals(11, FarmGameCanvas.state);
        Game.press(Game.SOFT_LEFT);
        Game.tool(6);
        Game.press(Game.FIRE);
        assertEquals(2, FarmGameCanvas.state);
    }
}
