/*
 * Starts a new game while a save exists. The save must be deleted, and every listed GameData field
 * must be back to the value it had right after start. The money, set to 1 by hand first, is one of
 * them. The farm must also be rebuilt, not read from the empty saved grid.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameOverSaveTest {

    @Test
    public void newGameDeletesTheSaveAndStartsAfresh() throws Exception {
        Game.start();
        String[] fields = {"money", "difficulty", "cursorRow", "cursorCol", "playerRow", "playerCol", "cameraOffsetX",
                "cameraOffsetY", "defaultSpeed", "defaultWidth", "defaultRange", "defaultHeight", "savedX", "savedY",
                "resetSpeed", "resetRange", "screenCenterX", "screenCenterY", "tool", "storageCapacity", "tomatoStock"};
        // This records the values a fresh start gives, to compare with after the new game.
        int[] first = new int[fields.length];
        for (int i = 0; i < fields.length; i++) {
            first[i] = GameData.class.getField(fields[i]).getInt(null);
        }
        Game.writeSave(new int[40][40], 3, 4, 12, 5000);
        GameData.money = 1;
        // With a save present, the main menu's first item leads to a choice, and DOWN then FIRE
        // takes the new game into the intro (state 23).
        Game.press(Game.FIRE, Game.FIRE, Game.DOWN, Game.FIRE);
        assertEquals(23, FarmGameCanvas.state);
        StringRecordStore store = new StringRecordStore("Bd_GamesHappyFarmer");
        store.readAll();
        assertEquals(0, store.recordCount);
        for (int i = 0; i < fields.length; i++) {
            assertEquals(fields[i], first[i], GameData.class.getField(fields[i]).getInt(null));
        }
        // The saved grid was all zeros, so a 20 at (15, 8) shows the farm was rebuilt.
        assertEquals(20, ((int[][]) Game.get("fieldGrid"))[15][8]);
    }
}
