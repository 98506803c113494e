/*
 * Loads a TextTable in two formats and checks that text ids count from 1. A reload must drop the
 * earlier texts, and ids with no text must give null.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class TextTableTest {

    private static ByteArrayInputStream stream(String data) throws Exception {
        return new ByteArrayInputStream(data.getBytes("UTF-8"));
    }

    @Test
    public void numbersCountFromOneAndAReloadReplacesTheTexts() throws Exception {
        TextTable table = new TextTable();
        // Texts are split on spaces and line ends, and empty pieces are skipped: the stream yields
        // 1 = "3", 2 = "0" and 3 = "96".
        table.load(stream("3  0\n\n96\r\n"), null, 3, 10);
        assertEquals("3", table.getText(1));
        assertEquals("0", table.getText(2));
        assertEquals("96", table.getText(3));
        assertNull(table.getText(4));

        table.load(null, stream("7=Sound On\r\n12=Do you want to try again?\n9=Yes=No"), 0, 20);
        assertNull(table.getText(1));
        assertEquals("Sound On", table.getText(7));
        assertEquals("Do you want to try again?", table.getText(12));
        assertEquals("Yes=No", table.getText(9));
        assertNull(table.getText(13));
        assertNull(table.getText(25));
    }
}
