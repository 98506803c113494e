/*
 * Completes mission 1 and checks that the map's FIRE opens the purchase dialog (state 30). The
 * text must give the tariff of one free and two paid messages at 1 each, 2 in all, with 0 sent and
 * 3 needed. Moving up and down keeps dialog state 0. An unpaid send offers a retry without
 * counting a message, and SOFT_RIGHT then ends the game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TrialTest {

    @Test
    public void theNextMissionAsksForTheFullVersionAndAnUnpaidOrderOffersARetry() throws Exception {
        Game.start();
        Game.toFarm();
        Game.completeFirstMission();
        assertEquals(19, FarmGameCanvas.state);
        Game.press(Game.FIRE);
        assertEquals(30, FarmGameCanvas.state);
        String text = (String) Game.get("dialogText");
        assertTrue(text, text.indexOf("1条免费短信和2条收费短信，1元/条，合计2元") > 0);
        assertTrue(text, text.indexOf("已经发送0条短信，还需发送3条") > 0);
        // DOWN then UP leaves the dialog in state 0, the same as when it opened.
        Game.press(Game.DOWN, Game.UP);
        assertEquals(0, ((Byte) Game.get("dialogState")).byteValue());

        // SOFT_RIGHT moves the dialog to state 3 before anything is sent.
        Game.press(Game.SOFT_RIGHT);
        assertEquals(3, ((Byte) Game.get("dialogState")).byteValue());
        Game.press(Game.SOFT_LEFT);
        assertEquals(3, Game.dialogAfterSending());
        assertEquals(0, ((Integer) Game.get("smsSentCount")).intValue());
        // SOFT_RIGHT is sent with key rather than press.
        Game.key(Game.SOFT_RIGHT);
        assertTrue(Game.ended());
    }
}
