/*
 * Checks how KeyHandler turns key codes into static held flags and a direction bitmask. Number
 * keys and game actions both set bits, a diagonal key sets two bits at once, and hold() clears
 * everything.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KeyHandlerTest
{
    @Test
    public void numberKeyGameActionAndDiagonalSetFlagsAndMask()
    {
        KeyHandler keys = new KeyHandler(Emulator.start());
        // Key '6' is right and sets bit 32; releasing it brings the mask back to 0.
        keys.keyPressed('6');
        assertTrue(KeyHandler.rightHeld);
        assertEquals(32, KeyHandler.keyMask);
        keys.keyReleased('6');
        assertFalse(KeyHandler.rightHeld);
        assertEquals(0, KeyHandler.keyMask);

        // Game action -1 is up, bit 2.
        keys.keyPressed(-1);
        assertTrue(KeyHandler.upHeld);
        assertEquals(2, KeyHandler.keyMask);
        keys.keyReleased(-1);

        // Diagonal '3' sets up and right together (2 | 32). Pressing '7' then leaves only its own
        // bits (4 | 64), and releasing it clears the mask.
        keys.keyPressed('3');
        assertTrue(KeyHandler.key3Held);
        assertEquals(2 | 32, KeyHandler.keyMask);
        keys.keyPressed('7');
        assertEquals(4 | 64, KeyHandler.keyMask);
        keys.keyReleased('7');
        assertEquals(0, KeyHandler.keyMask);
    }

    @Test
    public void holdDropsTheKeysThatAreDown()
    {
        KeyHandler keys = new KeyHandler(Emulator.start());
        keys.keyPressed('5');
        assertTrue(KeyHandler.fireHeld);
        // hold() drops fire even while '5' is still held and clears the mask to 0.
        KeyHandler.hold();
        assertFalse(KeyHandler.fireHeld);
        assertEquals(0, KeyHandler.keyMask);
    }
}
