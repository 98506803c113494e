import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameOverSaveTest {

    @Test
    public void newGameDeletesTheSaveAndStartsAfresh() throws Exception {
        Game.start();
        Game.writeSave(new int[40][40], 3, 4, 12, 5000);
        GameData.maxGold = 1;
        Game.press(Game.FIRE, Game.FIRE, Game.DOWN, Game.FIRE);
        assertEquals(23, FarmGameCanvas.state);
        StringRecordStore store = new StringRecordStore("Bd_GamesHappyFarmer");
        store.readAll();
        assertEquals(0, store.recordCount);
        assertEquals(1000, GameData.maxGold);
        assertEquals(20, ((int[][]) Game.get("fieldGrid"))[15][8]);
    }
}
