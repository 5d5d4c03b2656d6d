/*
 * Full-screen MIDP canvas that hosts the active Screen. A background loop swaps in the pending
 * screen and updates it about every 40 ms. Paint, key, pointer and visibility callbacks go to that
 * same screen under the same lock, so none of them runs in the middle of an update. The
 * constructor stores the canvas size in Device.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class App extends Canvas implements Runnable
{
    static Screen current;
    static Screen next;
    static Screen overlay;
    private KeyHandler keys;

    App()
    {
        setFullScreenMode(true);
        Device.width = getWidth();
        Device.height = getHeight();
        keys = new KeyHandler(this);
    }

    public final void run()
    {
        long last = System.currentTimeMillis();
        while (true)
        {
            long now = System.currentTimeMillis();
            synchronized (this)
            {
                // A screen assigned to next only takes over here, at the start of a tick, so next
                // must be set before this thread starts.
                current = next;
                // Delta is the real time in milliseconds since the previous tick, roughly 40 plus
                // the time the update took, not a fixed step.
                current.update((int) (now - last));
            }
            last = now;
            try
            {
                Thread.sleep(40);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    protected final synchronized void paint(Graphics g)
    {
        // The overlay, if there is one, is drawn after the current screen so it appears on top.
        current.paint(g);
        if (overlay != null)
        {
            overlay.paint(g);
        }
    }

    protected final synchronized void keyPressed(int keyCode)
    {
        // The key goes to KeyHandler first, because the screen's handleKeys takes no key code.
        keys.keyPressed(keyCode);
        current.handleKeys();
    }

    protected final synchronized void keyReleased(int keyCode)
    {
        keys.keyReleased(keyCode);
        current.keyReleased(keyCode);
    }

    protected final synchronized void pointerPressed(int x, int y)
    {
        current.pointerPressed(x, y);
    }

    protected final synchronized void pointerReleased(int x, int y)
    {
        current.pointerReleased(x, y);
    }

    protected final synchronized void showNotify()
    {
        current.showNotify();
    }

    protected final synchronized void hideNotify()
    {
        current.hideNotify();
    }
}
