/*
 * Picks the fourth main-menu item and checks that the game ends. The emulator's message listener
 * catches the text of the request it makes, which must end with the descriptor's URL.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class TellAFriendTest {

    @Test
    public void tellAFriendRequestsTheDescriptorsUrlAndQuits() throws Exception {
        final StringBuffer shown = new StringBuffer();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                shown.append(text);
            }
        });
        Game.start();
        Game.press(Game.FIRE, Game.DOWN, Game.DOWN, Game.DOWN);
        // This item is confirmed with key rather than press.
        Game.key(Game.FIRE);
        assertTrue(Game.ended());
        assertTrue(shown.toString(), shown.toString().endsWith("http://localhost/"));
    }
}
