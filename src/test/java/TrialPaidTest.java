/*
 * Completes mission 1 and buys the full version. The first send fails (dialog 3). setPaid(true)
 * makes every later send report that it went out. The third successful send unlocks the game
 * (dialog 2), and a true flag is stored in record 1 of the sending store. The game then goes on to
 * mission 2, whose start text is 36.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;

public class TrialPaidTest {

    @Test
    public void enoughPaidMessagesUnlockTheFullVersionAndTheNextMission() throws Exception {
        Game.start();
        Game.toFarm();
        Game.completeFirstMission();
        Game.press(Game.FIRE, Game.SOFT_LEFT);
        // Before setPaid, the send fails and the dialog offers a retry.
        assertEquals(3, Game.dialogAfterSending());

        SmsInfoProvider.setPaid(true);
        Game.press(Game.SOFT_LEFT);
        // Each success before the third leaves the dialog in state 0. The text then counts the
        // messages sent so far, one here.
        assertEquals(0, Game.dialogAfterSending());
        String text = (String) Game.get("dialogText");
        assertTrue(text, text.indexOf("已经发送1条短信") > 0);
        Game.press(Game.SOFT_LEFT);
        assertEquals(0, Game.dialogAfterSending());
        Game.press(Game.SOFT_LEFT);
        // Three messages are needed, so the third success gives state 2.
        assertEquals(2, Game.dialogAfterSending());

        RecordStoreHelper record = new RecordStoreHelper();
        record.open("SENDRMS1022");
        DataInputStream in = record.getDataStream(1);
        assertTrue(in.readBoolean());
        record.close();

        Game.press(Game.SOFT_LEFT);
        assertEquals(19, FarmGameCanvas.state);
        Game.press(Game.FIRE);
        assertEquals(12, FarmGameCanvas.state);
        assertEquals(36, GameData.missionStartTextId);
    }
}
