/*
 * Starts the game: loads texts and sound, makes the App canvas with a main-menu MenuScreen as both
 * current and next screen, shows it, starts music and runs the canvas on its own thread; quit
 * shuts down through destroyApp.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class Cricket extends MIDlet
{
    static Texts texts;
    static Sound sound;
    static int currentTrack;
    private static Cricket midlet;

    protected final void startApp()
    {
        // startApp also runs on resume, so setup happens only once.
        if (midlet != null)
        {
            return;
        }
        midlet = this;
        texts = new Texts("/texts.txt");
        sound = new Sound();
        App canvas = new App();
        App.current = App.next = new MenuScreen(canvas, false);
        Display.getDisplay(this).setCurrent(canvas);
        sound.setEnabled(Settings.musicOn);
        sound.play(0, -1);
        new Thread(canvas).start();
    }

    protected final void pauseApp()
    {
    }

    protected final void destroyApp(boolean unconditional)
    {
        sound.setEnabled(false);
    }

    static void quit()
    {
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }
}
