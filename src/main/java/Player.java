import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Player
{
    private final Team team;
    private final int index;
    // Place on the field, in pixels
    int homeX;
    int homeY;
    // Position and target, in tenths of a pixel
    private int x;
    private int y;
    private int targetX;
    private int targetY;
    // Tenths of a pixel a tick, run at two thirds of it
    private int speed;
    // 0 standing, 1 running to a point, 2 chasing the ball, 3 running to a point then chasing
    private int mode;
    private boolean moved;
    private Ball ball;
    private int key = -1;
    // Milliseconds left
    int haltLeft;
    int holdLeft;
    // Sent somewhere by an order since the last Team.stop()
    boolean sent;

    Player(Team team, int index)
    {
        this.team = team;
        this.index = index;
    }

    public final int x()
    {
        return x / 10;
    }

    public final int y()
    {
        return y / 10;
    }

    public final int index()
    {
        return index;
    }

    public final int key()
    {
        return key;
    }

    public final void setKey(int key)
    {
        this.key = key;
    }

    public final void runTo(int x, int y, int speed)
    {
        order(1, x, y, speed);
    }

    public final void chase(Ball ball, int speed)
    {
        this.ball = ball;
        team.ball = ball;
        order(2, ball.x(), ball.y(), speed);
        team.chaser = this;
    }

    public final void intercept(int x, int y, int speed, Ball ball)
    {
        this.ball = ball;
        team.ball = ball;
        order(3, x, y, speed);
        team.chaser = this;
    }

    public final void stop()
    {
        mode = 0;
        moved = false;
        if (team.chaser == this)
        {
            team.chaser = null;
        }
    }

    public final void halt()
    {
        // A halt already running is not made longer
        if (haltLeft > 0)
        {
            return;
        }
        stop();
        haltLeft = 500 + MathUtil.random(250);
    }

    public final boolean isChasing()
    {
        return mode >= 2;
    }

    public final int holdTime()
    {
        return holdLeft;
    }

    public final void takeBall(Ball ball)
    {
        this.ball = ball;
        team.ball = ball;
        stop();
        team.holder = this;
        holdLeft = 600 + MathUtil.random(400);
        ball.hold();
        ball.setPosition(x(), y());
    }

    // A new place: he stands there
    final void place(int x, int y)
    {
        homeX = x;
        homeY = y;
        goHome();
    }

    // Back to his place, standing, no label, no orders
    final void goHome()
    {
        x = homeX * 10;
        y = homeY * 10;
        stop();
        key = -1;
        haltLeft = 0;
        holdLeft = 0;
        sent = false;
    }

    final void update()
    {
        moved = false;
        if (haltLeft > 0)
        {
            haltLeft -= 40;
            return;
        }
        if (mode >= 2 && team.holder != null)
        {
            // Someone has the ball
            stop();
            return;
        }
        if (mode == 2)
        {
            targetX = ball.x() * 10;
            targetY = ball.y() * 10;
        }
        if (mode != 0 && step() && mode != 2)
        {
            mode = mode == 3 ? 2 : 0;
        }
    }

    final void paint(Graphics g, int kit)
    {
        Sprite sprite = Gfx.fielderSprites[kit];
        sprite.setFrame(moved ? 1 : 0);
        sprite.setPosition(x() - Gfx.fielderWidth / 2, y() - Gfx.fielderHeight);
        sprite.paint(g);
        if (key != -1)
        {
            Gfx.digitSprite.setFrame(key - 1);
            Gfx.digitSprite.setPosition(x() - Gfx.digitWidth / 2, y() - Gfx.fielderHeight - Gfx.digitHeight);
            Gfx.digitSprite.paint(g);
        }
    }

    private void order(int mode, int x, int y, int speed)
    {
        this.mode = mode;
        targetX = x * 10;
        targetY = y * 10;
        this.speed = speed;
        sent = true;
        if (mode == 1 && team.chaser == this)
        {
            team.chaser = null;
        }
    }

    // One tick toward the target; true once there
    private boolean step()
    {
        int dx = targetX - x;
        int dy = targetY - y;
        int d = MathUtil.sqrt(dx * dx + dy * dy);
        int pace = speed * 2 / 3;
        if (d <= pace)
        {
            moved = d != 0;
            x = targetX;
            y = targetY;
            return true;
        }
        x += dx * pace / d;
        y += dy * pace / d;
        moved = true;
        return false;
    }
}
