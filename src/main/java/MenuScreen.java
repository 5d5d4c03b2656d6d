/*
 * Runs the start menus as a chain of steps: main menu, team, level, then bat or bowl first, each
 * rebuilding the shared Gfx menu through showStep. Keys and taps both end in select, which writes
 * the choice into Game's static fields and moves on; the last step sets a two-over match and hands
 * a new GameScreen to App.next. Built to continue a tournament, it opens straight at the toss with
 * worldCup set.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen implements Screen
{
    private Canvas canvas;
    // 0 main menu, 1 team, 2 level, 3 bat or bowl first
    private int step;
    private boolean worldCup;

    MenuScreen(Canvas canvas, boolean continueTournament)
    {
        this.canvas = canvas;
        if (continueTournament)
        {
            worldCup = true;
            showStep(3);
        }
        else
        {
            showStep(0);
        }
    }

    public final void update(int delta)
    {
        canvas.repaint();
    }

    public final void paint(Graphics g)
    {
        Gfx.paintMenuBackground(g);
        Gfx.paintMenu(g);
    }

    public final void handleKeys()
    {
        if (KeyHandler.upHeld)
        {
            Gfx.menuUp();
        }
        if (KeyHandler.downHeld)
        {
            Gfx.menuDown();
        }
        // Fire selects the highlighted row; up and down wrap around through Gfx.
        if (KeyHandler.fireHeld)
        {
            select(Gfx.selectedItem());
        }
    }

    public final void keyReleased(int keyCode)
    {
    }

    public final void pointerPressed(int x, int y)
    {
        // A tap on a row selects it at once, with no separate highlight step.
        if (Gfx.isMenuHit(x, y))
        {
            select(Gfx.itemAt(y));
        }
    }

    public final void pointerReleased(int x, int y)
    {
    }

    public final void showNotify()
    {
    }

    public final void hideNotify()
    {
    }

    private void showStep(int next)
    {
        step = next;
        if (step == 0)
        {
            Gfx.setMenu(Cricket.texts.get("GAME"),
                    new String[]{Cricket.texts.get("QM"), Cricket.texts.get("WC"), Cricket.texts.get("EXIT")}, true);
        }
        else if (step == 1)
        {
            String[] items = new String[8];
            for (int i = 0; i < 8; i++)
            {
                // Team names come from text keys TEAM_0 to TEAM_7, one per team id.
                items[i] = Cricket.texts.get(new StringBuffer().append("TEAM_").append(i).toString());
            }
            Gfx.setMenu(Cricket.texts.get("TEAM"), items, true);
        }
        else if (step == 2)
        {
            String[] items = new String[4];
            for (int i = 0; i < 4; i++)
            {
                // Items read the LEVEL text followed by 1 to 4.
                items[i] = new StringBuffer().append(Cricket.texts.get("LEVEL")).append(" ").append(i + 1).toString();
            }
            Gfx.setMenu(Cricket.texts.get("LEVEL"), items, true);
        }
        else
        {
            Gfx.setMenu(Cricket.texts.get("TOSS"), new String[]{Cricket.texts.get("BAT"), Cricket.texts.get("BOWL")}, true);
        }
    }

    private void select(int item)
    {
        // Negative items, such as itemAt's -1 for a miss, are ignored.
        if (item < 0)
        {
            return;
        }
        if (step == 0)
        {
            if (item == 2)
            {
                Cricket.quit();
                return;
            }
            // Item 0 is a quick match and 1 the world cup; the choice decides what the team step
            // does.
            worldCup = item == 1;
            showStep(1);
        }
        else if (step == 1)
        {
            Game.playerTeamId = item;
            // A world cup creates a Tournament for the player's team and calls Game.nextRound; a
            // quick match clears the tournament.
            if (worldCup)
            {
                Game.tournament = new Tournament(item);
                Game.nextRound();
            }
            else
            {
                Game.tournament = null;
                // Any other team
                Game.cpuTeamId = MathUtil.random(7);
                // Values at or above the player's id are shifted up by one, which skips that id.
                if (Game.cpuTeamId >= item)
                {
                    Game.cpuTeamId++;
                }
            }
            showStep(2);
        }
        else if (step == 2)
        {
            // Levels are stored 1 to 4.
            Game.level = item + 1;
            showStep(3);
        }
        else
        {
            // Every match is two overs of six balls, 12 balls in all.
            Game.ballsPerOver = 6;
            Game.matchOvers = 2;
            Game.inningsOvers = Game.matchOvers;
            Game.totalBalls = Game.matchOvers * Game.ballsPerOver;
            // Item 0 bats first (control 0), item 1 bowls first (control 1)
            App.next = new GameScreen(canvas, item, worldCup);
        }
    }
}
