/*
 * Writes a save with Game.writeSave, then continues from the main menu through state 22 to the map
 * (state 19). It checks what was restored: level 3 with levelIndex 2, mission 4, the XP, the money
 * and the building cells, while a cell saved as 1 comes back as 0. It also writes 41 records, 0 to
 * 40, to a record store and expects all of them back, summing to 40 × 41 / 2 = 820.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContinueTest {

    @Test
    public void continueRestoresTheSavedFarmAndLeadsToTheMap() throws Exception {
        Game.start();
        int[][] field = new int[40][40];
        field[24][15] = 5;
        for (int r = 22; r <= 28; r++) {
            for (int c = 16; c <= 21; c++) {
                field[r][c] = 18;
            }
        }
        field[30][5] = 1;
        Game.writeSave(field, 3, 4, 12, 5000);

        Game.press(Game.FIRE, Game.FIRE);
        assertEquals(22, FarmGameCanvas.state);
        Game.press(Game.FIRE);
        assertEquals(19, FarmGameCanvas.state);
        assertEquals(3, GameData.difficulty);
        assertEquals(2, GameData.levelIndex);
        assertEquals(4, FarmGameCanvas.missionIndex);
        assertEquals(12, GameData.experience);
        assertEquals(5000, GameData.money);
        int[][] loaded = (int[][]) Game.get("fieldGrid");
        assertEquals(5, loaded[24][15]);
        assertEquals(18, loaded[28][21]);
        assertEquals(0, loaded[30][5]);
        assertEquals(0, loaded[15][8]);

        StringRecordStore store = new StringRecordStore("Bd_GamesMany");
        for (int i = 0; i < 41; i++) {
            store.writeString(String.valueOf(i));
        }
        String[] read = store.readAll();
        assertEquals(41, store.recordCount);
        int sum = 0;
        for (int i = 0; i < 41; i++) {
            sum += Integer.parseInt(read[i]);
        }
        assertEquals(820, sum);
    }
}
