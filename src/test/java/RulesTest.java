/*
 * Checks the fixed-point maths helpers, ball flight against a circular boundary, the card shown at
 * the end of an over and of an innings with the changeover of sides, and a relay throw. Private
 * GameScreen fields and methods are reached by reflection through Emulator, and the match is
 * advanced with tick, press and tickUntil.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RulesTest
{
    @Test
    public void sineCosineSquareRootAndSortByKey()
    {
        // Sine and cosine take degrees and are scaled so 1.0 is 256: sin(30) is 128. They repeat
        // every 360 degrees, and sine is odd.
        assertEquals(256, MathUtil.sin(90));
        assertEquals(-256, MathUtil.sin(270));
        assertEquals(128, MathUtil.sin(30));
        assertEquals(MathUtil.sin(30), MathUtil.sin(390));
        assertEquals(MathUtil.sin(-30), -MathUtil.sin(30));
        assertEquals(256, MathUtil.cos(360));
        assertEquals(-256, MathUtil.cos(180));
        assertEquals(MathUtil.sin(60), MathUtil.cos(30));
        // sqrt rounds down: 168 gives 12 because 13 * 13 is 169.
        assertEquals(12, MathUtil.sqrt(144));
        assertEquals(12, MathUtil.sqrt(168));
        assertEquals(0, MathUtil.sqrt(0));
        int[] items = {0, 1, 2, 3, 4};
        int[] keys = {50, 10, 40, 20, 30};
        // Sorts indexes 1 to 4 inclusive by key, moving items and keys together. Keys 10, 40, 20,
        // 30 become 10, 20, 30, 40, carrying items 1, 2, 3, 4 to 1, 3, 4, 2, and index 0 is left
        // alone.
        MathUtil.sortByKey(items, keys, 1, 4);
        assertEquals("[0, 1, 3, 4, 2]", java.util.Arrays.toString(items));
        assertEquals("[50, 10, 20, 30, 40]", java.util.Arrays.toString(keys));
    }

    /**
     * Launches the ball from (108, 136) and steps it up to 2000 times. If it passes 109 units from
     * (120, 160), it returns the bounce count at that moment. Otherwise, when the ball stops
     * inside or the steps run out, it returns -1.
     */
    private static int flyFrom(Ball ball, int angle, int power)
    {
        ball.reset();
        ball.setPosition(108, 136);
        ball.predict(angle, power, 5);
        for (int i = 0; i < 2000 && ball.isMoving(); i++)
        {
            ball.update(false);
            int dx = ball.x() - 120;
            int dy = ball.y() - 160;
            // Comparing squared distances avoids a root: 109 * 109 is 11881.
            if (dx * dx + dy * dy > 109 * 109)
            {
                return ball.bounceCount();
            }
        }
        return -1;
    }

    @Test
    public void bigShotsClearTheBoundaryAndGroundShotsStayInside()
    {
        Ball ball = new Ball(0, 0);
        // Power 40 straight at 90 degrees and power 28 at 10 degrees both cross the boundary with
        // no bounce.
        assertEquals(0, flyFrom(ball, 90, 40));
        assertEquals(0, flyFrom(ball, 10, 28));
        // Power 20 at 5, 20, 35, 50, 65 and 80 degrees, and at their mirror angles, never reaches
        // the boundary.
        for (int angle = 5; angle <= 80; angle += 15)
        {
            assertEquals(-1, flyFrom(ball, angle, 20));
            assertEquals(-1, flyFrom(ball, 180 - angle, 20));
        }
        // After the last flight the ball has stopped, with stage 3.
        assertFalse(ball.isMoving());
        assertEquals(3, ball.stage);
    }

    @Test
    public void overAndInningsCardsAndTheSidesChangeOver()
    {
        GameScreen game = Emulator.play(0);
        Team batting = (Team) Emulator.get(game, "batTeam");
        Team fielding = (Team) Emulator.get(game, "fieldTeam");
        // Five balls used leaves the sixth to end the over when playDefensive is called.
        for (int i = 0; i < 5; i++)
        {
            fielding.nextBall();
        }
        Emulator.call(game, "playDefensive", new Class[0], new Object[0]);
        assertTrue(Emulator.tickUntil(game, "messageShown", Boolean.TRUE, 200));
        Emulator.press(game, '5');
        // Fire on the over card (summary type 1) leaves the bowling side with a fresh 6 balls, and
        // after 10 more ticks a second fire returns to play.
        assertEquals(new Integer(1), Emulator.get(game, "summaryType"));
        assertEquals(6, fielding.ballsLeft());
        Emulator.tick(game, 10);
        Emulator.press(game, '5');
        assertEquals(2, Emulator.state(game));
        // With 9 runs scored, five more balls and a miss end the innings, so summary type 2
        // appears.
        batting.addRuns(9);
        for (int i = 0; i < 5; i++)
        {
            fielding.nextBall();
        }
        Emulator.call(game, "playMiss", new Class[0], new Object[0]);
        assertTrue(Emulator.tickUntil(game, "messageShown", Boolean.TRUE, 200));
        Emulator.press(game, '5');
        assertEquals(new Integer(2), Emulator.get(game, "summaryType"));
        Emulator.tick(game, 10);
        Emulator.press(game, '5');
        // After the innings card the sides swap: the old fielders bat, the kits swap between 0 and
        // 1, the new bowling side starts with 12 balls, and the target text is "9".
        assertEquals(new Integer(1), Emulator.get(game, "control"));
        assertTrue(Emulator.get(game, "batTeam") == fielding);
        assertEquals(0, fielding.kit());
        assertEquals(1, batting.kit());
        assertEquals(12, batting.ballsLeft());
        assertEquals("9", Emulator.get(game, "targetText"));
    }

    @Test
    public void aFielderOutOfTheKeepersRangeRelaysThroughATeamMate()
    {
        GameScreen game = Emulator.play(0);
        // Once the ground shot has moved play to state 1, fielder 9 is sent to (120, 290) and
        // given the ball, and phase is forced to 3.
        Emulator.call(game, "playGroundShot", new Class[0], new Object[0]);
        assertTrue(Emulator.tickUntil(game, "state", new Integer(1), 300));
        Emulator.tick(game, 2);
        Team fielding = (Team) Emulator.get(game, "fieldTeam");
        Player deep = fielding.player(9);
        deep.place(120, 290);
        assertTrue(fielding.giveBall((Ball) Emulator.get(game, "ball"), 9));
        Emulator.set(game, "phase", new Integer(3));
        Player receiver = null;
        // Up to 100 ticks are allowed for a team-mate to become the chaser. That receiver must be
        // neither players[1] nor the deep fielder, and once state 3 is reached players[1] holds
        // the ball.
        for (int i = 0; i < 100 && receiver == null; i++)
        {
            Emulator.tick(game, 1);
            receiver = fielding.chaser();
        }
        assertNotNull(receiver);
        assertTrue(receiver != fielding.players[1] && receiver != deep);
        assertTrue(Emulator.tickUntil(game, "state", new Integer(3), 500));
        assertTrue(fielding.holder() == fielding.players[1]);
    }
}
