/*
 * Plays a match and checks the pause menu. A tap at the bottom-right corner or hideNotify() moves
 * from play (state 2) to pause (state 9). The menu items then resume, flip the music setting or
 * leave to the title menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest
{
    @Test
    public void aTapOnTheRightSoftKeyPausesAndTheMenuGoesOnFlipsMusicOrLeaves()
    {
        GameScreen game = Emulator.play(0);
        assertEquals(2, Emulator.state(game));
        Emulator.tap(game, 235, 315);
        assertEquals(9, Emulator.state(game));
        // A few frames pass so the pause menu is drawn before keys arrive.
        Emulator.tick(game, 5);

        boolean music = Settings.musicOn;
        // Down then fire picks item 1, which flips Settings.musicOn. The item's label then reads
        // MUSIC plus the new setting in upper case: OFF if music was on before.
        Emulator.press(game, -2);
        Emulator.press(game, '5');
        assertEquals(!music, Settings.musicOn);
        String[] items = (String[]) Emulator.get(Gfx.class, "menuItems");
        assertEquals(Cricket.texts.get("MUSIC") + " " + Cricket.texts.get(music ? "OFF" : "ON").toUpperCase(), items[1]);

        // Up to item 0 and fire resumes play.
        Emulator.press(game, -1);
        Emulator.press(game, '5');
        assertEquals(2, Emulator.state(game));

        game.hideNotify();
        assertEquals(9, Emulator.state(game));
        Emulator.tap(game, 120, itemY(2));
        assertTrue(App.current instanceof MenuScreen);
    }

    /**
     * Returns the first screen row, scanning from the top, that maps to the given menu item, or -1
     * if no row does.
     */
    private static int itemY(int item)
    {
        for (int y = 0; y < 320; y++)
        {
            if (Gfx.itemAt(y) == item)
            {
                return y;
            }
        }
        return -1;
    }
}
