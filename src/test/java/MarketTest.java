/*
 * Checks the market (state 14) across its seed and building tabs. Prices, sheet rows and the
 * refusal of locked or unaffordable items are read from the renderer and from GameData. A seed
 * bought there is then sown on the area ploughed first. The plantsRow helper paints once into a
 * Graphics that records only drawRegion calls. It does this so the sheet row of a crop's name can
 * be read.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MarketTest {

    /**
     * Paints the market once and gives the row of the plants sheet that the crop's name is cut
     * from.
     */
    private static int plantsRow() throws Exception {
        final Image plants = (Image) Game.renderer("plantsImage");
        // A one-element array lets the anonymous Graphics write the result. It stays -1 when the
        // plants sheet is never drawn.
        final int[] row = {-1};
        // The paint runs on the game thread, so it does not race the game's own updates to the
        // canvas state.
        Game.onGameThread(new Runnable() {
            public void run() {
                Game.canvas.paint(new Graphics() {
                    public void drawRegion(Image image, int x, int y, int w, int h, int t, int dx, int dy, int a) {
                        if (image == plants) {
                            // Rows on the sheet are h pixels tall, so y / h is the row: a cut at y
                            // 96 with h 8 gives row 12.
                            row[0] = y / h;
                        }
                    }
                });
            }
        });
        return row[0];
    }

    @Test
    public void browsesBothTabsRefusesLockedItemsAndSowsTheSeedTaken() throws Exception {
        Game.start();
        Game.toFarm();
        Game.moveCursorTo(21, 12);
        Game.tool(4);
        // Ploughing two cells at 25 each leaves 950 of the starting 1000. The refused building
        // purchase below must not change that amount.
        Game.work(2, 1);

        Game.tool(8);
        assertEquals(14, FarmGameCanvas.state);
        Game.press(Game.DOWN, Game.RIGHT);
        // The seed at index 1 costs 45 to buy, sells for 110, and gives 2 experience.
        assertEquals(45, GameData.buyPrice);
        assertEquals(110, GameData.sellPrice);
        assertEquals(2, GameData.xpReward);
        // At difficulty 1 the seed at index 2 is locked, so FIRE there leaves the market open.
        Game.press(Game.RIGHT, Game.FIRE);
        assertEquals(2, GameData.seedIndex);
        assertEquals(14, FarmGameCanvas.state);
        assertNotNull(Game.renderer("buyImage"));
        assertNotNull(Game.renderer("menu05Image"));
        assertNotNull(Game.renderer("plantsImage"));
        // Crops 8 to 12 are named from the plants rows that the level screen cuts for them.
        int[] levelScreenRows = {12, 8, 9, 10, 11};
        for (int crop = 8; crop <= 12; crop++) {
            // RIGHT steps one seed at a time, so the loop stops exactly on each crop from 8 to 12.
            while (GameData.seedIndex != crop) {
                Game.press(Game.RIGHT);
            }
            assertEquals(levelScreenRows[crop - 8], plantsRow());
        }
        while (GameData.seedIndex != 2) {
            Game.press(Game.LEFT);
        }
        // UP switches to the buildings tab, and RIGHT reaches an item priced at 5000.
        Game.press(Game.UP, Game.RIGHT);
        assertEquals(5000, GameData.buyPrice);
        assertNotNull(Game.renderer("buildingsImage"));
        // Difficulty 4 lifts the level lock, so the only refusal left is the 950 of money against
        // the 5000 price. The paint shows the no-money image at its file's height.
        GameData.difficulty = 4;
        Game.paint();
        assertEquals(Image.createImage("/chinaimage/no_money.png").getHeight(), ((Image) Game.renderer("noMoneyImage")).getHeight());
        Game.press(Game.FIRE);
        assertEquals(14, FarmGameCanvas.state);
        assertEquals(950, GameData.money);
        // LEFT, DOWN and LEFT return to the seed tab at index 1, and FIRE buys that seed and goes
        // back to the farm.
        Game.press(Game.LEFT, Game.DOWN, Game.LEFT, Game.FIRE);
        assertEquals(10, FarmGameCanvas.state);
        assertEquals(1, GameData.seedType);

        Game.moveCursorTo(21, 12);
        // Sowing both ploughed cells at 45 each costs 90, which takes the money from 950 to 860.
        Game.work(2, 1);
        int[][] field = (int[][]) Game.get("fieldGrid");
        assertEquals(2, field[21][12]);
        assertEquals(2, field[21][13]);
        assertEquals(860, GameData.money);
        assertEquals(2, GameData.plantSlotsUsed);
        assertEquals(1, ((Plant[]) Game.get("gameObjects"))[1].type);
    }
}
