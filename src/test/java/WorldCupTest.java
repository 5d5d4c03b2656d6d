/*
 * Plays out the end of World Cup matches. finishedMatch sets up round 0 of a tournament, starts a
 * match, adds runs to each side and opens the match result card. Each test then checks what fire
 * or a tap does next: a table update and the next opponent, a super over on a tie, the cup after
 * three rounds, or the way back to the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WorldCupTest
{
    private static GameScreen finishedMatch(int playerRuns, int cpuRuns)
    {
        Emulator.start();
        Game.tournament = new Tournament(0);
        Game.nextRound();
        java.util.Arrays.fill(GameScreen.hintsSeen, (byte) 9);
        GameScreen game = Emulator.match(0, true, 2);
        // With one innings marked done, showSummary(2) brings up the match result. The 10 ticks
        // below let the card settle before fire.
        Emulator.set(game, "inningsDone", new Integer(1));
        ((Team) Emulator.get(game, "batTeam")).addRuns(playerRuns);
        ((Team) Emulator.get(game, "fieldTeam")).addRuns(cpuRuns);
        Emulator.call(game, "showSummary", new Class[]{int.class}, new Object[]{new Integer(2)});
        Emulator.tick(game, 10);
        return game;
    }

    @Test
    public void aWinGoesToTheTableAndFireGoesOnToTheNextRound()
    {
        GameScreen game = finishedMatch(20, 10);
        // A win shows the table (state 8) and moves to round 1, with team 0 on top on 2 points in
        // column 3.
        Emulator.press(game, '5');
        assertEquals(8, Emulator.state(game));
        assertEquals(1, Game.tournament.round);
        assertEquals(0, Game.tournament.table[0][0]);
        assertEquals(2, Game.tournament.table[0][3]);
        Emulator.tick(game, 1);
        // The next opponent is read before fire; after fire it is the CPU team, and the menu opens
        // in World Cup mode.
        int second = Game.tournament.opponent();
        Emulator.press(game, '5');
        assertEquals(second, Game.cpuTeamId);
        assertTrue(App.current instanceof MenuScreen);
        assertEquals(Boolean.TRUE, Emulator.get(App.current, "worldCup"));
    }

    @Test
    public void aTieGoesToASuperOver()
    {
        GameScreen game = finishedMatch(15, 15);
        Emulator.press(game, '5');
        // A tie goes back to play with one-over innings, control 1 and 6 balls to bowl, while the
        // round stays at 0.
        assertEquals(2, Emulator.state(game));
        assertEquals(1, Game.inningsOvers);
        assertEquals(new Integer(1), Emulator.get(game, "control"));
        Team bowling = (Team) Emulator.get(game, "fieldTeam");
        assertEquals(6, bowling.ballsLeft());
        assertEquals(0, Game.tournament.round);
        // Once all six balls are bowled and the innings is checked, fire starts the other side's
        // over with 6 fresh balls.
        for (int i = 0; i < 6; i++)
        {
            bowling.nextBall();
        }
        Emulator.call(game, "checkInnings", new Class[0], new Object[0]);
        Emulator.tick(game, 10);
        Emulator.press(game, '5');
        assertEquals(2, Emulator.state(game));
        assertEquals(6, ((Team) Emulator.get(game, "fieldTeam")).ballsLeft());
    }

    @Test
    public void theTableIsSortedByPointsAndTheTopTeamAfterThreeRoundsWinsTheCup()
    {
        GameScreen game = finishedMatch(20, 10);
        Tournament cup = Game.tournament;
        // Two more recorded wins keep the table sorted by points in column 3, highest first.
        cup.record(true);
        cup.record(true);
        for (int i = 1; i < 4; i++)
        {
            assertTrue(cup.table[i - 1][3] >= cup.table[i][3]);
        }
        // Fire shows team 0 on top with 6 points after round 3. A second fire reaches state 10,
        // and a tap at the bottom-right corner ends the tournament and returns to the menu.
        Emulator.press(game, '5');
        assertEquals(3, cup.round);
        assertEquals(0, cup.table[0][0]);
        assertEquals(6, cup.table[0][3]);
        Emulator.press(game, '5');
        assertEquals(10, Emulator.state(game));
        Emulator.tick(game, 1);
        Emulator.tap(game, 235, 315);
        assertNull(Game.tournament);
        assertTrue(App.current instanceof MenuScreen);
    }

    @Test
    public void aPlayerNotOnTopAfterThreeRoundsGoesBackToTheMenu()
    {
        GameScreen game = finishedMatch(10, 20);
        // After losses team 0 is not on top, so two fires end the tournament and return to a menu
        // that is not in World Cup mode.
        Game.tournament.record(false);
        Game.tournament.record(false);
        Emulator.press(game, '5');
        assertTrue(Game.tournament.table[0][0] != 0);
        Emulator.press(game, '5');
        assertNull(Game.tournament);
        assertEquals(Boolean.FALSE, Emulator.get(App.current, "worldCup"));
    }
}
