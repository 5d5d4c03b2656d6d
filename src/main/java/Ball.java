/*
 * Moves and draws one ball in two views. In the batting view, bowl and launch set a straight
 * ground path that move advances each tick. Its height follows a pitch-then-rise curve when
 * bowled, or a growing drop after a hit. In the running view, predict lays out a flight, a bounce
 * and a roll as three legs in points, and update walks them, re-aiming at each landing; throwTo
 * adds one flat leg. Every path is set by aim and followed by place, which turn the distance gone,
 * in 1/256 pixels, into ground x and y.
 */
import javax.microedition.lcdui.Graphics;

public final class Ball
{
    // Running view: 0 before the first bounce, 1 after it, 2 rolling, 3 at rest
    public int stage;
    // Ground position and height, in pixels
    private int x;
    private int y;
    private int height;
    // The path: start, span to its end, length and distance gone (pixels x256)
    private int startX;
    private int startY;
    private int spanX;
    private int spanY;
    private int length;
    private int gone;
    // Pixels x256 a tick, and what it loses a tick
    private int speed;
    private int slowdown;
    // Batting view: release height and rise after the pitch (pixels); height and its fall after a hit (x256)
    private int release;
    private int rise;
    private int lift;
    private int fall;
    // Running view: top of the present flight and a fielder's reach (pixels)
    private int peak;
    private int reach;
    // Start, first landing, second landing and rest (x, y)
    private int[] points = new int[8];
    // 0 none, 1 bowled, 2 hit, 3 in the field, 4 thrown
    private int motion;
    private boolean hit;
    private boolean held;
    private boolean moving;

    public Ball(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public final int x()
    {
        return x;
    }

    public final int y()
    {
        return y;
    }

    public final int height()
    {
        return height;
    }

    /**
     * Path fields stay as they were, so a later restart sees the ball off its path and re-aims
     * from here.
     */
    public final void setPosition(int x, int y)
    {
        this.x = x;
        this.y = y;
        height = 0;
        lift = 0;
    }

    public final void reset()
    {
        hit = false;
        held = false;
        moving = false;
        motion = 0;
        stage = 0;
        height = 0;
        lift = 0;
        speed = 0;
        gone = 0;
    }

    public final void stop()
    {
        moving = false;
    }

    public final void hold()
    {
        held = true;
        moving = false;
        height = 0;
    }

    public final boolean isHit()
    {
        return hit;
    }

    public final boolean isHeld()
    {
        return held;
    }

    public final boolean isMoving()
    {
        return moving;
    }

    public final boolean isGrounded()
    {
        return stage >= 1;
    }

    public final boolean isReachable()
    {
        return height <= reach;
    }

    public final int bounceCount()
    {
        return stage < 2 ? stage : 2;
    }

    // The speed it goes with
    public final int travel()
    {
        return speed;
    }

    // The least speed that keeps a hit ball rolling
    public final int carry()
    {
        return slowdown;
    }

    public final void bowl(int x, int y, int toX, int toY, int speed)
    {
        // With stumpsHeight 36, release is 24 and rise 20 pixels; the ground path starts release
        // pixels lower so that, drawn at height release, the ball first shows near (x, y).
        release = Gfx.stumpsHeight * 2 / 3;
        rise = Gfx.stumpsHeight * 5 / 9;
        aim(x, y + release, toX, toY);
        this.speed = (speed << 8) / 12;
        height = release;
        motion = 1;
        held = false;
        moving = true;
    }

    public final void launch(int x, int y, int toX, int toY, int speed, int decay)
    {
        aim(x, y, toX, toY);
        this.speed = (speed << 8) / 12;
        // With stumpsHeight 36 the base is 576 / 9 = 64, so decay 80 gives 64 + 10 = 74 lost per
        // tick once rolling.
        slowdown = (Gfx.stumpsHeight << 4) / 9 + (decay >> 3);
        lift = height << 8;
        fall = 0;
        motion = 2;
        hit = true;
        held = false;
        moving = true;
    }

    // Batting view, each tick
    public final void move()
    {
        if (!moving || motion > 2)
        {
            return;
        }
        if (motion == 1)
        {
            // Waits at its target once there
            gone += speed;
            if (gone > length)
            {
                gone = length;
            }
            place();
            // Pitches at 160/256 of the way, then rises
            int t = (int) (((long) gone << 8) / length);
            // t runs 0 to 256 along the path. Up to 160, height is release times 1 - (t/160)², so
            // it reaches 0 at the pitch; after that u maps 160..256 onto 0..256 and height climbs
            // to rise at the end. Example: t 208 gives u 128 and height 20*128*384 >> 16 = 15.
            if (t < 160)
            {
                height = release * (25600 - t * t) / 25600;
            }
            else
            {
                int u = (t - 160 << 8) / 96;
                height = rise * u * (512 - u) >> 16;
            }
            return;
        }
        // In the air speed is kept; fall grows by 128 a tick (stumpsHeight 36), so a ball struck
        // at height 10, lift 2560, shows heights 9, 8, 7, 5, 2 and lands on the sixth tick.
        if (lift > 0)
        {
            fall += (Gfx.stumpsHeight << 5) / 9;
            lift -= fall;
            if (lift < 0)
            {
                lift = 0;
            }
            height = lift >> 8;
        }
        else
        {
            speed -= slowdown;
            if (speed < 0)
            {
                speed = 0;
            }
        }
        gone += speed;
        place();
        // Runs in the air too: any tick that ends with speed below slowdown stops the ball.
        if (speed < slowdown)
        {
            moving = false;
        }
    }

    // Running view: the flight from where it stands
    public final void predict(int angle, int power, int unitScale)
    {
        int cos = MathUtil.cos(angle);
        int sin = MathUtil.sin(angle);
        // Only power above 18 adds the squared term to the first leg. Example, unitScale 1 and
        // power 24: p 6, first 3072 + 512 = 3584, second 1194 + 2457 = 3651, third 1536, peak 4,
        // speed 307.
        int p = power > 18 ? power - 18 : 0;
        int first = (unitScale * p * p << 8) / 3 + (unitScale << 9);
        int second = first / 3 + (unitScale * power * 2 << 8) / 5;
        int third = (unitScale * power << 8) / 4;
        points[0] = x;
        points[1] = y;
        points[2] = x + (int) ((long) cos * first >> 16);
        points[3] = y + (int) ((long) sin * first >> 16);
        points[4] = points[2] + (int) ((long) cos * second >> 16);
        points[5] = points[3] + (int) ((long) sin * second >> 16);
        points[6] = points[4] + (int) ((long) cos * third >> 16);
        points[7] = points[5] + (int) ((long) sin * third >> 16);
        reach = unitScale * 3;
        peak = first / 3 >> 8;
        speed = (unitScale * power << 8) / 20;
        height = 0;
        stage = 0;
        motion = 3;
        held = false;
        moving = true;
        aim(x, y, points[2], points[3]);
    }

    public final int targetX()
    {
        return points[2];
    }

    public final int targetY()
    {
        return points[3];
    }

    public final int landingX()
    {
        return points[4];
    }

    public final int landingY()
    {
        return points[5];
    }

    public final int endX()
    {
        return points[6];
    }

    public final int endY()
    {
        return points[7];
    }

    // Running view, each tick; slow: a third of the speed
    public final void update(boolean slow)
    {
        if (!moving || motion < 3)
        {
            return;
        }
        int step = slow ? speed / 3 : speed;
        // Only the roll leg of a predicted ball slows; the floor of 32 keeps it creeping on to the
        // leg's end.
        if (motion == 3 && stage == 2)
        {
            speed -= slow ? slowdown / 3 : slowdown;
            if (speed < 32)
            {
                speed = 32;
            }
        }
        gone += step;
        if (gone < length)
        {
            place();
            // A parabola over the leg with its top at the midpoint: gone = L/2 gives
            // peak*4*(L/2)*(L/2)/L² = peak. Longs keep the products in range.
            height = (int) ((long) peak * 4 * gone * (length - gone) / ((long) length * length));
            return;
        }
        gone = length;
        place();
        height = 0;
        // A throw ends at its target; a predicted ball rests after its third leg.
        if (motion == 4 || ++stage == 3)
        {
            stage = 3;
            moving = false;
            return;
        }
        aim(x, y, points[(stage << 1) + 2], points[(stage << 1) + 3]);
        speed = speed * 3 / 4;
        if (stage == 1)
        {
            peak >>= 2;
        }
        else
        {
            peak = 0;
            // A speed v under steady slowdown a covers about v*v/(2a), so this choice brings the
            // roll to rest near the leg's end; the +1 keeps slowdown above zero.
            slowdown = speed * speed / (length << 1) + 1;
        }
    }

    // Back in play after a missed run-out: on along its path from where it is
    public final void restart()
    {
        held = false;
        if (motion < 3 || stage == 3)
        {
            return;
        }
        moving = true;
        // True when x and y are no longer where the path puts them, as after setPosition; the ball
        // then heads from here to the same leg end.
        if (x != startX + (int) ((long) spanX * gone / length) || y != startY + (int) ((long) spanY * gone / length))
        {
            // left is read before aim resets length and gone; peak is scaled by the new leg length
            // over the distance that was left.
            int left = length - gone;
            aim(x, y, startX + spanX, startY + spanY);
            if (left > 0)
            {
                peak = (int) ((long) peak * length / left);
            }
        }
    }

    // Out of the hands, low and flat, to (x, y) at speed pixels a tick
    public final void throwTo(int x, int y, int speed)
    {
        aim(this.x, this.y, x, y);
        // Whole pixels a tick here, not the /12 scaling of bowl and launch; peak 0 keeps it flat
        // and motion 4 makes update end it at the target without slowing.
        this.speed = speed << 8;
        height = 0;
        peak = 0;
        stage = 2;
        motion = 4;
        held = false;
        moving = true;
    }

    public final void paint(Graphics g)
    {
        // Batting view: hidden while held, shadow only once bowled or hit, ball drawn height
        // pixels above its ground spot.
        if (motion < 3)
        {
            if (held)
            {
                return;
            }
            if (motion != 0)
            {
                g.setColor(1976862);
                g.fillArc(x - 3, y - 1, 6, 3, 0, 360);
            }
            g.setColor(16774608);
            g.fillArc(x - 3, y - height - 5, 6, 6, 0, 360);
            return;
        }
        // Running view: the ball stays on its ground spot while the shadow slides down and right
        // by half the height.
        g.setColor(1976862);
        g.fillArc(x - 2 + (height >> 1), y - 1 + (height >> 1), 4, 3, 0, 360);
        g.setColor(16774608);
        g.fillArc(x - 2, y - 3, 4, 4, 0, 360);
    }

    private void aim(int fromX, int fromY, int toX, int toY)
    {
        startX = fromX;
        startY = fromY;
        x = fromX;
        y = fromY;
        spanX = toX - fromX;
        spanY = toY - fromY;
        // length is in 1/256 pixels; a zero-length path becomes 1 so place and move never divide
        // by zero.
        length = MathUtil.sqrt(spanX * spanX + spanY * spanY) << 8;
        if (length == 0)
        {
            length = 1;
        }
        gone = 0;
    }

    private void place()
    {
        x = startX + (int) ((long) spanX * gone / length);
        y = startY + (int) ((long) spanY * gone / length);
    }
}
