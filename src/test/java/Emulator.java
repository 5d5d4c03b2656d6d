import javax.microedition.lcdui.Display;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the game once, through the real MIDlet, on MicroEmulator's headless 240x320 phone
final class Emulator
{
    private static App canvas;

    static synchronized App start()
    {
        if (canvas == null)
        {
            Headless.main(new String[]{"--usesystemclassloader", "--resizableDevice", "240", "320", "XX"});
            canvas = (App) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        }
        return canvas;
    }
}
