/*
 * Reads a whole stream into memory, decodes it as UTF-8 and fills an array indexed by id. When
 * both streams are given, the numbers stream is the one read.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Numbered strings read from a UTF-8 resource. A numbers stream holds entries separated by white
 * space, numbered from 1. A text stream holds one "id=text" line per entry. load replaces
 * whatever the table held, and getText gives null for an id without an entry.
 */
public final class TextTable {

    private String[] entries = new String[0];

    public TextTable() {
    }

    /**
     * Reads the one stream given. capacity bounds the ids; the third argument is not used.
     */
    public final void load(InputStream numbers, InputStream text, int unused, int capacity) throws IOException {
        // The array is replaced before reading, so a failed read leaves a table of nulls. Ids must
        // be below capacity, or storing an entry throws ArrayIndexOutOfBoundsException.
        entries = new String[capacity];
        InputStream in = numbers != null ? numbers : text;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // The loop stops at the end of the stream (−1) and also on a read that returns 0 bytes.
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        String data = new String(bytes.toByteArray(), "UTF-8");
        int id = 1;
        int start = 0;
        while (start < data.length()) {
            int end = start;
            if (numbers != null) {
                // Any character up to and including a space separates entries. A run of such
                // characters adds no empty entries, and id 0 always stays null.
                while (end < data.length() && data.charAt(end) > ' ') {
                    end++;
                }
                if (end > start) {
                    entries[id++] = data.substring(start, end);
                }
                start = end + 1;
            } else {
                end = data.indexOf('\n', start);
                if (end < 0) {
                    end = data.length();
                }
                // A \r before the \n is dropped from the line.
                String line = data.substring(start, end > start && data.charAt(end - 1) == '\r' ? end - 1 : end);
                int equals = line.indexOf('=');
                if (equals > 0) {
                    // Lines without an = or starting with one are skipped. The part before the =
                    // must be a decimal number, or parseInt throws NumberFormatException.
                    entries[Integer.parseInt(line.substring(0, equals))] = line.substring(equals + 1);
                }
                start = end + 1;
            }
        }
    }

    public final String getText(int id) {
        return id >= 0 && id < entries.length ? entries[id] : null;
    }
}
