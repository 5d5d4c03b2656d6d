/*
 * Exercises Gfx's text wrapping, menu selection and tap hit-testing. Each test first calls
 * Emulator.start() so Gfx state is fresh, then checks the measured text size or which screen area
 * a tap point falls in.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GfxTest
{
    @Test
    public void wrappedTextBreaksAtSpacesWithinTheWidthAndDropsLinesPastTheHeight()
    {
        Emulator.start();
        int line = Text.height(4);
        int width = Text.width("RUN OUT", 4);
        // "RUN OUT" fits the width exactly, so the words wrap as "RUN OUT", "RUN OUT", "RUN":
        // three lines, and the widest line is exactly the width.
        Gfx.wrapText("RUN OUT RUN OUT RUN", width, 10 * line, 4, false);
        assertEquals(3 * line, Gfx.textHeight());
        assertEquals(width, Gfx.textWidth());
        // The newline breaks the line even though width 200 could hold both words.
        Gfx.wrapText("ONE\nTWO", 200, 10 * line, 4, false);
        assertEquals(2 * line, Gfx.textHeight());
        // The same text given only two lines of height keeps two lines and drops the third.
        Gfx.wrapText("RUN OUT RUN OUT RUN", width, 2 * line, 4, false);
        assertEquals(2 * line, Gfx.textHeight());
    }

    @Test
    public void theMenuSelectionWrapsAndATapFindsItsItem()
    {
        Emulator.start();
        Gfx.setMenu("T", new String[]{"A", "B", "C"}, true);
        // Up from item 0 wraps to the last item (2), and down from there wraps back to 0.
        Gfx.menuUp();
        assertEquals(2, Gfx.selectedItem());
        Gfx.menuDown();
        assertEquals(0, Gfx.selectedItem());
        // The menu's top is not fixed here, so the first row mapped to item 0 is found by scanning
        // down the screen.
        int top = -1;
        for (int y = 0; y < 320 && top == -1; y++)
        {
            if (Gfx.itemAt(y) == 0)
            {
                top = y;
            }
        }
        // Each row is one line of scale-1 text plus 8 pixels, so item 2 ends at top + 3 * row - 1
        // and the next pixel is outside the menu.
        int row = Text.height(1) + 8;
        assertEquals(1, Gfx.itemAt(top + row));
        assertEquals(2, Gfx.itemAt(top + 3 * row - 1));
        assertEquals(-1, Gfx.itemAt(top + 3 * row));
        assertEquals(-1, Gfx.itemAt(top - 1));
        // Menu hits also depend on x: x 5 misses on the same row where x 120 hits.
        assertFalse(Gfx.isMenuHit(5, top));
        assertTrue(Gfx.isMenuHit(120, top));
    }

    @Test
    public void theSoftKeyMessageAndPanelAreasAnswerTaps()
    {
        Emulator.start();
        assertTrue(Gfx.isRightSoftHit(239, 319));
        assertFalse(Gfx.isRightSoftHit(120, 319));
        assertTrue(Gfx.isLeftSoftHit(0, 319));
        assertFalse(Gfx.isLeftSoftHit(239, 319));
        assertTrue(Gfx.isMessageHit(120, 160));
        assertFalse(Gfx.isMessageHit(120, 5));
        // A panel hit counts from contentTop, but panelBottom itself is already outside the panel.
        Gfx.setPanel("P", 40, false);
        assertTrue(Gfx.isPanelHit(120, Gfx.contentTop()));
        assertFalse(Gfx.isPanelHit(120, Gfx.panelBottom()));
    }
}
