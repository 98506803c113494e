/*
 * Wraps the whole text again on every paint, breaking at newlines and wherever the font's
 * character widths pass the box width, then draws from topLine inside a clip on the box. Paint
 * leaves lineCount and visibleLines behind for scroll, so scrolling uses the counts from the last
 * paint.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text wrapped to the box's width with the current font and clipped to the box. Up and down
 * move the text a line at a time.
 */
public final class TextBox {

    private int x;
    private int y;
    private int width;
    private int height;
    private int color;
    /**
     * Empty text paints as one empty line.
     */
    private String text = "";
    /**
     * Index of the first line shown, and the line counts from the last paint.
     */
    private int topLine = 0;
    private int lineCount = 0;
    private int visibleLines = 1;

    /**
     * The last argument is not used.
     */
    public TextBox(int x, int y, int width, int height, int unused) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void setText(String text) {
        this.text = text;
        topLine = 0;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void paint(Graphics g) {
        Font font = g.getFont();
        Vector lines = new Vector();
        int start = 0;
        int lineWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                lines.addElement(text.substring(start, i));
                start = i + 1;
                lineWidth = 0;
            } else if (c != '\r') {
                lineWidth += font.charWidth(c);
                // The line breaks before the character that overflowed, which then opens the next
                // line with its own width.
                if (lineWidth > width) {
                    lines.addElement(text.substring(start, i));
                    start = i;
                    lineWidth = font.charWidth(c);
                }
            }
        }
        lines.addElement(text.substring(start));
        lineCount = lines.size();
        // The count is at least 1; a height of 60 with a 14-pixel font gives 4.
        visibleLines = Math.max(1, height / font.getHeight());
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        // clipRect intersects the box with the caller's clip, and the clip saved above is put back
        // after drawing.
        g.clipRect(x, y, width, height);
        g.setColor(color);
        // Lines below the box are drawn too and are hidden only by the clip.
        for (int i = topLine; i < lineCount; i++) {
            String line = (String) lines.elementAt(i);
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            g.drawString(line, x, y + (i - topLine) * font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * true shows the line above, false the line below while more text lies below the box.
     */
    public final void scroll(boolean up) {
        if (up) {
            if (topLine > 0) {
                topLine--;
            }
        } else if (topLine + visibleLines < lineCount) {
            topLine++;
        }
    }
}
