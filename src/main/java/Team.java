/*
 * Holds one side's eleven players and its score, and decides which fielder goes after the ball.
 * layout places every player for the side's role: batting uses places 1 and 2 and puts the rest at
 * place 19, while fielding uses places 0 and 3 and then the ring. Each update ticks every player.
 * For a fielding side with a ball, it then pins a held ball to its holder, or sends the nearest
 * eligible fielder after a still or slow ball. Runs gather in currentRuns until commitRuns adds
 * them to the total. holder and chaser are shared with Player, which sets and clears them.
 */
import javax.microedition.lcdui.Graphics;

public final class Team
{
    // Places (Game.fieldPositions) of players[2..10] when fielding
    private static final int[] RING_FIELD = {4, 10, 11, 12, 13, 14, 15, 16, 18};
    final Player[] players = new Player[11];
    Player holder;
    Player chaser;
    Ball ball;
    private boolean batting;
    private int kit;
    private int teamId;
    private int runs;
    private int wickets;
    private int currentRuns;
    private int balls;
    private int totalBalls;
    // Batting order numbers of the two batsmen in
    private int striker;
    private int nonStriker;
    private int lastBallX;
    private int lastBallY;
    private int waited;

    // The field's centre and the flag (false from every caller) are not needed: the places hold whole points
    Team(int batting, int fielding, int kit, int centerX, int centerY, boolean attacking, int teamId)
    {
        // The side bats only when batting is nonzero and fielding is zero, so (1, 0) bats and (1,
        // 1) fields.
        this.batting = batting != 0 && fielding == 0;
        this.kit = kit;
        this.teamId = teamId;
        for (int i = 0; i < 11; i++)
        {
            players[i] = new Player(this, i);
        }
        layout();
    }

    public final Player player(int index)
    {
        return players[index];
    }

    public final int runs()
    {
        return runs;
    }

    public final int wickets()
    {
        return wickets;
    }

    public final String scoreText()
    {
        return Integer.toString(runs);
    }

    public final String wicketsText()
    {
        return Integer.toString(wickets);
    }

    public final String ballsText()
    {
        return Integer.toString(balls);
    }

    public final int ballsLeft()
    {
        return totalBalls - balls;
    }

    public final void setTotalBalls(int totalBalls)
    {
        this.totalBalls = totalBalls;
        balls = 0;
    }

    public final void nextBall()
    {
        balls++;
    }

    public final void newOver()
    {
        swapEnds();
    }

    public final void addRun()
    {
        currentRuns++;
    }

    public final int currentRuns()
    {
        return currentRuns;
    }

    public final String currentRunsText()
    {
        return Integer.toString(currentRuns);
    }

    public final void commitRuns()
    {
        runs += currentRuns;
        // Odd runs leave the batsmen at the other ends
        if ((currentRuns & 1) != 0)
        {
            swapEnds();
        }
        currentRuns = 0;
    }

    public final void addRuns(int runs)
    {
        this.runs += runs;
    }

    public final void loseWicket()
    {
        wickets++;
        currentRuns = 0;
        // The new batsman takes strike
        striker = wickets + 1;
    }

    public final String name()
    {
        return Cricket.texts.get(new StringBuffer().append("TEAM_").append(teamId).toString());
    }

    public final boolean isRightHanded()
    {
        // Handedness follows the striker's number: even numbers bat right-handed, so opener 0 is
        // right-handed and opener 1 left-handed.
        return (striker & 1) == 0;
    }

    public final int kit()
    {
        return kit;
    }

    public final void switchSides()
    {
        batting = !batting;
        kit = 1 - kit;
        // A side going in again (a super over) starts a new innings of wickets; runs stay
        if (batting)
        {
            wickets = 0;
        }
        currentRuns = 0;
        layout();
    }

    public final void update()
    {
        for (int i = 0; i < 11; i++)
        {
            players[i].update();
        }
        if (batting || ball == null)
        {
            return;
        }
        // This is the distance the ball covered since the last update, counted as the sum of x and
        // y moves in pixels. Before any update it is measured from 0,0.
        int ballMoved = Math.abs(ball.x() - lastBallX) + Math.abs(ball.y() - lastBallY);
        lastBallX = ball.x();
        lastBallY = ball.y();
        if (holder != null)
        {
            // While held, the ball rides on the holder. Each 40 ms tick takes time off the hold
            // set by takeBall or passTo, and the count stops at zero.
            ball.setPosition(holder.x(), holder.y());
            holder.holdLeft -= 40;
            if (holder.holdLeft < 0)
            {
                holder.holdLeft = 0;
            }
            return;
        }
        // A ball at rest or rolling slowly with nobody after it: the nearest fielder goes
        if (ball.isMoving() && (ballMoved > 1 || !ball.isReachable()))
        {
            return;
        }
        Player passed = null;
        for (int i = 0; i < 11; i++)
        {
            if (players[i].isChasing())
            {
                // A chaser standing on a ball at rest without taking it has let it go: another goes
                if (ball.isMoving() || Math.abs(players[i].x() - ball.x()) + Math.abs(players[i].y() - ball.y()) > 2
                        || ++waited < 10)
                {
                    return;
                }
                waited = 0;
                players[i].stop();
                passed = players[i];
            }
        }
        // Only those already sent or labelled, if any, so that the caller fields the ball
        boolean anySent = false;
        for (int i = 0; i < 11; i++)
        {
            // The keeper, players[1], and the chaser just passed over never count here or in the
            // search below.
            if (i != 1 && players[i] != passed && (players[i].sent || players[i].key() != -1))
            {
                anySent = true;
            }
        }
        Player nearest = null;
        int best = 0;
        for (int i = 0; i < 11; i++)
        {
            Player p = players[i];
            // When any fielder is sent or labelled, only those fielders are candidates; otherwise
            // every player but the keeper and the passed one is. At least one candidate always
            // remains, so nearest is never null below.
            if (i == 1 || p == passed || anySent && !p.sent && p.key() == -1)
            {
                continue;
            }
            int dx = p.x() - ball.x();
            int dy = p.y() - ball.y();
            int d = dx * dx + dy * dy;
            // This compares squared distances, and a tie keeps the lower index.
            if (nearest == null || d < best)
            {
                nearest = p;
                best = d;
            }
        }
        // A speed of 20 runs at 20 * 2 / 3 = 13 tenths of a pixel a tick.
        nearest.chase(ball, 20);
    }

    public final void paint(Graphics g)
    {
        for (int i = 0; i < 11; i++)
        {
            // Place 19 is off the field
            if (players[i].homeX >= 0)
            {
                players[i].paint(g, kit);
            }
        }
    }

    public final void stop()
    {
        holder = null;
        chaser = null;
        waited = 0;
        for (int i = 0; i < 11; i++)
        {
            // goHome also clears each player's sent flag and key, so the next pick considers every
            // fielder again.
            players[i].goHome();
        }
    }

    public final void resume()
    {
        for (int i = 0; i < 11; i++)
        {
            players[i].haltLeft = 0;
        }
    }

    public final Player holder()
    {
        return holder;
    }

    public final Player chaser()
    {
        return chaser;
    }

    public final boolean giveBall(Ball ball, int index)
    {
        Player p = players[index];
        // The ball is refused while someone already holds it, while this player is halted, or
        // while the ball is out of reach.
        if (holder != null || p.haltLeft > 0 || !ball.isReachable())
        {
            return false;
        }
        p.takeBall(ball);
        return true;
    }

    public final void passTo(Player p)
    {
        if (holder == null)
        {
            return;
        }
        if (p == holder)
        {
            // Nobody to throw to: he runs the ball in toward the keeper
            p.runTo(players[1].x(), players[1].y(), 20);
            // Each run-in restarts the hold time, so update counts it down again from 600 plus a
            // random part.
            p.holdLeft = 600 + MathUtil.random(400);
            return;
        }
        // holder is cleared before the throw, so update stops pinning the ball to the thrower. The
        // receiver's chase makes him the team's chaser at speed 5.
        holder = null;
        // The throw speed is derived from the reach; for example, an outfieldReach of 300 gives
        // 300 / 30 + 1 = 11.
        ball.throwTo(p.x(), p.y(), Game.outfieldReach / 30 + 1);
        p.chase(ball, 5);
    }

    private void swapEnds()
    {
        int number = striker;
        striker = nonStriker;
        nonStriker = number;
    }

    // Every player to his place for the side's role
    private void layout()
    {
        // Each layout, including those from switchSides, restarts strike with numbers 0 and 1 and
        // drops any holder or chaser.
        striker = 0;
        nonStriker = 1;
        holder = null;
        chaser = null;
        for (int i = 0; i < 11; i++)
        {
            int place;
            if (batting)
            {
                place = i == 0 ? 1 : i == 1 ? 2 : 19;
            }
            else
            {
                place = i == 0 ? 0 : i == 1 ? 3 : RING_FIELD[i - 2];
            }
            players[i].place(Game.fieldPositions[place][0], Game.fieldPositions[place][1]);
        }
    }
}
