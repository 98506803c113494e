/*
 * Shows the canvas and ends the MIDlet on request. The host may call startApp again after a pause,
 * so the canvas is made only on the first call and the running game carries on.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts. It shows the one game canvas, which runs the game on its own
 * thread and calls exitGame when it is done.
 */
public final class Main extends MIDlet {

    private FarmGameCanvas canvas;

    public Main() {
    }

    protected final void startApp() {
        if (canvas == null) {
            canvas = new FarmGameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    public final void exitGame() {
        destroyApp(true);
        notifyDestroyed();
    }
}
