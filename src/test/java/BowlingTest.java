/*
 * Checks bowling in a match with control 1 by tapping grid buttons. Tapping in order gives a
 * perfect ball; a wrong button costs Game.powerPenalty, and the ball is still bowled once the bar
 * runs out. A wide from playEdge adds one run and counts no ball. tapButton finds a button's grid
 * cell and taps 2 pixels inside the cell's offset corner.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BowlingTest
{
    private static void tapButton(GameScreen game, int order)
    {
        int[][] gridPos = (int[][]) Emulator.get(game, "gridPos");
        int[][] gridButtons = (int[][]) Emulator.get(game, "gridButtons");
        int cellOffX = ((Integer) Emulator.get(game, "cellOffX")).intValue();
        int cellOffY = ((Integer) Emulator.get(game, "cellOffY")).intValue();
        // gridButtons[order][0] is the cell index into gridPos for the button at that place in the
        // order.
        int[] cell = gridPos[gridButtons[order][0]];
        Emulator.tap(game, cell[0] + cellOffX + 2, cell[1] + cellOffY + 2);
    }

    @Test
    public void tappingTheButtonsInOrderBowlsAPerfectBall()
    {
        GameScreen game = Emulator.play(1);
        assertEquals(2, Emulator.state(game));
        for (int i = 0; i < 4; i++)
        {
            tapButton(game, i);
        }
        assertEquals(Boolean.TRUE, Emulator.get(game, "shotChosen"));
        assertEquals(Cricket.texts.get("HIT_2"), Emulator.get(game, "bannerText"));
        assertTrue(Emulator.tickUntil(game, "messageShown", Boolean.TRUE, 300));
        String message = (String) Emulator.get(game, "messageText");
        // The perfect ball may end bowled or blocked, so either message passes.
        assertTrue(message.equals(Cricket.texts.get("M_1")) || message.equals(Cricket.texts.get("M_6")));
    }

    @Test
    public void aButtonOutOfOrderCostsPowerAndAnEmptyBarBowlsAnyway()
    {
        GameScreen game = Emulator.play(1);
        int full = ((Integer) Emulator.get(game, "powerLeft")).intValue();
        tapButton(game, 1);
        assertEquals(full - Game.powerPenalty, ((Integer) Emulator.get(game, "powerLeft")).intValue());
        // The bar is left to drain for up to 400 ticks, after which the ball is bowled with the
        // HIT_4 banner.
        assertTrue(Emulator.tickUntil(game, "shotChosen", Boolean.TRUE, 400));
        assertEquals(Cricket.texts.get("HIT_4"), Emulator.get(game, "bannerText"));
    }

    @Test
    public void aWideIsOneRunAndTheBallIsBowledAgain()
    {
        GameScreen game = Emulator.play(1);
        Emulator.call(game, "playEdge", new Class[0], new Object[0]);
        assertTrue(Emulator.tickUntil(game, "messageShown", Boolean.TRUE, 300));
        assertEquals(Cricket.texts.get("M_2"), Emulator.get(game, "messageText"));
        Emulator.press(game, '5');
        assertEquals(1, ((Team) Emulator.get(game, "batTeam")).runs());
        // The wide did not count as a ball, so the balls total stays at 0.
        assertEquals("0", ((Team) Emulator.get(game, "fieldTeam")).ballsText());
    }
}
