/*
 * Drives the title menu through the App canvas. Screens are swapped by setting App.next, and the
 * canvas later makes it App.current. One test checks that arrow keys move the selection. The other
 * picks a quick match from key presses, then plays it to its end with seeded random presses and
 * taps until the game brings up a new menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import org.junit.Test;

public class MenuTest
{
    /**
     * Polls up to 100 times at 20 ms intervals until the canvas has made App.next current. It
     * returns App.current even if the swap never happened, so the caller's instanceof check
     * decides.
     */
    private static Screen waitForNext(App canvas) throws InterruptedException
    {
        for (int i = 0; i < 100 && App.current != App.next; i++)
        {
            Thread.sleep(20);
        }
        return App.current;
    }

    @Test
    public void theGameStartsOnTheMenuAndKeysReachIt() throws Exception
    {
        App canvas = Emulator.start();
        assertTrue(App.current instanceof MenuScreen);
        assertEquals(240, Device.width);
        assertEquals(320, Device.height);
        // Setting both fields under the canvas lock puts a fresh menu in place as current and next
        // together.
        synchronized (canvas)
        {
            App.current = App.next = new MenuScreen(canvas, false);
        }
        // Game action -2 (down) moves to item 1 and -1 (up) back to 0; each press is followed by
        // its release.
        canvas.keyPressed(-2);
        canvas.keyReleased(-2);
        assertEquals(1, Gfx.selectedItem());
        canvas.keyPressed(-1);
        canvas.keyReleased(-1);
        assertEquals(0, Gfx.selectedItem());
    }

    @Test
    public void aQuickMatchIsSetUpFromTheMenuAndItsEndGoesBackToTheMenu() throws Exception
    {
        App canvas = Emulator.start();
        synchronized (canvas)
        {
            App.current = App.next = new MenuScreen(canvas, false);
        }
        // Quick match, the second team, level 3, bowl first
        int[] keys = {-5, -2, -5, -2, -2, -5, -2, -5};
        // Each code is pressed and released, one menu step per pair.
        for (int i = 0; i < keys.length; i++)
        {
            canvas.keyPressed(keys[i]);
            canvas.keyReleased(keys[i]);
        }
        Screen screen = waitForNext(canvas);
        assertTrue(screen instanceof GameScreen);
        GameScreen game = (GameScreen) screen;
        assertEquals(1, Game.playerTeamId);
        assertTrue(Game.cpuTeamId != 1);
        assertEquals(3, Game.level);
        assertEquals(12, Game.totalBalls);
        assertNull(Game.tournament);
        // control and worldCup are private fields of GameScreen, read by reflection.
        assertEquals(new Integer(1), Emulator.get(game, "control"));
        assertEquals(Boolean.FALSE, Emulator.get(game, "worldCup"));
        // A new menu becomes current, so the loop below runs until the game swaps in another
        // screen. The game is ticked directly rather than through the canvas.
        Screen menu = new MenuScreen(canvas, false);
        synchronized (canvas)
        {
            App.current = App.next = menu;
        }

        // Played out to its end with steady presses and taps
        Random random = new Random(3);
        java.util.Arrays.fill(GameScreen.hintsSeen, (byte) 9);
        // At most 20000 single ticks. On each tick there is a 1-in-8 chance of fire ('5') and a
        // 1-in-8 chance of a tap in the top 260 rows.
        for (int i = 0; i < 20000 && App.current == menu; i++)
        {
            Emulator.tick(game, 1);
            if (random.nextInt(8) == 0)
            {
                Emulator.press(game, '5');
            }
            if (random.nextInt(8) == 0)
            {
                Emulator.tap(game, random.nextInt(240), random.nextInt(260));
            }
        }
        // The match ended by replacing the menu with another MenuScreen, after two innings and
        // summary type 3.
        assertNotSame(menu, App.current);
        assertTrue(App.current instanceof MenuScreen);
        assertEquals(new Integer(3), Emulator.get(game, "summaryType"));
        assertEquals(new Integer(2), Emulator.get(game, "inningsDone"));
    }
}
