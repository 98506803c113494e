/*
 * Boots the MIDlet headless and waits for the sound question; the helpers then build on one
 * another, from press (a key followed by a paint) through tool and work up to whole tasks such as
 * tomatoes and completeFirstMission. Time is faked: elapse moves every canvas clock back so that
 * the next paint sees that much time gone, which lets timed screens and growth run without real
 * waiting. Private canvas fields are read and written by reflection, and every call into the
 * canvas runs on the event thread through onGameThread, which blocks until it is done.
 */
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts Main in MicroEmulator headless, as the host does, and drives the game's canvas through
 * its own key handler and paint on the emulator's event thread. Each test class runs in a fresh
 * JVM, so each starts a fresh game.
 */
final class Game {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    /**
     * The canvas's clocks: moving them back makes the next paint see that much time gone.
     */
    private static final String[] CLOCKS = {"lastTick", "blinkTime", "walkTime", "clockTime", "actionTime", "incomeAnimTime"};

    /**
     * Set from FarmGameCanvas.instance while start waits, once state is 0 or more.
     */
    static FarmGameCanvas canvas;
    /**
     * The frame the last paint drew.
     */
    static Image screen;

    private Game() {
    }

    /**
     * Starts the game and waits, past the logos and the cover, for the sound question.
     */
    static void start() throws Exception {
        // The system class loader makes the emulator run the same classes the tests use, so the
        // FarmGameCanvas.state and GameData fields read here are the game's own.
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "--propertiesjad", "game.jad", "Main"});
        screen = Image.createImage(240, 320);
        // Polls every 50 ms for up to 201 rounds, about 10 s. Once the canvas is up, each round
        // moves the clocks on by 3000 ms so that the logos and the cover pass without a real wait.
        for (int i = 0; FarmGameCanvas.state != 29; i++) {
            if (i > 200) {
                throw new AssertionError("no sound question, state " + FarmGameCanvas.state);
            }
            Thread.sleep(50);
            if (FarmGameCanvas.state >= 0) {
                canvas = FarmGameCanvas.instance;
                elapse(3000);
                paint();
            }
        }
    }

    /**
     * From the sound question, answers Yes and starts a new game up to the farm.
     */
    static void toFarm() throws Exception {
        // Six fire presses must take the game from the sound question all the way to the farm; one
        // more screen on that path makes this throw.
        press(FIRE, FIRE, FIRE, FIRE, FIRE, FIRE);
        paint();
        if (FarmGameCanvas.state != 10) {
            throw new AssertionError("not on the farm, state " + FarmGameCanvas.state);
        }
    }

    /**
     * Moves the farm cursor with the arrow keys: LEFT is row + 1, RIGHT row − 1, DOWN col + 1, UP
     * col − 1.
     */
    static void moveCursorTo(int row, int col) throws Exception {
        // Rows are moved first, then columns. The cursor is held inside minRow..maxRow and
        // minCol..maxCol, so a target outside those bounds never ends these loops.
        while (GameData.cursorRow != row) {
            press(GameData.cursorRow < row ? LEFT : RIGHT);
        }
        while (GameData.cursorCol != col) {
            press(GameData.cursorCol < col ? DOWN : UP);
        }
    }

    /**
     * Opens the tool menu, moves over its cross to the item with the code and takes it.
     */
    static void tool(int code) throws Exception {
        press(SOFT_LEFT);
        int row = 0;
        int col = 0;
        // Every cell is scanned and the last match is kept, so a code missing from the table
        // leaves row 0, column 0.
        for (int r = 0; r < GameData.toolMenuItems.length; r++) {
            for (int c = 0; c < GameData.toolMenuItems[r].length; c++) {
                if (GameData.toolMenuItems[r][c] == code) {
                    row = r;
                    col = c;
                }
            }
        }
        // Only row 2 leads away from column 1, so the row is brought there first. RIGHT and DOWN
        // wrap round, as CursorTest shows, so the loops reach a target on either side.
        if (col != 1) {
            while (GameData.menuRow != 2) {
                press(DOWN);
            }
        }
        while (GameData.menuCol != col) {
            press(RIGHT);
        }
        while (GameData.menuRow != row) {
            press(DOWN);
        }
        press(FIRE);
    }

    /**
     * On the farm with a tool: opens the area selection at the cursor, grows it to width columns
     * (DOWN) and height rows (LEFT), confirms, and lets the farmer do the job.
     */
    static void work(int width, int height) throws Exception {
        press(FIRE);
        for (int i = 1; i < width; i++) {
            press(DOWN);
        }
        for (int i = 1; i < height; i++) {
            press(LEFT);
        }
        press(FIRE);
        // Paints in 100 ms steps, at most 2000 of them, until the canvas's paused flag is false.
        paintUntil(new Condition() {
            public boolean holds() throws Exception {
                return !((Boolean) get("paused")).booleanValue();
            }
        }, 100, 2000);
    }

    /**
     * Takes seed index from the market's seeds tab.
     */
    static void buySeed(int index) throws Exception {
        tool(8);
        // marketTab is a byte field of the canvas; one RIGHT is taken to reach tab 0.
        if (((Byte) get("marketTab")).byteValue() != 0) {
            press(RIGHT);
        }
        press(DOWN);
        // RIGHT steps seedIndex on, so an index the tab cannot reach never ends this loop.
        while (GameData.seedIndex != index) {
            press(RIGHT);
        }
        press(FIRE);
    }

    /**
     * Lets the plant's current growth stage run out and paints once.
     */
    static void grow(Plant plant) throws Exception {
        // Stage n waits growthRates[n − 1], so moving growTime back by that amount makes the next
        // paint move the stage on.
        plant.growTime -= plant.growthRates[plant.growthStage - 1];
        paint();
    }

    /**
     * Ploughs a row of width cells from row 21, column 12 and sows tomatoes there.
     */
    static void sowTomatoes(int width) throws Exception {
        moveCursorTo(21, 12);
        // Code 4 ploughs the cells, and the same cells are then sown after seed 0 is bought.
        tool(4);
        work(width, 1);
        buySeed(0);
        moveCursorTo(21, 12);
        work(width, 1);
    }

    /**
     * Sows a row of width tomatoes from row 21, column 12 and lets them ripen. harvest then brings
     * them into the storage.
     */
    static void tomatoes(int width, boolean harvest) throws Exception {
        sowTomatoes(width);
        Plant[] plants = (Plant[]) get("gameObjects");
        // Only plants on row 21 are grown, each up to stage 5, the first stage that can be
        // harvested; plants on other rows stay as they are.
        for (int i = 0; i < GameData.plantSlotsUsed; i++) {
            while (plants[i].X == 21 && plants[i].growthStage < 5) {
                grow(plants[i]);
            }
        }
        if (harvest) {
            tool(1);
            moveCursorTo(21, 12);
            work(width, 1);
        }
    }

    /**
     * On the building screen: confirms the chosen action and paints until its progress bar has
     * filled and the farm shows again.
     */
    static void act() throws Exception {
        press(FIRE);
        // Paints in 80 ms steps, at most 100 of them, until the farm (state 10) shows.
        paintUntil(new Condition() {
            public boolean holds() {
                return FarmGameCanvas.state == 10;
            }
        }, 80, 100);
    }

    /**
     * On the building screen: confirms the chosen action and checks that it is refused with the
     * text, the progress bar standing still.
     */
    static void refused(String text) throws Exception {
        press(FIRE);
        // Five paints of 80 ms each give an accepted action time to move buildProgress.
        for (int i = 0; i < 5; i++) {
            elapse(80);
            paint();
        }
        if (FarmGameCanvas.state != 15 || GameData.buildProgress != 0 || !text.equals(get("infoText"))) {
            throw new AssertionError("not refused with " + text + ": " + get("infoText"));
        }
    }

    /**
     * Runs the income clock out and paints through the payout.
     */
    static void payout() throws Exception {
        set("incomeTimer", new Integer(1));
        // Sets incomeTimer to 1, then paints in 1000 ms steps until it reaches 0, at most 5
        // paints.
        paintUntil(new Condition() {
            public boolean holds() throws Exception {
                return ((Integer) get("incomeTimer")).intValue() <= 0;
            }
        }, 1000, 5);
        // The payout is done once the timer has restarted at 59, checked over at most 30 paints of
        // 300 ms.
        paintUntil(new Condition() {
            public boolean holds() throws Exception {
                return ((Integer) get("incomeTimer")).intValue() == 59;
            }
        }, 300, 30);
    }

    /**
     * Completes the first mission with one tomato and goes on to the world map.
     */
    static void completeFirstMission() throws Exception {
        tomatoes(1, true);
        // Lowers mission 0's tomato need from its total of 6 to the one tomato harvested.
        GameData.missionNeeds[0][0] = 1;
        payout();
        press(FIRE);
    }

    /**
     * Waits for the purchase dialog to leave its sending state (1) and paints.
     */
    static byte dialogAfterSending() throws Exception {
        // Uses real sleeps rather than elapse because the message is sent on its own thread; the
        // wait is up to 100 × 20 ms = 2 s.
        for (int i = 0; i < 100 && ((Byte) get("dialogState")).byteValue() == 1; i++) {
            Thread.sleep(20);
        }
        paint();
        return ((Byte) get("dialogState")).byteValue();
    }

    /**
     * Writes a save as the game writes it on finishing a mission: two digits a cell of the field,
     * the level in two, the mission in one, the XP in three, then the money.
     */
    static void writeSave(int[][] field, int level, int mission, int xp, int money) {
        StringBuffer save = new StringBuffer();
        for (int r = 0; r < 40; r++) {
            for (int c = 0; c < 40; c++) {
                // Each cell is written as two digits, so its value must be 0 to 99; 5 is written
                // as 05.
                save.append(field[r][c] < 10 ? "0" : "").append(field[r][c]);
            }
        }
        // Level 3, mission 4, XP 12 and money 5000 end the save with 03, 4, 012 and 5000. The
        // mission must be a single digit and the XP below 1000.
        save.append(level < 10 ? "0" : "").append(level).append(mission);
        save.append(xp < 10 ? "00" : xp < 100 ? "0" : "").append(xp).append(money);
        new StringRecordStore("Bd_GamesHappyFarmer").writeString(save.toString());
    }

    /**
     * Presses each key in turn and paints after it.
     */
    static void press(int... keys) throws Exception {
        for (int i = 0; i < keys.length; i++) {
            key(keys[i]);
            paint();
        }
    }

    /**
     * Presses the key without painting after it.
     */
    static void key(final int key) throws Exception {
        onGameThread(new Runnable() {
            public void run() {
                canvas.keyPressed(key);
            }
        });
    }

    static void paint() throws Exception {
        onGameThread(new Runnable() {
            public void run() {
                // Each paint gets a fresh Graphics with the clip set to the whole 240 × 320
                // screen, so a clip left by the last paint does not carry over.
                Graphics g = screen.getGraphics();
                g.setClip(0, 0, 240, 320);
                canvas.paint(g);
            }
        });
    }

    /**
     * Paints until the condition holds, moving the clocks on by step ms before each paint.
     */
    static void paintUntil(Condition condition, long step, int maxPaints) throws Exception {
        // The condition is checked before each paint, so nothing is painted when it already holds.
        // After maxPaints paints, this throws with the state reached.
        for (int i = 0; !condition.holds(); i++) {
            if (i >= maxPaints) {
                throw new AssertionError("not reached after " + maxPaints + " paints, state " + FarmGameCanvas.state);
            }
            elapse(step);
            paint();
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void elapse(long ms) throws Exception {
        // Every clock moves back by the same amount, so timers compared with one another stay in
        // step.
        for (int i = 0; i < CLOCKS.length; i++) {
            set(CLOCKS[i], new Long(((Long) get(CLOCKS[i])).longValue() - ms));
        }
    }

    static Object get(String name) throws Exception {
        // Reflection returns the value boxed, so callers cast to Integer, Byte, Boolean or Long to
        // match the field's type.
        return field(name).get(canvas);
    }

    static void set(String name, Object value) throws Exception {
        field(name).set(canvas, value);
    }

    /**
     * A static field of ScreenRenderer.
     */
    static Object renderer(String name) throws Exception {
        Field f = ScreenRenderer.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static Field field(String name) throws Exception {
        // getDeclaredField finds only fields declared in FarmGameCanvas itself; private ones can
        // be read once made accessible.
        Field f = FarmGameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Waits for the game to end its MIDlet.
     */
    static boolean ended() throws Exception {
        // Polls every 50 ms, for at most 5 s, until the current MIDlet is no longer a Main.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() instanceof Main; i++) {
            Thread.sleep(50);
        }
        return !(MIDletBridge.getCurrentMIDlet() instanceof Main);
    }

    /**
     * Runs the action on the emulator's event thread, after the events queued before it.
     */
    static void onGameThread(final Runnable action) throws Exception {
        // One-element arrays carry the outcome out of the inner Runnable, which can only reach
        // final locals.
        final Throwable[] failure = new Throwable[1];
        final boolean[] done = new boolean[1];
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
            public void run() {
                try {
                    action.run();
                } catch (Throwable t) {
                    failure[0] = t;
                }
                // done is set even when the action failed, so the waiting thread wakes and can
                // report the failure.
                synchronized (done) {
                    done[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 10000;
            // Waits up to 10 s in waits of 100 ms, checking done again each time, so a missed
            // notify costs at most 100 ms.
            while (!done[0] && System.currentTimeMillis() < end) {
                done.wait(100);
            }
        }
        // A failure is reported ahead of a timeout, wrapped in an AssertionError.
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
        if (!done[0]) {
            throw new AssertionError("event thread did not answer");
        }
    }
}
