/*
 * Loads one sheet image from a resource and draws single cells of it, working out the cell size
 * from the sheet and the grid on each call.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A sprite sheet cut into a grid of equal frames, counted from 1 row by row.
 */
public final class Entity {

    private Image sheet;

    public Entity(String path) throws IOException {
        sheet = Image.createImage(path);
    }

    /**
     * Draws frame of a cols × rows grid with its top-left corner at x, y.
     */
    public final void draw(Graphics g, int frame, int x, int y, int cols, int rows) {
        int width = sheet.getWidth() / cols;
        int height = sheet.getHeight() / rows;
        // Frame 6 on a 128 × 64 sheet in 4 × 2 cells gives 32 × 32 cells with the source corner at
        // (32, 32). The frame must be 1 or more.
        g.drawRegion(sheet, (frame - 1) % cols * width, (frame - 1) / cols * height, width, height, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
