/*
 * Helps the tests reach into the game. Private fields are read and written, and private methods
 * called, by reflection. Keys go through KeyHandler, and each tick is painted into an off-screen
 * 240x320 image. match fixes the level, the teams and a two-over match, builds a GameScreen, ticks
 * it once, then reseeds MathUtil's generator. After that, the same calls replay the same match.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the game once, through the real MIDlet, on MicroEmulator's headless 240x320 phone,
// and drives a screen tick by tick as App's loop does
final class Emulator
{
    private static App canvas;
    private static Graphics screen;
    private static KeyHandler keys;

    static synchronized App start()
    {
        // The phone starts only once per JVM. synchronized keeps two tests from starting it
        // together.
        if (canvas == null)
        {
            Headless.main(new String[]{"--usesystemclassloader", "--resizableDevice", "240", "320", "Cricket"});
            canvas = (App) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
            screen = Image.createImage(240, 320).getGraphics();
            keys = new KeyHandler(canvas);
        }
        return canvas;
    }

    static GameScreen match(int control, boolean worldCup, int level)
    {
        start();
        Game.level = level;
        Game.playerTeamId = 0;
        Game.cpuTeamId = 1;
        Game.ballsPerOver = 6;
        Game.matchOvers = 2;
        Game.inningsOvers = 2;
        Game.totalBalls = 12;
        GameScreen game = new GameScreen(canvas, control, worldCup);
        // The tick comes before the reseed, so only what follows the first tick draws from
        // Random(7).
        tick(game, 1);
        set(MathUtil.class, "random", new java.util.Random(7));
        return game;
    }

    // A match past its first CONTINUE card, with the one-time hints already seen
    static GameScreen play(int control)
    {
        java.util.Arrays.fill(GameScreen.hintsSeen, (byte) 9);
        GameScreen game = match(control, false, 2);
        tick(game, 10);
        press(game, '5');
        return game;
    }

    static boolean tickUntil(GameScreen game, String field, Object value, int ticks)
    {
        for (int i = 0; i < ticks; i++)
        {
            // The value is checked before each tick, so a value already set returns true after
            // zero ticks; it is checked once more after the last tick.
            if (value.equals(get(game, field)))
            {
                return true;
            }
            tick(game, 1);
        }
        return value.equals(get(game, field));
    }

    static void tick(Screen game, int ticks)
    {
        for (int i = 0; i < ticks; i++)
        {
            // Each tick passes 40 ms, the same amount Player and Team take off their halt and hold
            // timers per update.
            game.update(40);
            game.paint(screen);
        }
    }

    static void press(Screen game, int key)
    {
        // The key is down for exactly one handleKeys call, then released.
        keys.keyPressed(key);
        game.handleKeys();
        keys.keyReleased(key);
    }

    static void tap(Screen game, int x, int y)
    {
        game.pointerPressed(x, y);
        game.paint(screen);
    }

    static int state(Object game)
    {
        return ((Integer) get(game, "state")).intValue();
    }

    static Object get(Object target, String name)
    {
        try
        {
            Field field = find(target, name);
            field.setAccessible(true);
            // A Class target means a static field, read with a null receiver.
            return field.get(target instanceof Class ? null : target);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    static void set(Object target, String name, Object value)
    {
        try
        {
            Field field = find(target, name);
            field.setAccessible(true);
            field.set(target instanceof Class ? null : target, value);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    static Object call(Object target, String name, Class[] types, Object[] args)
    {
        try
        {
            // getDeclaredMethod, like find, sees only members declared on the target's own class,
            // not inherited ones. Any reflection failure is rethrown unchecked and fails the test.
            Method method = target.getClass().getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    private static Field find(Object target, String name) throws NoSuchFieldException
    {
        return (target instanceof Class ? (Class) target : target.getClass()).getDeclaredField(name);
    }
}
