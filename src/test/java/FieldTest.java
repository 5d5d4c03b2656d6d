/*
 * Checks fielding after a ground shot. It covers a completed run, a run out by the keeper, a
 * chaser standing on the ball being passed over, a labelled fielder sent by his key, and the
 * run-out key window. groundShot plays the shot and waits for the RUNNING state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FieldTest
{
    private static final Integer RUNNING = new Integer(1);
    private static final Integer RESULT = new Integer(3);

    private static GameScreen groundShot(int control)
    {
        GameScreen game = Emulator.play(control);
        Emulator.call(game, "playGroundShot", new Class[0], new Object[0]);
        assertTrue(Emulator.tickUntil(game, "state", RUNNING, 300));
        return game;
    }

    @Test
    public void aCompletedRunCountsAndTheBallBackWithTheKeeperEndsTheBall()
    {
        GameScreen game = groundShot(0);
        Team batting = (Team) Emulator.get(game, "batTeam");
        Emulator.press(game, '5');
        assertEquals(Boolean.TRUE, Emulator.get(game, "running"));
        // running turns false once the run is complete, and one run has been counted by then.
        assertTrue(Emulator.tickUntil(game, "running", Boolean.FALSE, 200));
        assertEquals(1, batting.currentRuns());
        assertEquals("1", Emulator.get(game, "runsText"));
        // The keeper has up to 2000 ticks to get the ball back, and the single run shows in the
        // M_5 message.
        assertTrue(Emulator.tickUntil(game, "state", RESULT, 2000));
        assertEquals("1 " + Cricket.texts.get("M_5"), Emulator.get(game, "messageText"));
        assertTrue(((Team) Emulator.get(game, "fieldTeam")).holder() == ((Team) Emulator.get(game, "fieldTeam")).players[1]);
        Emulator.press(game, '5');
        assertEquals(1, batting.runs());
        assertEquals("1", ((Team) Emulator.get(game, "fieldTeam")).ballsText());
    }

    @Test
    public void stillRunningWhenTheKeeperHasTheBallIsRunOut()
    {
        GameScreen game = groundShot(0);
        // 5 is pressed each time the batsmen stop, so they keep running until the play leaves
        // state 1.
        for (int i = 0; i < 2000 && Emulator.state(game) == 1; i++)
        {
            if (Boolean.FALSE.equals(Emulator.get(game, "running")))
            {
                Emulator.press(game, '5');
            }
            Emulator.tick(game, 1);
        }
        assertEquals(Cricket.texts.get("M_4"), Emulator.get(game, "messageText"));
        Emulator.press(game, '5');
        assertEquals(1, ((Team) Emulator.get(game, "batTeam")).wickets());
    }

    @Test
    public void aLoneChaserStandingOnTheBallWithoutTakingItIsPassedOver()
    {
        GameScreen game = groundShot(0);
        Team fielding = (Team) Emulator.get(game, "fieldTeam");
        Ball ball = (Ball) Emulator.get(game, "ball");
        // stop sends every fielder home and clears sent flags and labels, so no fielder is
        // preferred when the next pick is made.
        fielding.stop();
        ball.stop();
        Player chaser = fielding.player(5);
        ball.setPosition(chaser.x(), chaser.y());
        chaser.chase(ball, 20);
        // With the ball at rest under him, the tenth update passes him over and hands the chase to
        // the nearest other fielder who is not the keeper. The last two updates leave that new
        // chaser in place.
        for (int i = 0; i < 12; i++)
        {
            fielding.update();
        }
        assertFalse(chaser.isChasing());
        assertNotNull(fielding.chaser());
        assertTrue(fielding.chaser() != chaser);
    }

    @Test
    public void theKeyAFielderWearsSendsHimAfterTheBall()
    {
        GameScreen game = groundShot(1);
        // Labels are shown while the select timer runs, so the test waits for it before looking
        // for the fielder with key 2.
        assertTrue(Emulator.tickUntil(game, "selectTimerOn", Boolean.TRUE, 50));
        Team fielding = (Team) Emulator.get(game, "fieldTeam");
        Player sent = null;
        for (int i = 0; i < 11; i++)
        {
            if (fielding.player(i).key() == 2)
            {
                sent = fielding.player(i);
            }
        }
        assertNotNull(sent);
        assertFalse(sent.isChasing());
        // Pressing the label's key sends that fielder and closes the select timer.
        Emulator.press(game, '2');
        assertTrue(sent.isChasing());
        assertEquals(Boolean.FALSE, Emulator.get(game, "selectTimerOn"));
        assertTrue(Emulator.tickUntil(game, "state", RESULT, 2000));
    }

    @Test
    public void theRightKeyInTheWindowBreaksTheWicketAndAMissPlaysOn()
    {
        GameScreen game = groundShot(1);
        Class[] types = {boolean.class, int.class};
        // startRunOut with false and 2 opens state 5. Pressing 2 inside the window breaks the
        // wicket, while pressing 1 misses and play returns to running.
        Emulator.call(game, "startRunOut", types, new Object[]{Boolean.FALSE, new Integer(2)});
        assertEquals(5, Emulator.state(game));
        assertTrue(Emulator.tickUntil(game, "inWindow", Boolean.TRUE, 200));
        Emulator.press(game, '2');
        assertTrue(Emulator.tickUntil(game, "state", RESULT, 200));
        assertEquals(Cricket.texts.get("M_3"), Emulator.get(game, "messageText"));
        Emulator.press(game, '5');
        assertEquals(1, ((Team) Emulator.get(game, "batTeam")).wickets());

        game = groundShot(1);
        Emulator.call(game, "startRunOut", types, new Object[]{Boolean.FALSE, new Integer(2)});
        assertTrue(Emulator.tickUntil(game, "inWindow", Boolean.TRUE, 200));
        Emulator.press(game, '1');
        assertTrue(Emulator.tickUntil(game, "state", RUNNING, 200));
    }

    @Test
    public void theCpuCatchingAMistimedShotTakesTheWicketByItself()
    {
        GameScreen game = groundShot(0);
        Class[] types = {boolean.class, int.class};
        // startRunOut with true and -1 gives the run out to the opponent, who breaks the wicket
        // with no key pressed.
        Emulator.call(game, "startRunOut", types, new Object[]{Boolean.TRUE, new Integer(-1)});
        assertEquals("OPPONENT", Emulator.get(game, "captionText"));
        assertTrue(Emulator.tickUntil(game, "state", RESULT, 300));
        assertEquals(Cricket.texts.get("M_3"), Emulator.get(game, "messageText"));
    }
}
