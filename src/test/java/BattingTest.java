/*
 * Checks batting in a match with control 0. It covers the first hint, the shot chosen by where the
 * timing marker sits when 5 is pressed, a bowled miss, a blocked shot, and the power meter opened
 * after a perfect streak. zoneRects is read as a static field of GameScreen. pressAt moves the
 * marker to the bar centre plus an offset, then presses 5.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BattingTest
{
    private static final Integer RUNNING = new Integer(1);

    private static int[][] zones()
    {
        return (int[][]) Emulator.get(GameScreen.class, "zoneRects");
    }

    private static void pressAt(GameScreen game, int offset)
    {
        Emulator.set(game, "markerY", new Integer(Gfx.barCenterY + offset));
        Emulator.press(game, '5');
    }

    @Test
    public void aShotTimedInTheGroundZoneOpensTheRunningViewAfterTheHint()
    {
        // A fresh array of six bytes makes every one-time hint show again.
        GameScreen.hintsSeen = new byte[6];
        GameScreen game = Emulator.match(0, false, 2);
        Emulator.tick(game, 10);
        Emulator.press(game, '5');
        assertEquals(2, Emulator.state(game));
        assertEquals(Boolean.TRUE, Emulator.get(game, "hintShown"));
        // Column 3 of a zone row is used as a marker offset, so this press falls in zone 4.
        pressAt(game, zones()[4][3]);
        assertEquals(Boolean.FALSE, Emulator.get(game, "hintShown"));
        assertEquals(new Integer(2), Emulator.get(game, "shotType"));
        assertTrue(Emulator.tickUntil(game, "state", RUNNING, 200));
    }

    @Test
    public void theZoneThePressFallsInChoosesTheShot()
    {
        GameScreen game = Emulator.play(0);
        pressAt(game, 0);
        assertEquals(Boolean.TRUE, Emulator.get(game, "cleanHit"));
        // startNextBall is called by reflection to reset the ball between presses without playing
        // each one out.
        Emulator.call(game, "startNextBall", new Class[0], new Object[0]);
        pressAt(game, zones()[5][3] + 1);
        assertEquals(Boolean.FALSE, Emulator.get(game, "cleanHit"));
        assertEquals(new Integer(2), Emulator.get(game, "shotType"));
        Emulator.call(game, "startNextBall", new Class[0], new Object[0]);
        pressAt(game, zones()[1][3] + 1);
        // Either a miss or shot kind 1 passes, since the result of this zone depends on the
        // generator seeded in Emulator.match.
        assertTrue(Emulator.get(game, "ballMissed").equals(Boolean.TRUE) || Emulator.get(game, "shotKind").equals(new Integer(1)));
    }

    @Test
    public void aMissIsBowledAndABlockStopsShortWithNoRun()
    {
        GameScreen game = Emulator.play(0);
        Emulator.call(game, "playMiss", new Class[0], new Object[0]);
        assertTrue(Emulator.tickUntil(game, "messageShown", Boolean.TRUE, 200));
        assertEquals(Cricket.texts.get("M_1"), Emulator.get(game, "messageText"));
        Emulator.press(game, '5');
        Team batting = (Team) Emulator.get(game, "batTeam");
        assertEquals(1, batting.wickets());

        Emulator.tick(game, 10);
        Emulator.press(game, '5');
        Emulator.call(game, "playDefensive", new Class[0], new Object[0]);
        Ball ball = (Ball) Emulator.get(game, "ball");
        while (!ball.isHit())
        {
            Emulator.tick(game, 1);
        }
        assertEquals(Boolean.FALSE, Emulator.get(game, "messageShown"));
        assertTrue(Emulator.tickUntil(game, "messageShown", Boolean.TRUE, 200));
        assertFalse(ball.isMoving());
        assertEquals(Cricket.texts.get("M_6"), Emulator.get(game, "messageText"));
        Emulator.press(game, '5');
        assertEquals(1, batting.wickets());
        // The miss and the block both counted as balls, so the fielding side shows 2.
        assertEquals("2", ((Team) Emulator.get(game, "fieldTeam")).ballsText());
    }

    @Test
    public void theRedZoneOpensThePowerMeterAndAFullMeterPlaysTheStraightDrive()
    {
        GameScreen game = Emulator.play(0);
        // A streak of 2 followed by startNextBall turns zone 5 red (0xFF0000), which opens the
        // power meter.
        Emulator.set(GameScreen.class, "perfectStreak", new Integer(2));
        Emulator.call(game, "startNextBall", new Class[0], new Object[0]);
        assertEquals(16711680, zones()[5][2]);
        pressAt(game, 0);
        assertTrue(Emulator.tickUntil(game, "state", new Integer(4), 200));
        // This presses 5 at most 20 times, stopping as soon as the meter leaves state 4.
        for (int i = 0; i < 20 && Emulator.state(game) == 4; i++)
        {
            Emulator.press(game, '5');
        }
        assertEquals(2, Emulator.state(game));
        assertEquals(new Integer(40), Emulator.get(game, "shotPower"));
        // The ball flies as the straight drive, not as the shot it replaces
        int unitScale = ((Integer) Emulator.get(GameScreen.class, "unitScale")).intValue();
        assertEquals(new Integer(unitScale * 80), Emulator.get(game, "shotSpeed"));
        assertTrue(Emulator.tickUntil(game, "state", RUNNING, 200));
    }
}
