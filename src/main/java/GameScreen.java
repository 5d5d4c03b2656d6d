/*
 * Runs one cricket match screen as a state machine. update advances the active state by the
 * elapsed milliseconds and then always repaints, paint draws that state, and handleKeys and
 * pointerPressed turn input into state changes; state 0 does the one-time loading and layout. The
 * player either bats, stopping a marker that bounces over a zoned bar (control 0), or bowls,
 * pressing digit buttons in order before a power bar drains (control 1); both choose a shot kind
 * and start the same delivery animation. Once a hit ball leaves the screen, an overhead running
 * view handles fielding, runs and optional run-out or boost mini-games, and each ball ends in a
 * result whose type drives scoring and the next summary card. Many fields are static, so values
 * such as perfectStreak and hintsSeen outlive one instance unless they are reset.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class GameScreen implements Screen
{
    /**
     * Static so the static exitToMenu can pass it to the next MenuScreen; update repaints through
     * it after every tick.
     */
    private static Canvas canvas;
    /**
     * Current mode: 0 loads and lays out, 1 overhead running view, 2 delivery with batting or
     * bowling input, 3 result message over the running view, 4 boost meter, 5 run-out throw, 6
     * summary card, 8 tournament table, 9 pause menu, 10 cup screen.
     */
    private int state;
    /**
     * State that pause menu item 0 returns to; pause stores it before switching to 9.
     */
    private int savedState;
    /**
     * While the computer bats, updateRunAuto starts further runs in the return phase only while
     * the current run count is below this; set per level in the constructor.
     */
    private static int aimRange = 3;
    /**
     * Percent used in tryField's bounced-ball branch while the computer bats: a roll below it,
     * with ball.stage at least 2, makes the fielder halt.
     */
    private static int cpuRate = 85;
    /**
     * Percent used in tryField while the player bats: a roll below it makes the fielder miss a
     * clean airborne catch or halt on a bounced ball at stage 2 or more.
     */
    private static int humanRate = 85;
    /**
     * Milliseconds of bowling power. powerLeft starts here and drains one unit per millisecond in
     * updatePlay, and each out-of-order digit costs Game.powerPenalty, a quarter of it; level 1
     * with touch input gives 5500 and 1375.
     */
    private static int totalPower;
    /**
     * Turns a final tie into an extra one-over innings each and any other final result into a
     * tournament table.
     */
    private boolean worldCup = false;
    /**
     * Whether the first of the three chosen fielders may take the ball in tryField; ground shots
     * set it to true when the player fields and otherwise on a 15 percent roll.
     */
    private boolean firstCanField = false;
    /**
     * Speed unit in pixels taken from the stumps sprite height; bowl and shot speeds are multiples
     * of it, and shotDecayFor divides by it to recover the multiple.
     */
    private static int unitScale = 10;
    /**
     * Step of the running view: 0 waits for the ball to reach the first batter, 1 predicts the
     * shot and picks fielders, 2 follows the ball in play, 3 returns it toward players[1].
     */
    private int phase = 0;
    /**
     * Three predicted points copied in phase 1 from the ball's target, landing and end values;
     * fielders are ranked against the first two and sent to all three.
     */
    private int aimX;
    private int aimY;
    private int landingX;
    private int landingY;
    private int endX;
    private int endY;
    private boolean touchScreen = true;
    /**
     * Length in milliseconds of the fielder-selection countdown and the base of its bar and colour
     * thresholds; 2700 on level 1, 2100 on level 2 and 1500 on levels 3 and 4.
     */
    private int halfPower;
    /**
     * A third of halfPower; the countdown bar changes colour at this mark and at twice it.
     */
    private int lowPowerMark;
    /**
     * Milliseconds the computer batters wait before updateRunAuto starts them; 650 on level 1 and
     * 0 otherwise.
     */
    private int fielderDelay = 500;
    /**
     * Square of three quarters of the boundary radius, so relay candidates are tested without a
     * root; a 109-pixel boundary gives 81 squared, 6561.
     */
    private int catchRadiusSq;
    private int buttonGap;
    private int buttonY;
    private int touchColumnWidth;
    private int buttonX;
    /**
     * Counts the one-time re-targeting after the ball lands, so it happens once per ball; the
     * running view resets it when it opens.
     */
    private int chaseCount;
    /**
     * Pool of keys 1 to 3 for takeSlot, an entry becoming -1 once drawn; slotFielder maps key
     * minus one back to the fielder index.
     */
    private byte[] fielderSlots = new byte[3];
    private byte[] slotFielder = new byte[3];
    /**
     * Whether the fielder-selection countdown runs; it stops at zero or when a key picks a
     * fielder.
     */
    private boolean selectTimerOn = false;
    private int fielder1;
    private int fielder2;
    private int fielder3;
    /**
     * Scratch arrays for ranking the eleven fielders by distance to the predicted target; each
     * index array is sorted by its distance array.
     */
    private static int[] targetOrder = new int[11];
    private static int[] targetDistances = new int[11];
    /**
     * Same ranking against the predicted landing point.
     */
    private static int[] landingOrder = new int[11];
    private static int[] landingDistances = new int[11];
    /**
     * The single ball object; state 0 replaces the first instance once the fielding team exists.
     */
    private Ball ball;
    private Team batTeam;
    private Team fieldTeam;
    /**
     * Only holds a team while swapTeams exchanges the batting and fielding sides.
     */
    private Team swapTeam;
    /**
     * Reference sizes that state 0 scales by pitchSize/pitchRefSize into the on-screen sizes used
     * to place fielders.
     */
    private int pitchRefSize;
    private int innerRefSize;
    private int stumpRefSize;
    private int innerSize;
    private int fieldRefSize;
    private int fieldSize;
    private int outerSize;
    private int midSize;
    private int pitchTop;
    private int stumpSize;
    private int pitchSize;
    private int boundarySq;
    /**
     * Radius and running angle for ten ring points spaced 36 degrees apart around the field
     * centre.
     */
    private int ringRadius = 200;
    private int ringAngle = 0;
    private int[][] ringPoints = new int[10][2];
    private int[][] ringAngles = new int[10][2];
    /**
     * Field centre on screen: the screen centre plus the per-size offsets; every field position
     * and the boundary test use it.
     */
    private int centerX;
    private int centerY;
    // {x, y, value, horizontal speed} of digits flying off after a press
    private int[][] flyingDigits = new int[5][5];
    /**
     * Next free slot in flyingDigits; each accepted digit press fills one and moves this on.
     */
    private int gridCount = 0;
    /**
     * Marks grid cells already used while four distinct random cells are drawn; cleared again
     * straight after.
     */
    private int[] gridTaken = new int[16];
    /**
     * Top-left pixel of each of the 16 grid cells, stored row by row.
     */
    private int[][] gridPos = new int[16][2];
    /**
     * For each touch button {grid cell, digit}; entry i always carries digit i plus one.
     */
    private int[][] gridButtons = new int[4][2];
    private int gridW;
    private int gridH;
    private int cellW;
    private int cellH;
    private int cellOffX;
    private int cellOffY;
    /**
     * Collects milliseconds for the 100 ms animation tick in updatePlay.
     */
    private int frameTimer = 0;
    private int umpireX;
    private int umpireY;
    private int bowlerX;
    private int bowlerY;
    private int bowlerFrame;
    private int stumpsHit;
    private int stumpsFrame;
    private int stumpsX;
    private int stumpsY;
    private int creaseX;
    private int creaseY;
    private int runnerX;
    private int runnerY;
    private int sideFielderX;
    private int sideFielderY;
    private int batsmanX;
    private int batsmanY;
    /**
     * Size-specific tables chosen in state 0: how high the bowler is lifted per run-up frame and
     * where the ball sits in his hand for frames 0 to 7.
     */
    private static int[] bowlerLift;
    private static int[] bowlerLiftLarge;
    private static int[] bowlerLiftMedium;
    private static int[] bowlerLiftSmall;
    private static int[][] ballOffsets;
    private static int[][] ballOffsetsLarge;
    private static int[][] ballOffsetsMedium;
    private static int[][] ballOffsetsSmall;
    /**
     * Field scale against a 232 reference; scaleToField and the reach values use value *
     * fieldScale / 232.
     */
    private static int fieldScale;
    /**
     * Boundary radius in pixels from the field centre; a ball beyond it scores four or six.
     */
    private static int boundaryRadius;
    private static int centerOffsetY;
    private static int centerOffsetX;
    /**
     * Batsman y when idle and when playing a shot; startShot switches to the shot value and
     * resetDelivery back.
     */
    private static int batsmanBaseY;
    private static int batsmanShotY;
    private int runOutY;
    private int backgroundOffsetY;
    private int catchReachSq;
    private int throwReachSq;
    private int barPadding;
    private int barPaddingTotal;
    /**
     * 0 holds the bowler on frame 0, 1 plays the run-up.
     */
    private static int bowlerMode;
    /**
     * Frame entries are {frame within the sheet, sheet index}; the paint methods pick the sprite
     * by the second value and set its frame by the first.
     */
    private static byte[][] bowlerFrames;
    /**
     * 0 idle, replaying the idle clip every three seconds; 1 after startDelivery switched to the
     * signal clip.
     */
    private static int umpireMode;
    private static int umpireIdleTimer;
    private static int umpireFrame;
    private static int umpireLastFrame;
    private static byte[][] umpireFrames;
    private static byte[][] umpireIdleFrames;
    private static byte[][] umpireSignalFrames;
    /**
     * 0 idle, 1 ready stance (the only mode startShot accepts), 2 side-0 shot sprites, 3 side-1
     * shot sprites.
     */
    private static int batsmanMode;
    private static byte[][] batsmanFrames;
    private static byte[][] batsmanIdleFrames;
    private static byte[][] batsmanSwayFrames;
    private static byte[][] batsmanFidgetFrames;
    private static byte[][] batsmanReadyFrames;
    private static byte[][] batsmanStretchFrames;
    private static int batsmanFrame;
    private static int batsmanLastFrame;
    private static int batsmanIdleTimer;
    /**
     * Reach of the defensive push; playDefensive sets it to the screen width.
     */
    private static int shotDistance;
    /**
     * Point shots are aimed from, the bottom centre of the batsman sprite.
     */
    private static int shotOriginX;
    private static int shotOriginY;
    /**
     * Both shots use the same frame order; they differ only in the sprite sheets paintBatsman
     * draws from.
     */
    private byte[][] offShotFrames = {{0, 0}, {1, 0}, {2, 0}, {0, 1}, {1, 1}, {2, 1}, {0, 2}};
    private byte[][] legShotFrames = {{0, 0}, {1, 0}, {2, 0}, {0, 1}, {1, 1}, {2, 1}, {0, 2}};
    private int shotFrame;
    private int shotLastFrame;
    /**
     * 0 selects the offShotFrames clip in startShot, anything else the legShotFrames clip.
     */
    private int shotSide = 1;
    /**
     * Launch speed, a multiple of unitScale chosen by shotSpeedFor.
     */
    private int shotSpeed;
    /**
     * Delivery-view lines: the stumps stand on creaseLineY, the bowler's crease ends on
     * bowlingLineY, and the shot animation is keyed to hitLineY plus multiples of hitZoneDepth.
     */
    private static int creaseLineY;
    private static int bowlingLineY;
    private static int hitLineY;
    private static int hitZoneDepth;
    /**
     * Ball position cached on each updatePlay tick.
     */
    private static int ballScreenY;
    private static int ballScreenX;
    /**
     * Timing marker: y moves by markerStep between markerMin and markerMax, reversing at each end.
     */
    private int markerY;
    private int markerStep;
    private int markerX;
    /**
     * Set once a shot or bowling input is committed, so later presses and marker movement stop for
     * this ball.
     */
    private boolean shotChosen = false;
    /**
     * Remaining bowling power; barFill is its share of the bar height in pixels.
     */
    private int powerLeft;
    private int barFill;
    /**
     * Bottom of the key-mode digit stack; it moves down half a button per press.
     */
    private int digitsY;
    private int digitsX;
    private String[] digitTexts = new String[5];
    private int[] digitSequence = new int[5];
    /**
     * Index of the next digit due; pressedCount counts accepted presses.
     */
    private int expectedIndex = 0;
    private int pressedCount = 0;
    /**
     * Zone shrinks already applied this ball; shrinkZones stops once the count passes 2.
     */
    private int shrinkCount;
    /**
     * Per zone {height, top y, colour, half height}; index 5 is the narrowest and is built from
     * the first entry of zoneDefs.
     */
    private static int[][] zoneRects;
    private static int[] zoneSizes;
    /**
     * Consecutive perfect-class timing hits, capped at 3; it pre-shrinks the zones and at 2 or
     * more marks the centre zone for a boosted shot.
     */
    private static int perfectStreak;
    // {size in percent of the bar, colour, shot class}
    private static int[][] zoneDefs;
    /**
     * Marker limits, a whole number of steps either side of the bar centre.
     */
    private static int markerMin;
    private static int markerMax;
    /**
     * Presses after which bowling power stops draining: 4 on touch, 5 with keys.
     */
    private int targetCount;
    /**
     * y of the three marker images drawn on the power bar.
     */
    private int[] markerYs = new int[3];
    /**
     * Bar fill colours indexed by powerLevel, with matching shades for the right half.
     */
    private int[] barColors = {64285, 16776960, 16756224, 16596035};
    private int[] barShadeColors = {52504, 16763904, 15170816, 14357275};
    /**
     * 0 to 3, rising by one each time barFill drops to nextLevelMark; the mark starts at three
     * quarters of the bar and falls by a quarter with each rise.
     */
    private int powerLevel;
    private int levelStep;
    private int nextLevelMark;
    /**
     * Set by finishBowling for power levels 2 and 3; tryField makes the fielder who reaches an
     * airborne ball halt once while it is set.
     */
    private boolean safeShot = false;
    /**
     * 1 lofted, 2 ground, 3 big shot; playStraightDrive sets 0, which sends no fielders; phase 1
     * of the running view dispatches fielders by it.
     */
    private int shotType = 0;
    /**
     * Set by a perfect-class timing hit; an airborne catch without it runs the automatic run-out
     * sequence instead of a catch roll.
     */
    private boolean cleanHit = false;
    /**
     * Speed class for shotSpeedFor: 0 fastest, 1 slowest, 2 in between.
     */
    private int shotKind = 0;
    /**
     * ballHit makes updatePlay play the shot as the ball reaches the bat; ballMissed lets it run
     * on to the stumps; edged bowls it wide.
     */
    private boolean ballHit = false;
    private boolean ballMissed = false;
    private boolean edged = false;
    /**
     * Screen point the launched ball is sent toward.
     */
    private int shotTargetX = 0;
    private int shotTargetY = 0;
    /**
     * Shot direction in degrees; phase 1 mirrors it to 180 minus it for a left-hander.
     */
    private static int shotAngle;
    /**
     * Shot power passed to ball.predict with the angle.
     */
    private int shotPower;
    /**
     * Top-left of the runs box in the running view, a quarter of the box width in from the corner
     * on both axes.
     */
    private int runBoxX;
    private int runBoxY;
    private int runnerInset;
    // {x, y, sprite type, direction, frame, unused}
    private int[][] runners = new int[2][6];
    /**
     * Pixels each runner travels per run; runProgress counts quarter pixels up to four times this.
     */
    private int runLength;
    /**
     * A run is under way; turningBack marks that this run was reversed and will not count.
     */
    private boolean running = false;
    private boolean turningBack = false;
    /**
     * Position along the run in quarter pixels, so slow motion can move a third of runStep and
     * still advance.
     */
    private int runProgress = 0;
    private int runStep;
    /**
     * Slows the ball and runners while the player fields a shot and picks a fielder.
     */
    private boolean slowRun = false;
    private int runAnimTimer = 0;
    /**
     * First frame of the batting side's kit in the runner sheets, three frames per kit.
     */
    private int runnerFrameBase = 0;
    private String runsText;
    /**
     * Result shown in state 3: 0 and 4 take a wicket, 1 commits the runs made, 2 adds six, 3 adds
     * four.
     */
    private int resultType;
    private String messageText;
    /**
     * Boost meter: meterLevel rises by meterStep per press and falls by a quarter of meterStep
     * every 100 ms; passing meterMax plays the boosted drive.
     */
    private int meterMax = 100;
    private int boostUsed = 0;
    private int meterLevel;
    private int meterStep;
    private int meterTimer;
    /**
     * Milliseconds the boost meter lasts before the shot launches without the boost.
     */
    private int boostTime = 3000;
    private int timeLeft;
    /**
     * Set by a hit in the marked centre zone; the first such ball per delivery opens the boost
     * meter.
     */
    private boolean boostPending = false;
    private int promptX;
    private int promptY;
    private int promptFrame;
    private int promptTimer;
    private int meterTopY;
    private int meterBottomY;
    /**
     * 0 means the player bats with the timing bar, 1 that the player bowls and fields.
     */
    private int control = 1;
    /**
     * A message box is up; input then goes to applyMessageResult, which applies messageAction: 0 a
     * wicket, 1 one run, 2 a counted ball.
     */
    private boolean messageShown = false;
    private int messageAction = 0;
    private int messageY;
    private int messageX;
    /**
     * Key 1 to 3 the player must press in the run-out, the fielder's assigned key.
     */
    private int expectedKey = 0;
    /**
     * Right edge of the throw image, moving left by throwSpeed each tick.
     */
    private int throwX;
    private int throwSpeed;
    /**
     * -1 until the player presses a key in the run-out; only the first press per throw is taken.
     */
    private int pressedKey;
    /**
     * Target x of the throw and twice the throw image width, which sets the automatic hit window.
     */
    private int stumpsTargetX;
    private int stumpsSpan;
    /**
     * Nonzero once a run-out sequence has begun for this ball; the running view resets it when it
     * opens.
     */
    private int runOutChecked = 0;
    private int wicketX;
    private int dropY;
    private int wicketFrame;
    private int wicketTimer;
    /**
     * 0 waiting, 1 falling animation, 2 fallen with the result shown.
     */
    private int wicketState;
    /**
     * Wicket rise in half pixels; the sprite is drawn at dropY minus half of it.
     */
    private int wicketRise;
    private int wicketRiseStep;
    /**
     * Distance from the target within which a correct press hits.
     */
    private int hitWindow;
    private boolean autoRunOut = false;
    /**
     * The throw is inside the window; it lights the prompt.
     */
    private boolean inWindow = false;
    private int throwDistance;
    private int captionX;
    private String captionText;
    private int scoreRowOffset;
    private int wicketsTextX;
    private int scoreTextX;
    private int ballsTextX;
    private int ballsRowOffset;
    private int targetTextX;
    /**
     * Runs the batting side still needs; empty while the fielding side has no runs.
     */
    private String targetText = "00";
    private int runsNeeded;
    /**
     * Completed innings; the second one ends the match.
     */
    private int inningsDone = 0;
    private String continueTitle;
    /**
     * Milliseconds the summary card ignores input after it appears.
     */
    private int inputDelay;
    /**
     * 0 continue, 1 end of over, 2 end of the first innings, 3 match result.
     */
    private int summaryType;
    private int cardWidth;
    private int cardRowHeight;
    private int cardRowGap;
    /**
     * Label and value rows on the card, half the number of non-null cardTexts.
     */
    private int cardRows = 0;
    private int cardY;
    private int cardTop;
    private int flagX;
    private int flagY;
    private String winnerText;
    private int winnerX;
    private int[] cardTextX = new int[4];
    private String[] cardTexts = new String[4];
    private int cupX;
    private int cupY;
    private int winTextX;
    private int winTextY;
    /**
     * Banner captions: indexes 0 to 3 follow powerLevel, 4 is used when power ran out.
     */
    private String[] hitTexts;
    private String bannerText;
    private int bannerWidth;
    private int bannerHeight;
    private int bannerTextX;
    private int bannerTextY;
    private int bannerX;
    private int bannerY;
    private int bannerStep;
    private int bannerHold;
    /**
     * Static, so each hint shows once per program run, not once per match; a nonzero entry means
     * seen.
     */
    static byte[] hintsSeen;
    /**
     * While a hint is up, most updates pause and the next input only closes it.
     */
    private boolean hintShown = false;
    private String hintText;

    /**
     * Fills the animation and layout tables; state 0 overrides the line positions for each
     * supported screen size.
     */
    static
    {
        // Bowler lift per run-up frame for each sprite size: it climbs for six frames and then
        // holds, with 13 entries to match bowlerFrames.
        bowlerLiftLarge = new int[]{12, 24, 36, 48, 60, 72, 72, 72, 72, 72, 72, 72, 72};
        bowlerLiftMedium = new int[]{9, 18, 27, 36, 45, 54, 54, 54, 54, 54, 54, 54, 54};
        bowlerLiftSmall = new int[]{5, 10, 15, 20, 25, 30, 30, 30, 30, 30, 30, 30, 30};
        // Ball offset in the bowler's hand for run-up frames 0 to 7; frame 7 is the release.
        ballOffsetsLarge = new int[][]{{23, 53}, {26, 56}, {29, 40}, {26, 31}, {21, 31}, {14, 69}, {32, 31}, {38, 10}};
        ballOffsetsMedium = new int[][]{{16, 38}, {19, 41}, {22, 25}, {19, 20}, {16, 20}, {10, 49}, {22, 23}, {27, 12}};
        ballOffsetsSmall = new int[][]{{11, 28}, {13, 30}, {15, 20}, {12, 16}, {9, 15}, {5, 36}, {16, 17}, {21, 9}};
        bowlerMode = 0;
        bowlerFrames = new byte[][]{{0, 0}, {1, 0}, {2, 0}, {0, 1}, {1, 1}, {2, 1}, {0, 2}, {1, 2}, {2, 2}, {0, 3}, {1, 3},
                {2, 3}, {0, 4}};
        umpireIdleTimer = 0;
        umpireFrame = 0;
        umpireLastFrame = 0;
        umpireFrames = null;
        // The idle clip goes up the sheet and back down; the signal clip runs through two rows
        // once.
        umpireIdleFrames = new byte[][]{{0, 0}, {1, 0}, {2, 0}, {2, 0}, {2, 0}, {1, 0}, {0, 0}};
        umpireSignalFrames = new byte[][]{{0, 0}, {0, 1}, {1, 1}, {2, 1}, {0, 2}, {1, 2}, {2, 2}};
        batsmanMode = 0;
        batsmanFrames = null;
        // Each idle clip starts and ends on frame {0, 0}, so a new clip never jumps from the
        // previous one.
        batsmanIdleFrames = new byte[][]{{0, 0}, {1, 0}, {2, 0}, {0, 1}, {0, 1}, {2, 0}, {2, 0}, {0, 1}, {0, 1}, {2, 0}, {1, 0},
                {0, 0}};
        batsmanSwayFrames = new byte[][]{{0, 0}, {1, 0}, {2, 0}, {0, 1}, {1, 1}, {2, 1}, {1, 1}, {0, 1}, {2, 0}, {0, 1}, {1, 1},
                {2, 1}, {1, 1}, {0, 1}, {2, 0}, {1, 0}, {0, 0}};
        batsmanFidgetFrames = new byte[][]{{0, 0}, {1, 0}, {2, 0}, {0, 1}, {1, 1}, {2, 1}, {0, 2}, {0, 2}, {2, 1}, {1, 1}, {2, 1},
                {0, 2}, {0, 2}, {2, 1}, {1, 1}, {0, 1}, {2, 0}, {1, 0}, {0, 0}};
        batsmanReadyFrames = new byte[][]{{0, 0}, {1, 0}, {2, 0}, {0, 1}, {1, 1}, {2, 1}, {0, 2}, {1, 2}, {2, 2}};
        batsmanStretchFrames = new byte[][]{{0, 0}, {1, 0}, {2, 0}, {0, 1}, {1, 1}, {2, 1}, {0, 2}, {1, 2}, {2, 2}, {2, 2}, {1, 2},
                {2, 2}, {2, 2}, {1, 2}, {0, 2}, {2, 1}, {1, 1}, {0, 1}, {2, 0}, {1, 0}, {0, 0}};
        batsmanFrame = 0;
        batsmanLastFrame = 0;
        batsmanIdleTimer = 0;
        shotDistance = 200;
        shotOriginX = 0;
        shotOriginY = 0;
        creaseLineY = 90;
        bowlingLineY = 275;
        hitLineY = 102;
        // Depth between crease and hit line: 102 minus 90 gives 12 pixels.
        hitZoneDepth = hitLineY - creaseLineY;
        zoneRects = new int[6][4];
        zoneSizes = new int[6];
        perfectStreak = 0;
        // zoneRects index 5 (narrowest) takes entry 0 here, so class 2 sits at 3 and 40 percent,
        // class 1 at 10 and 36 percent and class 0 at 25 and 50 percent, each a half height around
        // the bar centre.
        zoneDefs = new int[][]{{3, 16766976, 2}, {10, 65280, 1}, {25, 737367, 0}, {36, 65280, 1}, {40, 16766976, 2},
                {50, 737367, 0}};
        shotAngle = 0;
        hintsSeen = new byte[6];
    }

    GameScreen(Canvas canvas, int control, boolean worldCup)
    {
        this.control = control;
        this.worldCup = worldCup;
        // Indexes 3 and 4 share one text key.
        hitTexts = new String[5];
        hitTexts[0] = Cricket.texts.get("HIT_2");
        hitTexts[1] = Cricket.texts.get("HIT_1");
        hitTexts[2] = Cricket.texts.get("HIT_3");
        hitTexts[3] = Cricket.texts.get("HIT_4");
        hitTexts[4] = Cricket.texts.get("HIT_4");
        // Difficulty comes from Game.level 1 to 4; touchScreen is already true from its
        // initializer, so the touch value of totalPower applies. The static rates keep their
        // earlier values for any other level.
        if (Game.level == 1)
        {
            cpuRate = 45;
            humanRate = 75;
            aimRange = 2;
            // Level 1 with touch input gives totalPower 5500 and powerPenalty 1375, so four
            // out-of-order presses empty the bar.
            Game.powerPenalty = (totalPower = touchScreen ? 5500 : 5200) / 4;
            halfPower = 2700;
        }
        else if (Game.level == 2)
        {
            cpuRate = 55;
            humanRate = 55;
            aimRange = 4;
            Game.powerPenalty = (totalPower = touchScreen ? 5000 : 4300) / 4;
            halfPower = 2100;
        }
        else if (Game.level == 3)
        {
            cpuRate = 75;
            humanRate = 55;
            aimRange = 3;
            Game.powerPenalty = (totalPower = touchScreen ? 4300 : 3800) / 4;
            halfPower = 1500;
        }
        else if (Game.level == 4)
        {
            cpuRate = 85;
            humanRate = 65;
            aimRange = 3;
            Game.powerPenalty = (totalPower = touchScreen ? 4300 : 3800) / 4;
            halfPower = 1500;
        }
        // Level 1 example: 2700 / 3 = 900 ms.
        lowPowerMark = halfPower / 3;
        KeyHandler.reset();
        GameScreen.canvas = canvas;
        // The loading work runs on the first update, in state 0.
        state = 0;
    }

    /**
     * States 3, 8, 9 and 10 have no case here and only change through input; the repaint at the
     * end runs for every state.
     */
    public final void update(int delta)
    {
        switch (state)
        {
            // Loads images, picks the layout for the screen size, builds the field, the teams and
            // the ball, and ends by showing the first summary card.
            case 0:
            {
                Gfx.loadGameImages();
                MathUtil.seedRandom();
                // Kits for the batting side and the other side, in that order.
                Gfx.loadKits(firstTeamId(), secondTeamId());
                Gfx.loadSprites();
                // A 72-pixel stumps sprite gives 72 * 5 / 36 = 10.
                unitScale = Gfx.stumpsHeight * 5 / 36;
                frameTimer = 0;
                fieldRefSize = 5480;
                pitchRefSize = 2256;
                innerRefSize = 1768;
                stumpRefSize = 366;
                backgroundOffsetY = 0;
                barPadding = 2;
                barPaddingTotal = barPadding << 1;
                System.out.println(new StringBuffer().append("Resolution [").append(Device.width).append(" , ")
                        .append(Device.height).append("]").toString());
                // Only these screen sizes set positions; each branch sets the same group of values
                // for its size.
                if (Device.width == 240 && Device.height == 432)
                {
                    pitchSize = 50;
                    boundaryRadius = 109;
                    fieldScale = 232;
                    bowlerLift = bowlerLiftLarge;
                    ballOffsets = ballOffsetsLarge;
                    centerOffsetY = 18;
                    creaseLineY = 147;
                    bowlingLineY = 331;
                    hitLineY = 159;
                    hitZoneDepth = hitLineY - creaseLineY;
                    // Shift binds looser than minus, so this is (width - stumpsWidth) >> 1, a
                    // horizontal centre.
                    stumpsX = Device.width - Gfx.stumpsWidth >> 1;
                    stumpsY = creaseLineY - Gfx.stumpsHeight;
                    creaseX = Device.width - Gfx.creaseWidth >> 1;
                    creaseY = bowlingLineY - Gfx.creaseHeight;
                    umpireX = Device.width - Gfx.umpireWidth >> 1;
                    umpireY = 60;
                    runnerX = (Device.width - Gfx.runnerWidth >> 1) + Gfx.runnerWidth / 6;
                    runnerY = Device.height - Gfx.runnerHeight - (Gfx.runnerHeight >> 3) - 60;
                    sideFielderX = -(Gfx.sideFielderWidth >> 1);
                    sideFielderY = Device.height - Gfx.sideFielderHeight - 105;
                    bowlerX = (Device.width >> 2) - Gfx.bowlerWidth / 3;
                    bowlerY = Device.height - Gfx.bowlerHeight + bowlerLift[1] - 52;
                    batsmanX = (Device.width >> 1) - Gfx.batsmanWidth / 6;
                    batsmanBaseY = 61;
                    batsmanShotY = 36;
                    barPadding = 2;
                    barPaddingTotal = barPadding << 1;
                    runOutY = 279;
                }
                else if (Device.width == 240 && Device.height == 400)
                {
                    pitchSize = 50;
                    boundaryRadius = 109;
                    fieldScale = 232;
                    bowlerLift = bowlerLiftLarge;
                    ballOffsets = ballOffsetsLarge;
                    centerOffsetY = 18;
                    creaseLineY = 130;
                    bowlingLineY = 315;
                    hitLineY = 142;
                    hitZoneDepth = hitLineY - creaseLineY;
                    stumpsX = Device.width - Gfx.stumpsWidth >> 1;
                    stumpsY = creaseLineY - Gfx.stumpsHeight;
                    creaseX = Device.width - Gfx.creaseWidth >> 1;
                    creaseY = bowlingLineY - Gfx.creaseHeight;
                    umpireX = Device.width - Gfx.umpireWidth >> 1;
                    umpireY = 40;
                    runnerX = (Device.width - Gfx.runnerWidth >> 1) + Gfx.runnerWidth / 6;
                    runnerY = Device.height - Gfx.runnerHeight - (Gfx.runnerHeight >> 3) - 40;
                    sideFielderX = -(Gfx.sideFielderWidth >> 1);
                    sideFielderY = Device.height - Gfx.sideFielderHeight - 95;
                    bowlerX = (Device.width >> 2) - Gfx.bowlerWidth / 3;
                    bowlerY = Device.height - Gfx.bowlerHeight + bowlerLift[1] - 40;
                    batsmanX = (Device.width >> 1) - Gfx.batsmanWidth / 6;
                    batsmanBaseY = 47;
                    batsmanShotY = 20;
                    barPadding = 2;
                    barPaddingTotal = barPadding << 1;
                    runOutY = 247;
                }
                else if (Device.width == 240 && Device.height == 320)
                {
                    pitchSize = 50;
                    boundaryRadius = 109;
                    fieldScale = 232;
                    bowlerLift = bowlerLiftLarge;
                    ballOffsets = ballOffsetsLarge;
                    centerOffsetY = 0;
                    creaseLineY = 90;
                    bowlingLineY = 275;
                    hitLineY = 102;
                    hitZoneDepth = hitLineY - creaseLineY;
                    if (Device.height <= 300)
                    {
                        backgroundOffsetY = 11;
                    }
                    stumpsX = Device.width - Gfx.stumpsWidth >> 1;
                    stumpsY = creaseLineY - Gfx.stumpsHeight;
                    creaseX = Device.width - Gfx.creaseWidth >> 1;
                    creaseY = bowlingLineY - Gfx.creaseHeight;
                    umpireX = Device.width - Gfx.umpireWidth >> 1;
                    umpireY = 0;
                    runnerX = (Device.width - Gfx.runnerWidth >> 1) + Gfx.runnerWidth / 6;
                    runnerY = Device.height - Gfx.runnerHeight - (Gfx.runnerHeight >> 3);
                    sideFielderX = -(Gfx.sideFielderWidth >> 1);
                    sideFielderY = Device.height - Gfx.sideFielderHeight - 55;
                    bowlerX = (Device.width >> 2) - Gfx.bowlerWidth / 3;
                    bowlerY = Device.height - Gfx.bowlerHeight + bowlerLift[1];
                    batsmanX = (Device.width >> 1) - Gfx.batsmanWidth / 6;
                    batsmanBaseY = 7;
                    batsmanShotY = -17;
                    barPadding = 2;
                    barPaddingTotal = barPadding << 1;
                    runOutY = 167;
                }
                else if (Device.width == 240 && Device.height <= 300)
                {
                    pitchSize = 49;
                    boundaryRadius = 109;
                    fieldScale = 232;
                    bowlerLift = bowlerLiftLarge;
                    ballOffsets = ballOffsetsLarge;
                    centerOffsetY = 0;
                    creaseLineY = 90;
                    bowlingLineY = 275;
                    hitLineY = 102;
                    hitZoneDepth = hitLineY - creaseLineY;
                    backgroundOffsetY = 18;
                    stumpsX = Device.width - Gfx.stumpsWidth >> 1;
                    stumpsY = creaseLineY - Gfx.stumpsHeight;
                    creaseX = Device.width - Gfx.creaseWidth >> 1;
                    creaseY = bowlingLineY - Gfx.creaseHeight;
                    umpireX = Device.width - Gfx.umpireWidth >> 1;
                    umpireY = 0;
                    runnerX = (Device.width - Gfx.runnerWidth >> 1) + Gfx.runnerWidth / 6;
                    runnerY = Device.height - Gfx.runnerHeight - (Gfx.runnerHeight >> 3);
                    sideFielderX = -(Gfx.sideFielderWidth >> 1);
                    sideFielderY = Device.height - Gfx.sideFielderHeight - 55;
                    bowlerX = (Device.width >> 2) - Gfx.bowlerWidth / 3;
                    bowlerY = Device.height - Gfx.bowlerHeight + bowlerLift[1] + 5;
                    centerOffsetX = -1;
                    batsmanX = (Device.width >> 1) - Gfx.batsmanWidth / 6;
                    batsmanBaseY = -2;
                    batsmanShotY = -26;
                    barPadding = 2;
                    barPaddingTotal = barPadding << 1;
                    runOutY = 147;
                }
                else if (Device.width == 320 && Device.height <= 250)
                {
                    pitchSize = 50;
                    fieldScale = 225;
                    boundaryRadius = 160;
                    bowlerLift = bowlerLiftMedium;
                    ballOffsets = ballOffsetsMedium;
                    creaseLineY = 73;
                    bowlingLineY = 209;
                    hitLineY = 77;
                    hitZoneDepth = hitLineY - creaseLineY;
                    centerOffsetY = 0;
                    stumpsX = Device.width - Gfx.stumpsWidth >> 1;
                    stumpsY = creaseLineY - Gfx.stumpsHeight;
                    creaseX = Device.width - Gfx.creaseWidth >> 1;
                    creaseY = bowlingLineY - Gfx.creaseHeight;
                    umpireX = Device.width - Gfx.umpireWidth >> 1;
                    umpireY = 10;
                    runnerX = (Device.width - Gfx.runnerWidth >> 1) + Gfx.runnerWidth / 6;
                    runnerY = Device.height - Gfx.runnerHeight - (Gfx.runnerHeight >> 3);
                    sideFielderX = Gfx.sideFielderWidth;
                    sideFielderY = Device.height - Gfx.sideFielderHeight - 40;
                    bowlerX = (Device.width >> 2) + 10;
                    bowlerY = Device.height - Gfx.bowlerHeight + bowlerLift[1] - 10;
                    batsmanX = (Device.width >> 1) - Gfx.batsmanWidth / 6;
                    batsmanBaseY = 9;
                    batsmanShotY = 0;
                    barPadding = 2;
                    barPaddingTotal = barPadding << 1;
                    runOutY = 128;
                }
                else if (Device.width == 176 && Device.height <= 220)
                {
                    pitchSize = 36;
                    fieldScale = 170;
                    boundaryRadius = 80;
                    bowlerLift = bowlerLiftMedium;
                    ballOffsets = ballOffsetsMedium;
                    creaseLineY = 58;
                    bowlingLineY = 193;
                    hitLineY = 67;
                    hitZoneDepth = hitLineY - creaseLineY;
                    centerOffsetY = 0;
                    backgroundOffsetY = Device.height <= 210 ? 14 : 8;
                    stumpsX = Device.width - Gfx.stumpsWidth >> 1;
                    stumpsY = creaseLineY - Gfx.stumpsHeight;
                    creaseX = Device.width - Gfx.creaseWidth >> 1;
                    creaseY = bowlingLineY - Gfx.creaseHeight;
                    umpireX = Device.width - Gfx.umpireWidth >> 1;
                    umpireY = -8;
                    runnerX = (Device.width - Gfx.runnerWidth >> 1) + Gfx.runnerWidth / 6;
                    runnerY = Device.height - Gfx.runnerHeight - (Gfx.runnerHeight >> 3) - 7;
                    sideFielderX = -(Gfx.sideFielderWidth >> 1);
                    sideFielderY = Device.height - Gfx.sideFielderHeight - 15;
                    bowlerX = (Device.width >> 2) - Gfx.bowlerWidth / 3;
                    bowlerY = Device.height - Gfx.bowlerHeight + bowlerLift[1] - 7 + 17;
                    batsmanX = (Device.width >> 1) - Gfx.batsmanWidth / 6;
                    batsmanBaseY = -5;
                    batsmanShotY = -25;
                    barPadding = 2;
                    barPaddingTotal = barPadding << 1;
                    runOutY = Device.height <= 210 ? 90 : 104;
                }
                else if (Device.width == 128 && Device.height == 160)
                {
                    pitchSize = 26;
                    fieldScale = 118;
                    boundaryRadius = 59;
                    bowlerLift = bowlerLiftSmall;
                    ballOffsets = ballOffsetsSmall;
                    creaseLineY = 43;
                    bowlingLineY = 146;
                    hitLineY = 49;
                    hitZoneDepth = hitLineY - creaseLineY;
                    centerOffsetY = 6;
                    stumpsX = Device.width - Gfx.stumpsWidth >> 1;
                    stumpsY = creaseLineY - Gfx.stumpsHeight;
                    creaseX = Device.width - Gfx.creaseWidth >> 1;
                    creaseY = bowlingLineY - Gfx.creaseHeight;
                    umpireX = Device.width - Gfx.umpireWidth >> 1;
                    umpireY = 0;
                    runnerX = (Device.width - Gfx.runnerWidth >> 1) + Gfx.runnerWidth / 6;
                    runnerY = Device.height - Gfx.runnerHeight - (Gfx.runnerHeight >> 3);
                    sideFielderX = -(Gfx.sideFielderWidth >> 1);
                    sideFielderY = Device.height - Gfx.sideFielderHeight - 55;
                    bowlerX = (Device.width >> 2) - Gfx.bowlerWidth / 3;
                    bowlerY = Device.height - Gfx.bowlerHeight + bowlerLift[1];
                    batsmanX = (Device.width >> 1) - Gfx.batsmanWidth / 6;
                    batsmanBaseY = -1;
                    batsmanShotY = -19;
                    barPadding = 1;
                    barPaddingTotal = barPadding << 1;
                    runOutY = 78;
                }
                // For boundaryRadius 109: 3 * 109 / 4 = 81, squared 6561.
                catchRadiusSq = 3 * boundaryRadius / 4 * (3 * boundaryRadius / 4);
                // Reaches scale from the 232 reference: fieldScale 118 gives 50 and 45 here and a
                // throw reach of 38, squared 1444.
                Game.outfieldReach = 100 * fieldScale / 232;
                Game.catchReach = 90 * fieldScale / 232;
                catchReachSq = Game.catchReach * Game.catchReach;
                // Computed as a radius and squared in place on the next line.
                throwReachSq = 75 * fieldScale / 232;
                throwReachSq *= throwReachSq;
                // Idle batsman y; the shot origin below depends on it.
                batsmanY = batsmanBaseY;
                boundarySq = boundaryRadius * boundaryRadius;
                shotOriginX = batsmanX + (Gfx.batsmanWidth >> 1);
                shotOriginY = batsmanY + Gfx.batsmanHeight;
                // resetDelivery needs a ball to position; this one is replaced once the fielding
                // team exists.
                ball = new Ball(bowlerX + ballOffsets[0][0], bowlerY - bowlerLift[0] + ballOffsets[0][1]);
                resetDelivery();
                // With pitchSize 50: inner 39, stump 8, field 121, outer 11 * 121 / 6 = 221, mid
                // 121 + 50 = 171.
                innerSize = innerRefSize * pitchSize / pitchRefSize;
                stumpSize = stumpRefSize * pitchSize / pitchRefSize;
                fieldSize = fieldRefSize * pitchSize / pitchRefSize;
                outerSize = 11 * fieldSize / 6;
                midSize = fieldSize + (outerSize - fieldSize) / 2;
                // Pitch top: vertically centred, then moved 38 pixels down.
                pitchTop = Device.height - pitchSize >> 1;
                pitchTop += 38;
                // initField runs before initRing, and initRing sets centerX and centerY, which
                // every position below is built from.
                Game.initField();
                initRing();
                // Field positions: {x, y, range x, range y}
                Game.fieldPositions[0][0] = centerX + ((pitchSize >> 1) * MathUtil.cos(90L) >> 8);
                Game.fieldPositions[0][1] = centerY + ((pitchSize >> 1) * MathUtil.sin(90L) >> 8);
                Game.fieldPositions[0][2] = 2048;
                Game.fieldPositions[0][3] = 2048;
                // Each position is the centre plus a radius times MathUtil.cos or sin of the angle
                // shifted right by 8, so those values carry 8 fractional bits.
                Game.fieldPositions[1][0] = centerX - 3 * stumpSize / 2;
                Game.fieldPositions[1][1] = centerY - pitchSize / 2;
                Game.fieldPositions[1][2] = 2048;
                Game.fieldPositions[1][3] = 2048;
                Game.fieldPositions[2][0] = centerX + ((pitchSize >> 1) * MathUtil.cos(90L) >> 8);
                Game.fieldPositions[2][1] = centerY + ((pitchSize >> 1) * MathUtil.sin(90L) >> 8);
                Game.fieldPositions[2][2] = 2048;
                Game.fieldPositions[2][3] = 2048;
                // With pitch 50 and inner 39: 25 + (11 >> 1) = 30 pixels.
                int keeperRadiusX = (pitchSize >> 1) + (pitchSize - innerSize >> 1);
                int keeperRadiusY = (pitchSize >> 1) + (pitchSize - innerSize >> 1);
                Game.fieldPositions[3][0] = centerX + (keeperRadiusX * MathUtil.cos(270L) >> 8);
                Game.fieldPositions[3][1] = centerY + (keeperRadiusY * MathUtil.sin(270L) >> 8);
                Game.fieldPositions[3][2] = 2048;
                Game.fieldPositions[3][3] = 2048;
                // With the same sizes: 25 + 8 * 5 / 5 = 33 pixels; the six slip positions fan from
                // 263 down to 228 degrees, seven apart.
                int slipRadiusX = (pitchSize >> 1) + 8 * (pitchSize - innerSize >> 1) / 5;
                int slipRadiusY = (pitchSize >> 1) + 8 * (pitchSize - innerSize >> 1) / 5;
                Game.fieldPositions[4][0] = centerX + (slipRadiusX * MathUtil.cos(263L) >> 8);
                Game.fieldPositions[4][1] = centerY + (slipRadiusY * MathUtil.sin(263L) >> 8);
                Game.fieldPositions[4][2] = Game.slipRangeX;
                Game.fieldPositions[4][3] = Game.slipRangeY;
                Game.fieldPositions[5][0] = centerX + (slipRadiusX * MathUtil.cos(256L) >> 8);
                Game.fieldPositions[5][1] = centerY + (slipRadiusY * MathUtil.sin(256L) >> 8);
                Game.fieldPositions[5][2] = Game.slipRangeX;
                Game.fieldPositions[5][3] = Game.slipRangeY;
                Game.fieldPositions[6][0] = centerX + (slipRadiusX * MathUtil.cos(249L) >> 8);
                Game.fieldPositions[6][1] = centerY + (slipRadiusY * MathUtil.sin(249L) >> 8);
                Game.fieldPositions[6][2] = Game.slipRangeX;
                Game.fieldPositions[6][3] = Game.slipRangeY;
                Game.fieldPositions[7][0] = centerX + (slipRadiusX * MathUtil.cos(242L) >> 8);
                Game.fieldPositions[7][1] = centerY + (slipRadiusY * MathUtil.sin(242L) >> 8);
                Game.fieldPositions[7][2] = Game.slipRangeX;
                Game.fieldPositions[7][3] = Game.slipRangeY;
                Game.fieldPositions[8][0] = centerX + (slipRadiusX * MathUtil.cos(235L) >> 8);
                Game.fieldPositions[8][1] = centerY + (slipRadiusY * MathUtil.sin(235L) >> 8);
                Game.fieldPositions[8][2] = Game.slipRangeX;
                Game.fieldPositions[8][3] = Game.slipRangeY;
                Game.fieldPositions[9][0] = centerX + (slipRadiusX * MathUtil.cos(228L) >> 8);
                Game.fieldPositions[9][1] = centerY + (slipRadiusY * MathUtil.sin(228L) >> 8);
                Game.fieldPositions[9][2] = Game.slipRangeX;
                Game.fieldPositions[9][3] = Game.slipRangeY;
                // With mid 171 the radius is 85 pixels.
                int midRadiusX = midSize / 2;
                int midRadiusY = midSize / 2;
                Game.fieldPositions[10][0] = centerX + (midRadiusX * MathUtil.cos(234L) >> 8);
                Game.fieldPositions[10][1] = centerY + (midRadiusY * MathUtil.sin(234L) >> 8);
                Game.fieldPositions[10][2] = Game.thirdManRangeX;
                Game.fieldPositions[10][3] = Game.thirdManRangeY;
                Game.fieldPositions[11][0] = centerX + (midRadiusX * MathUtil.cos(306L) >> 8);
                Game.fieldPositions[11][1] = centerY + (midRadiusY * MathUtil.sin(306L) >> 8);
                Game.fieldPositions[11][2] = Game.fineLegRangeX;
                Game.fieldPositions[11][3] = Game.fineLegRangeY;
                int squareRadiusX = fieldSize / 2;
                int squareRadiusY = fieldSize / 2;
                Game.fieldPositions[12][0] = centerX + (squareRadiusX * MathUtil.cos(360L) >> 8);
                Game.fieldPositions[12][1] = centerY + (squareRadiusY * MathUtil.sin(360L) >> 8);
                Game.fieldPositions[12][2] = Game.squareRangeX;
                Game.fieldPositions[12][3] = Game.squareRangeY;
                int pointRadiusX = fieldSize / 2;
                int pointRadiusY = fieldSize / 2;
                Game.fieldPositions[13][0] = centerX + (pointRadiusX * MathUtil.cos(180L) >> 8);
                Game.fieldPositions[13][1] = centerY + (pointRadiusY * MathUtil.sin(180L) >> 8);
                Game.fieldPositions[13][2] = Game.pointRangeX;
                Game.fieldPositions[13][3] = Game.pointRangeY;
                int coverRadiusX = fieldSize / 2;
                int coverRadiusY = fieldSize / 2;
                Game.fieldPositions[14][0] = centerX + (coverRadiusX * MathUtil.cos(144L) >> 8);
                Game.fieldPositions[14][1] = centerY + (coverRadiusY * MathUtil.sin(144L) >> 8);
                Game.fieldPositions[14][2] = Game.coverRangeX;
                Game.fieldPositions[14][3] = Game.coverRangeY;
                int midWicketRadiusX = fieldSize / 2;
                int midWicketRadiusY = fieldSize / 2;
                Game.fieldPositions[15][0] = centerX + (midWicketRadiusX * MathUtil.cos(36L) >> 8);
                Game.fieldPositions[15][1] = centerY + (midWicketRadiusY * MathUtil.sin(36L) >> 8);
                Game.fieldPositions[15][2] = Game.midWicketRangeX;
                Game.fieldPositions[15][3] = Game.midWicketRangeY;
                int longRadiusX = 5 * fieldSize / 11;
                int longRadiusY = 5 * fieldSize / 11;
                Game.fieldPositions[16][0] = centerX + (longRadiusX * MathUtil.cos(108L) >> 8);
                Game.fieldPositions[16][1] = centerY + (longRadiusY * MathUtil.sin(108L) >> 8);
                Game.fieldPositions[16][2] = Game.longOnRangeX;
                Game.fieldPositions[16][3] = Game.longOnRangeY;
                Game.fieldPositions[17][0] = centerX + (longRadiusX * MathUtil.cos(142L) >> 8);
                Game.fieldPositions[17][1] = centerY + (longRadiusY * MathUtil.sin(142L) >> 8);
                Game.fieldPositions[17][2] = Game.longOffRangeX;
                Game.fieldPositions[17][3] = Game.longOffRangeY;
                int gullyRadiusX = fieldSize / 4;
                int gullyRadiusY = fieldSize / 4;
                Game.fieldPositions[18][0] = centerX + (gullyRadiusX * MathUtil.cos(200L) >> 8);
                Game.fieldPositions[18][1] = centerY + (gullyRadiusY * MathUtil.sin(200L) >> 8);
                Game.fieldPositions[18][2] = Game.gullyRangeX;
                Game.fieldPositions[18][3] = Game.gullyRangeY;
                // Slot 19 sits just off the top-left corner.
                Game.fieldPositions[19][0] = -10;
                Game.fieldPositions[19][1] = -10;
                Game.fieldPositions[19][2] = 2048;
                Game.fieldPositions[19][3] = 2048;
                // isPlayerBatting decides whose team id gets each role.
                batTeam = new Team(1, 0, 0, centerX, centerY, false, isPlayerBatting() ? Game.playerTeamId : Game.cpuTeamId);
                fieldTeam = new Team(0, 1, 1, centerX, centerY, false, isPlayerBatting() ? Game.cpuTeamId : Game.playerTeamId);
                batTeam.setTotalBalls(Game.totalBalls);
                fieldTeam.setTotalBalls(Game.totalBalls);
                // The ball starts held by fielder 0 of the fielding side.
                ball = new Ball(fieldTeam.players[0].x(), fieldTeam.players[0].y());
                fieldTeam.players[0].takeBall(ball);
                layoutScoreBar();
                initGrid();

                // The summary card column fits the widest label
                int scoreWidth = Text.width(Cricket.texts.get("SCORE_DONE"), 3);
                int ballsWidth = Text.width(Cricket.texts.get("BALLS_ABB"), 3);
                int countWidth = Text.width("100/100", 3);
                // Card column width: the widest of the two labels and a worst-case score string,
                // plus 10.
                if (scoreWidth > ballsWidth)
                {
                    cardWidth = scoreWidth > countWidth ? scoreWidth + 10 : countWidth + 10;
                }
                else
                {
                    cardWidth = ballsWidth > countWidth ? ballsWidth + 10 : countWidth + 10;
                }
                // perfectStreak is static, so a new match clears it here.
                perfectStreak = 0;
                // A type 0 card puts the screen into state 6, so play begins from a continue card.
                showSummary(0);
                break;
            }
            case 1:
                updateRunning(delta);
                break;
            case 2:
                updatePlay(delta);
                break;
            // Boost meter: while no hint is up, timeLeft counts down from boostTime, and once it
            // passes zero the shot launches with the current shotKind.
            case 4:
            {
                if (!hintShown)
                {
                    meterTimer += delta;
                    if ((timeLeft -= delta) < 0)
                    {
                        timeLeft = 0;
                        shotSpeed = shotSpeedFor(shotKind);
                        ball.launch(ball.x(), ball.y(), shotTargetX, shotTargetY, shotSpeed, shotDecayFor(shotSpeed));
                        state = 2;
                    }
                    // 1500 ms left of 3000 fills half the bar.
                    barFill = timeLeft * Gfx.barHeight / boostTime;
                    // Every 100 ms the meter falls by a quarter of meterStep, never below zero.
                    if (meterTimer >= 100)
                    {
                        meterTimer -= 100;
                        meterLevel -= meterStep >> 2;
                        if (meterLevel <= 0)
                        {
                            meterLevel = 0;
                        }
                    }
                    // The prompt alternates frames 0 and 1 every 125 ms.
                    if ((promptTimer += delta) > 125)
                    {
                        promptTimer -= 125;
                        if (++promptFrame > 1)
                        {
                            promptFrame = 0;
                        }
                    }
                }
                break;
            }
            // Run-out: the throw slides left and the wicket rises, while either the automatic hit
            // or the player's press sets wicketState to 1.
            case 5:
            {
                if (!hintShown)
                {
                    throwX -= throwSpeed;
                    // Caps wicketRise at the wicket height rounded down to even, so the drawn rise
                    // stops at half the height; a 41-pixel wicket caps at 40 and draws a 20-pixel
                    // rise.
                    if (wicketRise >> 1 >= Gfx.wicketHeight >> 1)
                    {
                        wicketRise = Gfx.wicketHeight >> 1 << 1;
                    }
                    else
                    {
                        wicketRise += wicketRiseStep;
                    }
                    // After a hit, wicketTimer counts ticks and the frame advances each time it
                    // passes 10; after frame 2 the wicket result is shown.
                    if (wicketState == 1)
                    {
                        wicketTimer++;
                        if (++wicketTimer > 10)
                        {
                            wicketTimer = 0;
                            wicketFrame++;
                            if (wicketFrame > 2)
                            {
                                wicketFrame = 2;
                                wicketState = 2;
                                showResult(0);
                            }
                        }
                    }
                    // The automatic throw hits within 15 percent of stumpsSpan of the target;
                    // startRunOut begins it a whole number of steps away, so it passes exactly
                    // over the target. The break skips the miss check.
                    if (autoRunOut)
                    {
                        if (Math.abs(stumpsTargetX - throwX) <= 15 * stumpsSpan / 100)
                        {
                            wicketState = 1;
                            throwSpeed = 0;
                        }
                        break;
                    }
                    // For the player's throw, the distance feeds the hit test in input and the
                    // window flag lights the prompt.
                    throwDistance = Math.abs(stumpsTargetX - throwX);
                    inWindow = throwSpeed != 0 && throwDistance <= hitWindow;
                    // A throw that leaves the left edge unhit returns to the running view and
                    // resumes play.
                    if (throwX < -Gfx.throwWidth)
                    {
                        state = 1;
                        ball.restart();
                        fieldTeam.resume();
                    }
                }
                break;
            }
            // The delivery scene keeps animating behind the card while the input delay runs out.
            case 6:
            {
                if (inputDelay > 0)
                {
                    inputDelay -= delta;
                }
                updatePlay(delta);
                break;
            }
            default:
                break;
        }
        canvas.repaint();
    }

    /**
     * Draws the active state, then any message or hint box on top unless the pause menu is
     * showing.
     */
    public final void paint(Graphics g)
    {
        switch (state)
        {
            case 1:
                paintRunning(g);
                break;
            case 2:
            {
                paintBackground(g);
                paintUmpire(g);
                // Depth order: a ball above the crease line is drawn behind the stumps and
                // batsman, otherwise in front.
                if (ball.y() < creaseLineY)
                {
                    ball.paint(g);
                    paintStumps(g);
                    paintBatsman(g);
                }
                else
                {
                    paintStumps(g);
                    paintBatsman(g);
                    ball.paint(g);
                }
                paintCrease(g);
                paintBowler(g);
                paintRunner(g);
                paintSideFielder(g);
                g.drawImage(Gfx.barFrame, Gfx.barX, Gfx.barY, 0);
                if (control == 0)
                {
                    // Zones from the widest (0) to the narrowest (5), so each narrower band paints
                    // over the wider one.
                    for (int i = 0; i < 6; i++)
                    {
                        g.setColor(zoneRects[i][2]);
                        g.fillRect(Gfx.barX + barPadding, zoneRects[i][1], Gfx.barWidth - barPaddingTotal, zoneRects[i][0]);
                    }
                    g.drawImage(Gfx.markerImage, markerX, markerY - Gfx.markerOffsetY, 0);
                }
                else if (control == 1)
                {
                    // The fill grows up from the bar bottom, coloured by powerLevel, with a shaded
                    // right half.
                    g.setColor(barColors[powerLevel]);
                    g.fillRect(Gfx.barX + barPadding, Gfx.barY + barPadding + Gfx.barHeight - barFill,
                            Gfx.barWidth - barPaddingTotal, barFill);
                    g.setColor(barShadeColors[powerLevel]);
                    g.fillRect(Gfx.barX + barPadding + (Gfx.barWidth - barPaddingTotal) / 2,
                            Gfx.barY + barPadding + Gfx.barHeight - barFill, Gfx.barWidth - Gfx.barWidth / 2 - barPadding,
                            barFill);
                    for (int i = 2; i >= 0; i--)
                    {
                        g.drawImage(Gfx.markerImage, markerX, markerYs[i], 0);
                    }
                    // Pressed digits fly sideways until their speed is cleared.
                    for (int i = 0; i < 5; i++)
                    {
                        if (flyingDigits[i][3] != 0)
                        {
                            paintDigitButton(g, flyingDigits[i][2], flyingDigits[i][0], flyingDigits[i][1], false);
                        }
                    }
                    if (!shotChosen)
                    {
                        if (touchScreen)
                        {
                            // Buttons from index pressedCount upward are still shown, the one at
                            // pressedCount highlighted.
                            for (int i = 3; i >= pressedCount; i--)
                            {
                                paintDigitButton(g, gridButtons[i][1], gridPos[gridButtons[i][0]][0] + cellOffX,
                                        gridPos[gridButtons[i][0]][1] + cellOffY, i == pressedCount);
                            }
                        }
                        else
                        {
                            // Key mode: five stacked buttons, each one button height above the
                            // last from digitsY; digitOffset puts 1s and 3s in separate columns.
                            for (int i = 4; i >= pressedCount; i--)
                            {
                                paintDigitButton(g, digitSequence[i], digitsX + digitOffset(digitSequence[i]),
                                        digitsY - (i + 1) * Gfx.buttonHeight, i == pressedCount);
                            }
                        }
                    }
                }
                paintScoreBar(g);
                // The banner slides over the top edge; bannerY is negative while it is partly
                // hidden.
                if (bannerText != null)
                {
                    g.setColor(737367);
                    g.fillRect(bannerX, bannerY, bannerWidth, bannerHeight);
                    Text.draw(g, bannerX + bannerTextX, bannerY + bannerTextY, bannerText, 1);
                }
                break;
            }
            // Result message over the running view, which stops moving in this state.
            case 3:
                paintRunning(g);
                Gfx.paintMessageBox(g);
                Text.draw(g, messageX, messageY, messageText, 4);
                break;
            case 4:
                paintSideBackground(g);
                // The meter image rises from meterBottomY by meterLevel.
                g.drawImage(Gfx.meterImage, 0, meterBottomY - meterLevel, 0);
                g.drawImage(Gfx.meterCapImage, 2 * Gfx.meterWidth / 3, meterTopY, 0);
                g.drawImage(Gfx.barFrame, Gfx.barX, Gfx.barY, 0);
                g.setColor(16776960);
                g.fillRect(Gfx.barX + barPadding, Gfx.barY + 2 + Gfx.barHeight - barFill, Gfx.barWidth - barPaddingTotal,
                        barFill);
                paintScoreBar(g);
                paintPrompt(g, promptX, promptY, touchScreen ? -1 : 3, false);
                break;
            case 5:
                paintSideBackground(g);
                Gfx.wicketSprite.setFrame(wicketFrame);
                Gfx.wicketSprite.setPosition(wicketX, dropY - (wicketRise >> 1));
                Gfx.wicketSprite.paint(g);
                // The throw and prompt disappear once the wicket frame reaches 2.
                if (wicketFrame != 2)
                {
                    g.drawImage(Gfx.throwImage, throwX - Gfx.throwWidth, runOutY, 0);
                    if (!autoRunOut)
                    {
                        // Key frame 0, 1 or 2 for expected keys 1, 2 or anything else; touch shows
                        // no key.
                        paintPrompt(g, promptX, promptY, touchScreen ? -1 : expectedKey == 1 ? 0 : expectedKey == 2 ? 1 : 2,
                                inWindow);
                    }
                }
                paintScoreBar(g);
                if (autoRunOut)
                {
                    Text.draw(g, captionX, Text.height(4) >> 1, captionText, 4);
                }
                break;
            case 6:
            {
                paintBackground(g);
                paintUmpire(g);
                if (ball.y() < creaseLineY)
                {
                    ball.paint(g);
                    paintStumps(g);
                    paintBatsman(g);
                }
                else
                {
                    paintStumps(g);
                    paintBatsman(g);
                    ball.paint(g);
                }
                paintCrease(g);
                paintBowler(g);
                paintRunner(g);
                paintSideFielder(g);
                paintScoreBar(g);
                Gfx.paintPanel(g);
                // Rows start one text line below the panel content top.
                cardY = cardTop + Text.height(3);
                for (int i = 0; i < cardRows; i++)
                {
                    // Row i pairs cardTexts[2i] as label with cardTexts[2i+1] as value; rows
                    // without a label are skipped.
                    if (cardTexts[i << 1] != null)
                    {
                        // Two cells of cardWidth centred on screen, label cell left and value cell
                        // right, each with its own fill.
                        int rowX = Device.width - (cardWidth << 1) >> 1;
                        int rowY = cardY;
                        g.setColor(404537);
                        g.fillRect(rowX, rowY, cardWidth, cardRowHeight);
                        g.setColor(1010048);
                        g.fillRect(rowX + cardWidth, rowY, cardWidth, cardRowHeight);
                        Text.draw(g, rowX + cardTextX[i << 1], rowY - 1, cardTexts[i << 1], 3);
                        Text.draw(g, rowX + cardWidth + cardTextX[(i << 1) + 1], rowY - 1, cardTexts[(i << 1) + 1], 2);
                        cardY += cardRowHeight + cardRowGap;
                    }
                }
                // One line of space below the rows when there are any.
                if (cardRows != 0)
                {
                    cardY += Text.height(3);
                }
                if (winnerText != null)
                {
                    Text.draw(g, winnerX, cardY, winnerText, 1);
                    cardY += Text.height(3);
                    cardY += Text.height(1);
                }
                Gfx.paintText(g, 0, cardY);
                // The side icon shows whether the player bats, on every card except the match
                // result.
                if (summaryType != 3)
                {
                    Gfx.sideIcon.setFrame(isPlayerBatting() ? 1 : 0);
                    Gfx.sideIcon.setPosition(Device.width - 3 * Gfx.sideIconSize / 2,
                            Gfx.panelBottom() - Gfx.sideIconSize / 2);
                    Gfx.sideIcon.paint(g);
                }
                break;
            }
            // Tournament table shown after a World Cup match.
            case 8:
                Gfx.paintMenuBackground(g);
                Gfx.paintPanel(g);
                Game.tournament.paint(g);
                Gfx.paintSoftkeys(g, -1, 11);
                break;
            case 9:
                Gfx.paintMenuBackground(g);
                Gfx.paintMenu(g);
                break;
            // Cup win screen with the player's flag.
            case 10:
                Gfx.paintPanel(g);
                if (Gfx.cupImage != null)
                {
                    g.drawImage(Gfx.cupImage, cupX, cupY, 0);
                }
                Gfx.flagSprite.setFrame(Game.playerTeamId);
                Gfx.flagSprite.setPosition(flagX, flagY);
                Gfx.flagSprite.paint(g);
                Text.draw(g, winTextX, winTextY, Cricket.texts.get("WIN"), 2);
                Gfx.paintSoftkeys(g, -1, 11);
                break;
            default:
                break;
        }
        if (messageShown && state != 9)
        {
            Gfx.paintMessageBox(g);
            Gfx.paintText(g, Gfx.messageTextX(), messageY);
        }
        if (hintShown && state != 9)
        {
            Gfx.paintHintBox(g);
            Gfx.paintText(g, Gfx.hintX() + 10, Gfx.hintY() + 10);
        }
    }

    /**
     * Reads the KeyHandler held flags for the active state; pointerPressed maps soft-key taps onto
     * the same flags and calls this.
     */
    public final void handleKeys()
    {
        switch (state)
        {
            // Running view: the right soft key pauses; when the player fields, keys 1 to 3 pick a
            // fielder once the shot has a nonzero type; when batting, fire starts or reverses a
            // run.
            case 1:
            {
                if (KeyHandler.rightSoftHeld)
                {
                    pause(state);
                }
                if (control == 1)
                {
                    if (shotType != 0)
                    {
                        if (KeyHandler.key1Held)
                        {
                            sendFielderByKey(1);
                        }
                        if (KeyHandler.key2Held)
                        {
                            sendFielderByKey(2);
                        }
                        if (KeyHandler.key3Held)
                        {
                            sendFielderByKey(3);
                        }
                    }
                }
                else if (KeyHandler.fireHeld)
                {
                    toggleRun();
                }
                // Any input here also closes an open hint.
                dismissHint();
                return;
            }
            case 2:
                // A shown message takes the input first: its action is applied, the next ball is
                // set up and the shot input is skipped.
                if (!applyMessageResult(messageAction))
                {
                    if (control == 0)
                    {
                        if (KeyHandler.fireHeld)
                        {
                            playShot();
                        }
                    }
                    else if (control == 1 && !touchScreen)
                    {
                        // Key mode bowling: the digit sequence only holds 1s and 3s.
                        if (KeyHandler.key1Held)
                        {
                            pressDigit(1);
                        }
                        if (KeyHandler.key3Held)
                        {
                            pressDigit(3);
                        }
                        dismissHint();
                    }
                }
                if (KeyHandler.rightSoftHeld)
                {
                    pause(state);
                    return;
                }
                break;
            case 3:
                if (KeyHandler.rightSoftHeld)
                {
                    pause(state);
                    return;
                }
                // Any other call while the result is up continues the match.
                continueAfterResult();
                return;
            case 4:
                if (KeyHandler.fireHeld)
                {
                    // Each fire press pumps the boost meter.
                    pumpMeter();
                    return;
                }
                break;
            case 5:
            {
                // The player's run-out press: ignored in automatic mode, when the call only closed
                // a hint, or once a key was already taken for this throw.
                if (!autoRunOut && !dismissHint() && pressedKey == -1)
                {
                    if (KeyHandler.key1Held)
                    {
                        pressedKey = 1;
                    }
                    if (KeyHandler.key2Held)
                    {
                        pressedKey = 2;
                    }
                    if (KeyHandler.key3Held)
                    {
                        pressedKey = 3;
                    }
                    // Any press triples the throw speed; only the expected key inside the window
                    // stops it and drops the wicket.
                    throwSpeed *= 3;
                    if (pressedKey == expectedKey && throwDistance <= hitWindow)
                    {
                        wicketState = 1;
                        throwSpeed = 0;
                    }
                }
                return;
            }
            case 6:
                confirmSummary();
                return;
            case 8:
            {
                // Only fire or the right soft key leaves the table.
                if (!KeyHandler.rightSoftHeld && !KeyHandler.fireHeld)
                {
                    break;
                }
                // Rounds before 3 advance the tournament and return to the menu; after that,
                // topping the table shows the cup.
                if (Game.tournament.round < 3)
                {
                    Game.nextRound();
                    exitToMenu(true);
                    return;
                }
                Tournament tournament = Game.tournament;
                System.out.println(new StringBuffer().append("playerTeam: ").append(tournament.playerTeam).toString());
                if (tournament.table[0][0] == tournament.playerTeam)
                {
                    Gfx.loadCup();
                    // Panel height holds the cup, a gap and three text lines for the win text and
                    // the flag.
                    Gfx.setPanel(Cricket.texts.get("WC"), Gfx.cupHeight + Gfx.titleGap + Text.height(2) * 3, true);
                    cupX = Device.width - Gfx.cupWidth >> 1;
                    cupY = Gfx.contentTop();
                    winTextX = Device.width - Text.width(Cricket.texts.get("WIN"), 2) >> 1;
                    winTextY = cupY + Gfx.cupHeight;
                    flagX = Device.width - Gfx.flagWidth >> 1;
                    flagY = cupY + Gfx.cupHeight + (Text.height(2) << 1);
                    state = 10;
                    return;
                }
                // Not top of the table: the tournament ends.
                Game.tournament.finish();
                exitToMenu(false);
                return;
            }
            case 9:
                // Pause menu navigation and selection.
                if (KeyHandler.upHeld)
                {
                    Gfx.menuUp();
                }
                if (KeyHandler.downHeld)
                {
                    Gfx.menuDown();
                }
                if (KeyHandler.fireHeld)
                {
                    pauseMenuSelect(Gfx.selectedItem());
                    return;
                }
                break;
            case 10:
                if (KeyHandler.rightSoftHeld)
                {
                    Game.tournament.finish();
                    exitToMenu(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies the shown result and moves on: result 1 commits the runs counted by completeRun, 2
     * and 3 add six or four, 0 and 4 take a wicket, which also counts the ball. Then the next
     * delivery is set up and checkInnings picks the card.
     */
    private void continueAfterResult()
    {
        if (resultType == 1)
        {
            batTeam.commitRuns();
            fieldTeam.nextBall();
            layoutScoreBar();
        }
        if (resultType == 2)
        {
            addRuns(6);
            fieldTeam.nextBall();
        }
        if (resultType == 3)
        {
            addRuns(4);
            fieldTeam.nextBall();
        }
        if (resultType == 0)
        {
            takeWicket();
        }
        if (resultType == 4)
        {
            takeWicket();
        }
        // The running view swapped in its own background; the delivery view needs this one again.
        Gfx.loadBackground("/back.png");
        resetDelivery();
        checkInnings();
    }

    public final void showNotify()
    {
    }

    /**
     * Taps on the soft-key areas become key flags for handleKeys; other taps are handled per
     * state.
     */
    public final void pointerPressed(int x, int y)
    {
        if (Gfx.isLeftSoftHit(x, y))
        {
            KeyHandler.leftSoftHeld = true;
            KeyHandler.rightSoftHeld = false;
            handleKeys();
            return;
        }
        if (Gfx.isRightSoftHit(x, y))
        {
            KeyHandler.leftSoftHeld = false;
            KeyHandler.rightSoftHeld = true;
            handleKeys();
            return;
        }
        switch (state)
        {
            case 1:
            {
                if (control == 1)
                {
                    if (touchScreen && shotType != 0)
                    {
                        if (!isPlayerBatting() && y > buttonY && y < buttonY + Gfx.buttonHeight)
                        {
                            // The screen splits into three equal columns; a tap in the button row
                            // picks key 1, 2 or 3 by column.
                            sendFielderByKey(x / touchColumnWidth + 1);
                        }
                    }
                }
                else
                {
                    toggleRun();
                }
                dismissHint();
                return;
            }
            case 2:
                if (!applyMessageResult(messageAction))
                {
                    if (control == 0)
                    {
                        playShot();
                        return;
                    }
                    if (control == 1 && touchScreen)
                    {
                        if (pressedCount < 4)
                        {
                            int cell;
                            // Maps the tap to a 4x4 cell; only the left, top and right edges are
                            // checked, and a tap below the grid yields a cell number no button
                            // holds. A tap 2.5 cells right and 1.2 cells down gives column 2, row
                            // 1, cell 6.
                            if (x > gridPos[0][0] && y > gridPos[0][1] && x < gridPos[0][0] + gridW * cellW)
                            {
                                int column = (x - gridPos[0][0]) / cellW;
                                int row = (y - gridPos[0][1]) / cellH;
                                cell = (row << 2) + column;
                            }
                            else
                            {
                                cell = -1;
                            }
                            for (int i = 3; i >= 0; i--)
                            {
                                // A button counts when its cell was tapped and its digit is above
                                // expectedIndex; buttons already passed are ignored.
                                if (cell == gridButtons[i][0] && gridButtons[i][1] > expectedIndex)
                                {
                                    // A digit out of order costs power
                                    if (gridButtons[i][1] != expectedIndex + 1)
                                    {
                                        // Expecting digit 1 and tapping 3 costs 1375 on level 1
                                        // yet advances expectedIndex only by one, so digit 2 is
                                        // due next and costs nothing.
                                        powerLeft -= Game.powerPenalty;
                                        if (powerLeft <= 0)
                                        {
                                            powerLeft = 0;
                                        }
                                        barFill = powerLeft * Gfx.barHeight / totalPower;
                                        // The power level catches up here, since one penalty can
                                        // cross a quarter mark.
                                        if (powerLevel < 3 && barFill <= nextLevelMark)
                                        {
                                            nextLevelMark -= levelStep;
                                            powerLevel++;
                                        }
                                    }
                                    expectedIndex++;
                                    pressedCount++;
                                    // The copy that flies off is the lowest button not yet flown,
                                    // heading toward the nearer side edge.
                                    flyingDigits[gridCount][0] = gridPos[gridButtons[gridCount][0]][0] + cellOffX;
                                    flyingDigits[gridCount][1] = gridPos[gridButtons[gridCount][0]][1] + cellOffY;
                                    flyingDigits[gridCount][2] = gridButtons[gridCount][1];
                                    flyingDigits[gridCount][3] = flyingDigits[gridCount][0] < Device.width >> 1
                                            ? -(Gfx.buttonWidth / 3) : Gfx.buttonWidth / 3;
                                    gridCount++;
                                    // Four accepted taps end the input.
                                    if (expectedIndex > 3)
                                    {
                                        expectedIndex = 3;
                                        finishBowling();
                                    }
                                    break;
                                }
                            }
                        }
                        dismissHint();
                        return;
                    }
                }
                break;
            case 3:
                // Only a tap on the message box continues.
                if (Gfx.isMessageHit(x, y))
                {
                    continueAfterResult();
                    return;
                }
                break;
            case 4:
                pumpMeter();
                return;
            case 5:
                if (autoRunOut)
                {
                    return;
                }
                // Run-out taps: ignored in automatic mode or when closing a hint; any other tap
                // triples the speed, and a hit needs only the window since touch has no keys.
                if (dismissHint())
                {
                    return;
                }
                if (!autoRunOut)
                {
                    throwSpeed *= 3;
                    if (throwDistance <= hitWindow)
                    {
                        wicketState = 1;
                        throwSpeed = 0;
                        return;
                    }
                }
                break;
            case 6:
                if (Gfx.isPanelHit(x, y))
                {
                    confirmSummary();
                    return;
                }
                break;
            case 9:
                if (Gfx.isMenuHit(x, y))
                {
                    pauseMenuSelect(Gfx.itemAt(y));
                }
                break;
            default:
                break;
        }
    }

    public final void keyReleased(int keyCode)
    {
    }

    public final void pointerReleased(int x, int y)
    {
    }

    /**
     * Losing the display pauses the game unless it is already paused.
     */
    public final void hideNotify()
    {
        pause(state);
    }

    /**
     * Team id of the side now batting; secondTeamId gives the other, and both go to Gfx.loadKits
     * in that order.
     */
    private int firstTeamId()
    {
        if (isPlayerBatting())
        {
            return Game.playerTeamId;
        }
        return Game.cpuTeamId;
    }

    private int secondTeamId()
    {
        if (!isPlayerBatting())
        {
            return Game.playerTeamId;
        }
        return Game.cpuTeamId;
    }

    /**
     * Overhead view: background, ball and both teams, the runs box with two runner sprites, the
     * score bar, and the countdown bar and fielder buttons while those are active.
     */
    private void paintRunning(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, Device.width, Device.height);
        if (Gfx.backgroundImage != null)
        {
            // Anchored at the top centre and raised by backgroundOffsetY on short screens.
            g.drawImage(Gfx.backgroundImage, Device.width >> 1, -backgroundOffsetY, Graphics.TOP | Graphics.HCENTER);
        }
        ball.paint(g);
        fieldTeam.paint(g);
        batTeam.paint(g);
        g.drawImage(Gfx.runBoxImage, runBoxX, runBoxY, 0);
        // Runs are drawn at different offsets for one and two digits.
        Gfx.drawDigits(g, runsText, runBoxX + (batTeam.currentRuns() < 10 ? Gfx.runsOffsetSingle : Gfx.runsOffsetDouble),
                runBoxY + Gfx.runsOffsetY, 2);
        for (int i = 0; i < 2; i++)
        {
            int x = runners[i][0];
            // Each runner moves by the run position in pixels times its direction, +1 down for
            // runner 0 and -1 up for runner 1.
            int y = runners[i][1] + (runProgress >> 2) * runners[i][3];
            int type = runners[i][2];
            int frame = runnerFrameBase + runners[i][4];
            // Type 0 uses the running-down sheet and 1 the running-up sheet; flipRunners swaps
            // them when a run reverses.
            if (type == 0)
            {
                Gfx.runDownSprite.setFrame(frame);
                Gfx.runDownSprite.setPosition(x, y);
                Gfx.runDownSprite.paint(g);
            }
            else if (type == 1)
            {
                Gfx.runUpSprite.setFrame(frame);
                Gfx.runUpSprite.setPosition(x, y);
                Gfx.runUpSprite.paint(g);
            }
        }
        paintScoreBar(g);
        if (selectTimerOn)
        {
            g.drawImage(Gfx.barFrame, Gfx.barX, Gfx.barY, 0);
            // Colour by time left: at most lowPowerMark uses barColors[2], up to twice that [1],
            // up to halfPower [0]; level 1 puts those marks at 900, 1800 and 2700 ms.
            if (timeLeft <= lowPowerMark)
            {
                g.setColor(barColors[2]);
            }
            else if (timeLeft <= lowPowerMark << 1)
            {
                g.setColor(barColors[1]);
            }
            else if (timeLeft <= halfPower)
            {
                g.setColor(barColors[0]);
            }
            g.fillRect(Gfx.barX + barPadding, Gfx.barY + 2 + Gfx.barHeight - barFill, Gfx.barWidth - barPaddingTotal,
                    barFill);
        }
        // The three fielder buttons, evenly spaced by buttonGap, only while the player fields.
        if (!isPlayerBatting())
        {
            buttonX = buttonGap;
            for (int i = 0; i < 3; i++)
            {
                paintDigitButton(g, i + 1, buttonX, buttonY, false);
                buttonX += buttonGap + Gfx.buttonWidth;
            }
        }
    }

    /**
     * Running-view tick: an open hint freezes it; otherwise the countdown and runners move and
     * then the ball phase handles fielding.
     */
    private void updateRunning(int delta)
    {
        if (hintShown)
        {
            return;
        }
        if (selectTimerOn)
        {
            timeLeft -= delta;
            // Countdown bar proportional to halfPower.
            barFill = timeLeft * Gfx.barHeight / halfPower;
            if (timeLeft < 0)
            {
                timeLeft = 0;
                selectTimerOn = false;
            }
        }
        // Runners move whenever a run is on, in every phase after 0.
        if (phase != 0)
        {
            if (running)
            {
                // With runStep 5 a runner moves 1.25 pixels per tick; slow motion moves 5 / 3 = 1
                // quarter pixel.
                runProgress += slowRun ? runStep / 3 : runStep;
                // Reaching either end finishes the run: the step reverses for the next run, both
                // runners turn and completeRun counts it unless it was turned back.
                if (runProgress >> 2 > runLength)
                {
                    runStep = -runStep;
                    runProgress = runLength << 2;
                    running = false;
                    flipRunners();
                    completeRun();
                }
                if (runProgress >> 2 < 0)
                {
                    runStep = -runStep;
                    runProgress = 0;
                    running = false;
                    flipRunners();
                    completeRun();
                }
                // Leg frames cycle 0 to 2 every 2 ticks, or every 4 in slow motion.
                runAnimTimer++;
                if (runAnimTimer >= (slowRun ? 4 : 2))
                {
                    runAnimTimer = 0;
                    for (int i = 0; i < 2; i++)
                    {
                        if (++runners[i][4] > 2)
                        {
                            runners[i][4] = 0;
                        }
                    }
                }
            }
        }
        if (phase == 0)
        {
            // Phase 0: the ball moves until it is inside the pickup box around the first batter,
            // then stops.
            ball.update(slowRun);
            Player striker = batTeam.players[0];
            if (Math.abs(striker.x() - ball.x()) <= Gfx.pickupRangeX && Math.abs(striker.y() - ball.y()) <= Gfx.pickupRangeY)
            {
                ball.stop();
                phase = 1;
                return;
            }
        }
        else if (phase == 1)
        {
            // Phase 1 runs once per ball: predict the shot, rank the fielders and dispatch them.
            ball.update(slowRun);
            // A left-hander mirrors the angle: 30 degrees becomes 150.
            shotAngle = batTeam.isRightHanded() ? shotAngle : 180 - shotAngle;
            ball.predict(shotAngle, shotPower, unitScale);
            aimX = ball.targetX();
            aimY = ball.targetY();
            landingX = ball.landingX();
            landingY = ball.landingY();
            endX = ball.endX();
            endY = ball.endY();
            // Distances use maxDistance, the larger axis gap; players[1] gets 999 so it sorts last
            // and is never picked.
            for (int i = 0; i < 11; i++)
            {
                targetOrder[i] = i;
                landingOrder[i] = i;
                if (fieldTeam.player(i) != fieldTeam.players[1])
                {
                    targetDistances[i] = maxDistance(fieldTeam.player(i).x(), fieldTeam.player(i).y(), aimX, aimY);
                    landingDistances[i] = maxDistance(fieldTeam.player(i).x(), fieldTeam.player(i).y(), landingX, landingY);
                }
                else
                {
                    targetDistances[i] = 999;
                    landingDistances[i] = 999;
                }
            }
            MathUtil.sortByKey(targetOrder, targetDistances, 0, 10);
            MathUtil.sortByKey(landingOrder, landingDistances, 0, 10);
            selectTimerOn = false;
            // Shot types 1 and 3 always pick and send fielders; type 2 also sets firstCanField;
            // type 0 picks none.
            if (shotType != 1 && shotType != 3)
            {
                if (shotType == 2)
                {
                    pickFielders(targetOrder, landingOrder);
                    // When the player bats, the first fielder may take the ball only on a 15
                    // percent roll.
                    firstCanField = !isPlayerBatting() || MathUtil.random(100) < 15;
                    if (isPlayerBatting())
                    {
                        sendFielders(shotType);
                    }
                    else
                    {
                        // Player fielding: keys are assigned and the countdown starts, and the
                        // computer batters start at once unless level 1 delays them.
                        assignFielderKeys();
                        fielderDelay = Game.level == 1 ? 650 : 0;
                        if (fielderDelay == 0 && control == 1)
                        {
                            toggleRun();
                        }
                    }
                }
            }
            else
            {
                pickFielders(targetOrder, landingOrder);
                if (isPlayerBatting())
                {
                    sendFielders(shotType);
                }
                else
                {
                    assignFielderKeys();
                    fielderDelay = Game.level == 1 ? 650 : 0;
                    if (fielderDelay == 0)
                    {
                        toggleRun();
                    }
                }
            }
            phase = 2;
            return;
        }
        else if (phase == 2)
        {
            ball.update(slowRun);
            if (isPlayerBatting())
            {
                // Player batting: while ball.stage is 0 or 1 and fielder1 is not chasing, fielder2
                // chases.
                if (ball.stage <= 1 && !fieldTeam.player(fielder1).isChasing())
                {
                    fieldTeam.player(fielder2).chase(ball, 20);
                }
            }
            updateRunAuto(delta);
            // Player batting, once the ball is grounded and loose: all three stop and the one
            // closest to the landing point intercepts, faster by 2 or 5 on a coin flip; chaseCount
            // keeps this to once.
            if (isPlayerBatting() && ball.isGrounded() && !ball.isHeld() && chaseCount == 0)
            {
                fieldTeam.player(fielder1).stop();
                fieldTeam.player(fielder2).stop();
                fieldTeam.player(fielder3).stop();
                int distance1 = maxDistance(fieldTeam.player(fielder1).x(), fieldTeam.player(fielder1).y(), landingX, landingY);
                int distance2 = maxDistance(fieldTeam.player(fielder2).x(), fieldTeam.player(fielder2).y(), landingX, landingY);
                int distance3 = maxDistance(fieldTeam.player(fielder3).x(), fieldTeam.player(fielder3).y(), landingX, landingY);
                if (distance1 < distance2)
                {
                    fieldTeam.player(distance3 < distance1 ? fielder3 : fielder1).intercept(landingX, landingY,
                            scaleToField(fielderSpeed() + (MathUtil.random(100) < 50 ? 2 : 5)), ball);
                }
                else
                {
                    fieldTeam.player(distance3 < distance2 ? fielder3 : fielder2).intercept(landingX, landingY,
                            scaleToField(fielderSpeed() + (MathUtil.random(100) < 50 ? 2 : 5)), ball);
                }
                chaseCount++;
            }
            // Boundary test by squared distance from the field centre: no bounce gives six,
            // otherwise four; with radius 109, a ball 110 pixels out scores.
            int x = ball.x();
            int y = ball.y();
            int dx = centerX - x;
            int dy = centerY - y;
            if (!(dx * dx + dy * dy <= boundarySq))
            {
                if (ball.bounceCount() <= 0)
                {
                    showResult(2);
                }
                else
                {
                    showResult(3);
                }
            }
            batTeam.update();
            fieldTeam.update();
            // Only a reachable, loose ball is tried by the three chosen fielders, the first only
            // if firstCanField.
            if (ball.isReachable() && !ball.isHeld())
            {
                tryField(fielder1, firstCanField);
                tryField(fielder2, true);
                tryField(fielder3, true);
                return;
            }
        }
        else if (phase == 3)
        {
            updateRunAuto(delta);
            ball.update(false);
            batTeam.update();
            fieldTeam.update();
            if (ball.isHeld())
            {
                // players[1] holding the ball ends it: a run still in progress gives result 4,
                // otherwise result 1 with the runs made.
                if (fieldTeam.holder() == fieldTeam.players[1])
                {
                    if (running)
                    {
                        showResult(4);
                    }
                    else
                    {
                        showResult(1);
                    }
                }
                // A holder whose holdTime has run out throws, straight to players[1] when within
                // catchReach of it, else to a relay.
                if (fieldTeam.holder() != null && fieldTeam.holder().holdTime() <= 0)
                {
                    if (inThrowRange(fieldTeam.holder()))
                    {
                        fieldTeam.passTo(fieldTeam.players[1]);
                        return;
                    }
                    // Relay through the team-mate with the shortest path to the keeper
                    Player holder = fieldTeam.holder();
                    // Candidates are team-mates within catchRadiusSq of the holder and within
                    // catchReach of players[1]; the lowest sum of both distances wins, and index
                    // 10 is used when none qualifies.
                    if (holder != fieldTeam.players[1])
                    {
                        int holderX = holder.x();
                        int holderY = holder.y();
                        int target = 10;
                        int best = 9999;
                        for (int i = 0; i < 11; i++)
                        {
                            Player mate;
                            if ((mate = fieldTeam.player(i)) != holder
                                    && withinSq(mate.x(), mate.y(), holderX, holderY, catchRadiusSq))
                            {
                                if (mate != fieldTeam.players[1] && inThrowRange(mate))
                                {
                                    int toKeeper = distance(mate.x(), mate.y(), fieldTeam.players[1].x(),
                                            fieldTeam.players[1].y());
                                    int toHolder = distance(mate.x(), mate.y(), holderX, holderY);
                                    if (best > toKeeper + toHolder)
                                    {
                                        best = toKeeper + toHolder;
                                        target = mate.index();
                                    }
                                }
                            }
                        }
                        fieldTeam.passTo(fieldTeam.player(target));
                    }
                    return;
                }
            }
            else if (fieldTeam.chaser() != null && isNear(ball.x(), ball.y(), fieldTeam.chaser().x(), fieldTeam.chaser().y()))
            {
                fieldTeam.giveBall(ball, fieldTeam.chaser().index());
            }
        }
    }

    /**
     * Dispatches the three chosen fielders when the player bats: type 0 sends none, type 3 only
     * fielder2 to the end point; other types jog all three at speed 10, then send the nearer of
     * the first two to the target at full speed, replacing its jog.
     */
    private void sendFielders(int type)
    {
        if (type == 0)
        {
            return;
        }
        if (type == 3)
        {
            fieldTeam.player(fielder2).runTo(endX, endY, scaleToField(fielderSpeed()));
            return;
        }
        int distance1 = maxDistance(fieldTeam.player(fielder1).x(), fieldTeam.player(fielder1).y(), aimX, aimY);
        int distance2 = maxDistance(fieldTeam.player(fielder2).x(), fieldTeam.player(fielder2).y(), aimX, aimY);
        fieldTeam.player(fielder1).runTo(aimX, aimY, 10);
        fieldTeam.player(fielder2).runTo(landingX, landingY, 10);
        fieldTeam.player(fielder3).runTo(endX, endY, 10);
        if (distance1 < distance2)
        {
            fieldTeam.player(fielder1).runTo(aimX, aimY, scaleToField(fielderSpeed()));
            return;
        }
        fieldTeam.player(fielder2).runTo(aimX, aimY, scaleToField(fielderSpeed()));
    }

    /**
     * Draws a random unused key and marks it used; the loop needs a free slot, which
     * assignFielderKeys guarantees by refilling all three before its three draws.
     */
    private byte takeSlot()
    {
        byte slot;
        do
        {
            slot = (byte) MathUtil.random(3);
        }
        while (fielderSlots[slot] == -1);
        byte key = fielderSlots[slot];
        fielderSlots[slot] = -1;
        return key;
    }

    /**
     * Gives the three fielders distinct keys 1 to 3 in random order, records the key-to-fielder
     * map and starts the countdown with a full bar.
     */
    private void assignFielderKeys()
    {
        fielderSlots[0] = 1;
        fielderSlots[1] = 2;
        fielderSlots[2] = 3;
        fieldTeam.player(fielder1).setKey(takeSlot());
        slotFielder[fieldTeam.player(fielder1).key() - 1] = (byte) fielder1;
        fieldTeam.player(fielder2).setKey(takeSlot());
        slotFielder[fieldTeam.player(fielder2).key() - 1] = (byte) fielder2;
        fieldTeam.player(fielder3).setKey(takeSlot());
        slotFielder[fieldTeam.player(fielder3).key() - 1] = (byte) fielder3;
        selectTimerOn = true;
        timeLeft = halfPower;
        barFill = timeLeft * Gfx.barHeight / halfPower;
    }

    /**
     * Clears the key labels once a fielder has the ball.
     */
    private void clearFielderKeys()
    {
        fieldTeam.player(fielder1).setKey(-1);
        fieldTeam.player(fielder2).setKey(-1);
        fieldTeam.player(fielder3).setKey(-1);
    }

    /**
     * Chooses three distinct fielders from both rankings. When one man is nearest to both points,
     * the target's runner-up becomes fielder1 and he becomes fielder2; otherwise each point gets
     * its nearest man. fielder3 is the next landing-ranked man who is not fielder1.
     */
    private void pickFielders(int[] nearAim, int[] nearBall)
    {
        if (nearAim[0] == nearBall[0])
        {
            fielder1 = nearAim[1];
            fielder2 = nearBall[0];
            fielder3 = fielder1 == nearBall[2] ? nearBall[1] : nearBall[2];
            return;
        }
        // Reads targetOrder and landingOrder directly; the only caller passes these same arrays.
        fielder1 = targetOrder[0];
        fielder2 = landingOrder[0];
        fielder3 = fielder1 == nearBall[1] ? nearBall[2] : nearBall[1];
    }

    /**
     * The ball must sit inside the fieldRange box around the fielder, and allowCatch must hold,
     * before anything happens.
     */
    private void tryField(int index, boolean allowCatch)
    {
        if (isNear(ball.x(), ball.y(), fieldTeam.player(index).x(), fieldTeam.player(index).y()) && allowCatch)
        {
            // Airborne ball, no bounce yet.
            if (ball.bounceCount() <= 0)
            {
                if (isPlayerBatting())
                {
                    // Player batting without a perfect hit: a catch, played through the automatic
                    // run-out sequence with no key.
                    if (!cleanHit)
                    {
                        fieldTeam.giveBall(ball, index);
                        fieldTeam.player(index).halt();
                        startRunOut(true, -1);
                        return;
                    }
                    // Clean hit: a roll below the rate makes him miss, otherwise he holds it and
                    // phase 3 begins; isPlayerBatting is already true here, so humanRate applies.
                    int dropRate = isPlayerBatting() ? humanRate : cpuRate;
                    if (MathUtil.random(100) < dropRate)
                    {
                        fieldTeam.player(index).halt();
                        return;
                    }
                    fieldTeam.giveBall(ball, index);
                    fieldTeam.player(index).halt();
                    phase = 3;
                    return;
                }
                // Player fielding: with Game.runOutChance percent the player gets the run-out
                // challenge with this fielder's key.
                if (MathUtil.random(100) < Game.runOutChance)
                {
                    fieldTeam.player(index).halt();
                    startRunOut(false, fieldTeam.player(index).key());
                    return;
                }
                // safeShot makes this fielder halt once; giveBall below can still hand him the
                // ball.
                if (safeShot)
                {
                    fieldTeam.player(index).halt();
                    safeShot = false;
                }
                if (fieldTeam.giveBall(ball, index))
                {
                    clearFielderKeys();
                    phase = 3;
                    return;
                }
            }
            else
            {
                // Bounced ball: a roll below the rate halts him once ball.stage is 2 or more;
                // giveBall is tried either way.
                int dropRate = isPlayerBatting() ? humanRate : cpuRate;
                if (MathUtil.random(100) < dropRate && ball.stage >= 2)
                {
                    fieldTeam.player(index).halt();
                }
                if (fieldTeam.giveBall(ball, index))
                {
                    clearFielderKeys();
                    phase = 3;
                }
            }
        }
    }

    /**
     * Computer batting only: decides when the batters start a run.
     */
    private void updateRunAuto(int delta)
    {
        if (control != 1)
        {
            return;
        }
        if (fielderDelay > 0)
        {
            fielderDelay -= delta;
            return;
        }
        // Return phase: a new run starts only while the ball is outside throwReach of players[1],
        // fewer than aimRange runs are done, players[1] is not the chaser and no run is on.
        if (phase == 3)
        {
            if (!withinSq(fieldTeam.players[1].x(), fieldTeam.players[1].y(), ball.x(), ball.y(), throwReachSq)
                    && batTeam.currentRuns() < aimRange && fieldTeam.chaser() != fieldTeam.players[1] && !running)
            {
                toggleRun();
            }
            return;
        }
        // In the earlier phases a run starts whenever none is on.
        if (!running)
        {
            toggleRun();
        }
    }

    /**
     * Within catchReach of players[1], compared squared.
     */
    private boolean inThrowRange(Player player)
    {
        return withinSq(fieldTeam.players[1].x(), fieldTeam.players[1].y(), player.x(), player.y(), catchReachSq);
    }

    /**
     * A square box of Gfx.fieldRange on each axis, not a circle.
     */
    private static boolean isNear(int x1, int y1, int x2, int y2)
    {
        if (Math.abs(x1 - x2) <= Gfx.fieldRange && Math.abs(y1 - y2) <= Gfx.fieldRange)
        {
            return true;
        }
        return false;
    }

    /**
     * Circle test without a root; radiusSq must already be squared.
     */
    private static boolean withinSq(int x1, int y1, int x2, int y2, int radiusSq)
    {
        int dx = x2 - x1;
        int dy = y2 - y1;
        if (dx * dx + dy * dy <= radiusSq)
        {
            return true;
        }
        return false;
    }

    /**
     * Sets the field centre and ten ring points 36 degrees apart from 90 degrees, 200 pixels out.
     */
    private void initRing()
    {
        ringAngle = 90;
        centerX = (Device.width >> 1) + centerOffsetX;
        centerY = (Device.height >> 1) + centerOffsetY;
        for (int i = 0; i < 10; i++)
        {
            ringPoints[i][0] = centerX + (ringRadius * MathUtil.cos(ringAngle) >> 8);
            ringPoints[i][1] = centerY + (ringRadius * MathUtil.sin(ringAngle) >> 8);
            ringAngles[i][0] = ringAngle;
            ringAngles[i][1] = ringAngle + 36;
            ringAngle += 36;
        }
    }

    /**
     * min + (max - min) equals the larger axis gap: dx 3 and dy 7 give 7.
     */
    private static int maxDistance(int x1, int y1, int x2, int y2)
    {
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        int min = Math.min(dx, dy);
        return min + (Math.max(dx, dy) - min);
    }

    /**
     * Straight-line distance through MathUtil.sqrt.
     */
    private static int distance(int x1, int y1, int x2, int y2)
    {
        int dx = x1 - x2;
        int dy = y1 - y2;
        return MathUtil.sqrt(dx * dx + dy * dy);
    }

    /**
     * Delivery-view tick: idle animations, ball movement and the shot, miss or edge events it
     * triggers, the timing marker, power drain, the 100 ms animation tick, the banner and flying
     * digits.
     */
    private void updatePlay(int delta)
    {
        // After 3 s without umpire animation the idle clip replays; each advanced umpire frame
        // resets the timer.
        if (umpireMode == 0 && (umpireIdleTimer += delta) > 3000)
        {
            umpireLastFrame = (umpireFrames = umpireIdleFrames).length - 1;
            umpireFrame = 0;
            umpireIdleTimer = 0;
        }
        // Every 4.5 s of idling the batsman plays one of four idle clips, a quarter chance each.
        if (batsmanMode == 0 && (batsmanIdleTimer += delta) > 4500)
        {
            batsmanIdleTimer = 0;
            int roll;
            if ((roll = MathUtil.random(100)) < 25)
            {
                batsmanLastFrame = (batsmanFrames = batsmanIdleFrames).length - 1;
                batsmanFrame = 0;
                batsmanMode = 0;
            }
            else if (roll < 50)
            {
                batsmanLastFrame = (batsmanFrames = batsmanSwayFrames).length - 1;
                batsmanFrame = 0;
                batsmanMode = 0;
            }
            else if (roll < 75)
            {
                batsmanLastFrame = (batsmanFrames = batsmanFidgetFrames).length - 1;
                batsmanFrame = 0;
                batsmanMode = 0;
            }
            else if (roll < 100)
            {
                batsmanLastFrame = (batsmanFrames = batsmanStretchFrames).length - 1;
                batsmanFrame = 0;
                batsmanMode = 0;
            }
        }
        ball.move();
        ballScreenX = ball.x();
        ballScreenY = ball.y();
        // Edged ball: once it leaves the screen or passes 5 pixels above the crease line, M_2
        // appears with action 1, which adds one run.
        if (edged)
        {
            if (ballScreenY > Device.height || ballScreenY < 0 || ballScreenX > Device.width || ballScreenX < 0
                    || ballScreenY < creaseLineY - 5)
            {
                showMessage(Cricket.texts.get("M_2"), 1);
            }
        }
        else if ((ballScreenY > Device.height || ballScreenY < 0 || ballScreenX > Device.width || ballScreenX < 0)
                && ball.isHit())
        {
            // The ball left the screen: switch to the running view
            batTeam.stop();
            // Both teams stop until the running view's fielding logic moves them.
            fieldTeam.stop();
            // Runs box geometry: with a box 85 high and a runner sprite 20 high and 16 wide, the
            // inset is 4, runLength is 85 - 20 - 8 - 2 = 55 pixels and runStep 85 / 17 = 5, so one
            // run takes 44 ticks.
            runBoxX = Gfx.runBoxWidth >> 2;
            runBoxY = Gfx.runBoxWidth >> 2;
            runnerInset = Gfx.runnerSpriteWidth >> 2;
            runLength = Gfx.runBoxHeight - Gfx.runnerSpriteHeight - 2 * runnerInset - 2;
            running = false;
            turningBack = false;
            runAnimTimer = 0;
            runProgress = 0;
            runStep = Gfx.runBoxHeight / 17;
            // Runner 0 starts at the top centre heading down, runner 1 at the bottom left heading
            // up.
            runners[0][0] = runBoxX + (Gfx.runBoxWidth - Gfx.runnerSpriteWidth >> 1);
            runners[0][1] = runBoxY + runnerInset;
            runners[0][2] = 0;
            runners[0][3] = 1;
            runners[0][4] = 0;
            runners[0][5] = 0;
            runners[1][0] = runBoxX + runnerInset;
            runners[1][1] = runBoxY + Gfx.runBoxHeight - Gfx.runnerSpriteHeight - runnerInset;
            runners[1][2] = 1;
            runners[1][3] = -1;
            runners[1][4] = 0;
            runners[1][5] = 0;
            runnerFrameBase = batTeam.kit() * 3;
            ball.stop();
            // The ball starts on the first batter, stopped, and phase 1 begins at once.
            ball.setPosition(batTeam.players[0].x(), batTeam.players[0].y() + 1);
            runsText = "0";
            // Slow motion while the player fields a shot that has a fielded type.
            slowRun = control == 1 && shotType != 0;
            phase = 1;
            runOutChecked = 0;
            chaseCount = 0;
            // First-time hint for the running view, placed by who controls.
            if (control == 0)
            {
                showHint(2, 2);
            }
            if (control == 1)
            {
                showHint(3, 3);
            }
            // Four equal gaps around three buttons: width 240 with 40-pixel buttons gives (240 -
            // 120) >> 2 = 30.
            buttonGap = Device.width - 3 * Gfx.buttonWidth >> 2;
            buttonY = Device.height - Gfx.scoreBarHeight - 3 * Gfx.buttonWidth / 2;
            touchColumnWidth = Device.width / 3;
            Gfx.loadBackground("/mini2.png");
            state = 1;
        }
        // Hit delivery: the shot clip starts once the ball is within three zone depths of the hit
        // line, and the ball is struck once it is above the hit line and the shot clip is at frame
        // 5 or later.
        if (ballHit)
        {
            if (ballScreenY != 0 && ballScreenY < hitLineY + hitZoneDepth * 3)
            {
                startShot(shotSide);
                if (ballScreenY < hitLineY && batsmanFrame >= 5)
                {
                    // A boosted hit opens the meter, once per delivery, instead of launching now.
                    if (boostPending)
                    {
                        if (boostUsed == 0)
                        {
                            showHint(3, 4);
                            promptX = Device.width - Gfx.promptWidth >> 1;
                            promptY = Gfx.promptHeight >> 2;
                            meterTopY = promptY + Gfx.promptHeight + (Gfx.meterCapHeight >> 1);
                            meterBottomY = Device.height - Gfx.scoreBarHeight - Gfx.meterHeight;
                            // Meter range is the gap between prompt and meter bottom; one press is
                            // an eighth of it, at least 4.
                            meterMax = meterBottomY - meterTopY - (Gfx.meterCapHeight >> 2);
                            meterLevel = 0;
                            meterTimer = 0;
                            meterStep = meterMax / 8;
                            if (meterStep < 4)
                            {
                                meterStep = 4;
                            }
                            timeLeft = boostTime;
                            barFill = timeLeft * Gfx.barHeight / boostTime;
                            boostUsed++;
                            state = 4;
                        }
                    }
                    else if (!ball.isHit())
                    {
                        // Normal hit: launch with speed from shotKind and a decay from the ball
                        // height; isHit stops a second launch.
                        shotSpeed = shotSpeedFor(shotKind);
                        ball.launch(ball.x(), ball.y(), shotTargetX, shotTargetY, shotSpeed, shotDecayFor(shotSpeed));
                    }
                }
            }
            // M_6 with action 2 counts the ball without runs; showMessage ignores repeats while
            // one is shown.
            if (ball.isHit() && ball.travel() < ball.carry())
            {
                showMessage(Cricket.texts.get("M_6"), 2);
            }
        }
        // Missed ball: the swing starts two zone depths out, and reaching the stumps low enough
        // knocks them down and shows M_1 with action 0, a wicket.
        if (ballMissed && ballScreenY != 0)
        {
            if (ballScreenY < hitLineY + (hitZoneDepth << 1))
            {
                startShot(shotSide);
            }
            if (ballScreenY <= creaseLineY + Gfx.stumpsDepth && ball.height() <= Gfx.stumpsHeight)
            {
                stumpsHit = 1;
                if (!messageShown)
                {
                    ball.stop();
                    showMessage(Cricket.texts.get("M_1"), 0);
                }
            }
        }
        // The marker bounces between its limits until a shot is chosen; each bounce shrinks the
        // zones by one point.
        if (!shotChosen)
        {
            markerY += markerStep;
            if (markerY >= markerMax)
            {
                markerY = markerMax;
                markerStep = -markerStep;
                shrinkZones(1, 0, 0);
            }
            if (markerY <= markerMin)
            {
                markerY = markerMin;
                markerStep = -markerStep;
                shrinkZones(1, 0, 0);
            }
        }
        // Bowling power drains only in state 2 with no hint, one unit per millisecond until the
        // needed presses are in; at zero the input is forced to finish.
        if (state == 2 && !hintShown)
        {
            if (touchScreen)
            {
                targetCount = 4;
            }
            else
            {
                targetCount = 5;
            }
            if (control == 1)
            {
                if (powerLeft > 0)
                {
                    if (pressedCount < targetCount)
                    {
                        powerLeft -= delta;
                        barFill = powerLeft * Gfx.barHeight / totalPower;
                        // With a 100-pixel bar the level rises as barFill reaches 75, 50 and 25.
                        if (powerLevel < 3 && barFill <= nextLevelMark)
                        {
                            nextLevelMark -= levelStep;
                            powerLevel++;
                        }
                    }
                }
                else
                {
                    finishBowling();
                }
            }
        }
        frameTimer += delta;
        if (frameTimer >= 100)
        {
            frameTimer -= 100;
            if (bowlerMode == 0)
            {
                bowlerFrame = 0;
            }
            else if (bowlerMode == 1)
            {
                // The run-up holds on frame 12; the ball follows the hand through frames 0 to 7.
                if (++bowlerFrame >= 13)
                {
                    bowlerFrame = 12;
                }
                if (bowlerFrame < 8)
                {
                    ball.setPosition(bowlerX + ballOffsets[bowlerFrame][0],
                            bowlerY - bowlerLift[bowlerFrame] + ballOffsets[bowlerFrame][1]);
                }
                // The ball is released on the eighth frame of the run-up
                if (bowlerFrame == 7)
                {
                    // Release on frame 7: an edged ball goes 40 pixels from a random side edge at
                    // the stump top, a normal one to the stump centre, both at 24 units.
                    if (edged)
                    {
                        ball.bowl(bowlerX + (Gfx.bowlerWidth >> 1), bowlerY - bowlerLift[bowlerFrame] + Gfx.bowlerHeight - 25,
                                MathUtil.random(100) < 50 ? 40 : Device.width - 40, stumpsY, unitScale * 24);
                    }
                    else
                    {
                        ball.bowl(bowlerX + (Gfx.bowlerWidth >> 1), bowlerY - bowlerLift[bowlerFrame] + Gfx.bowlerHeight - 25,
                                Device.width >> 1, stumpsY + (Gfx.stumpsHeight >> 1), unitScale * 24);
                    }
                }
            }
            // Umpire and batsman stop on their last frames; the stumps animate up to frame 2 once
            // hit.
            if (umpireFrame < umpireLastFrame)
            {
                umpireFrame++;
                umpireIdleTimer = 0;
            }
            if (batsmanFrame < batsmanLastFrame)
            {
                batsmanFrame++;
            }
            if (++shotFrame > shotLastFrame)
            {
                shotFrame = shotLastFrame;
            }
            if (stumpsHit != 0)
            {
                stumpsFrame++;
                if (stumpsFrame > 2)
                {
                    stumpsFrame = 2;
                }
            }
        }
        // The banner slides down to y 0, holds 750 ms, slides back up and is dropped when fully
        // hidden.
        if (bannerText != null)
        {
            bannerY += bannerStep;
            if (bannerY >= 0)
            {
                bannerY = 0;
                bannerHold += delta;
                if (bannerHold >= 750)
                {
                    bannerStep = -bannerStep;
                }
            }
            if (bannerY <= -bannerHeight)
            {
                bannerText = null;
            }
        }
        // A zero speed marks a free slot; a digit is cleared once it passes the right edge.
        for (int i = 0; i < 5; i++)
        {
            if (flyingDigits[i][3] != 0)
            {
                flyingDigits[i][0] += flyingDigits[i][3];
                if (flyingDigits[i][0] > Device.width)
                {
                    flyingDigits[i][3] = 0;
                }
            }
        }
    }

    /**
     * A 4x4 grid of cells 1.5 button sizes each, centred above the score bar, with buttons centred
     * in the cells; 40-pixel buttons on a 240 screen give 60-pixel cells, offset 10 and grid x 0.
     */
    private void initGrid()
    {
        gridW = 4;
        gridH = 4;
        cellW = 6 * Gfx.buttonWidth / 4;
        cellH = 6 * Gfx.buttonHeight / 4;
        cellOffX = cellW - Gfx.buttonWidth >> 1;
        cellOffY = cellH - Gfx.buttonHeight >> 1;
        int x = Device.width - gridW * cellW >> 1;
        int y = Device.height - Gfx.scoreBarHeight - gridH * cellH >> 1;
        for (int i = 0; i < 16; i++)
        {
            gridPos[i][0] = x + i % 4 * cellW;
            gridPos[i][1] = y + i / 4 * cellH;
            gridTaken[i] = 0;
        }
    }

    /**
     * Picks the sheet and frame for the run-up frame and lifts the bowler by that frame's amount.
     */
    private void paintBowler(Graphics g)
    {
        Gfx.bowlerSprites[bowlerFrames[bowlerFrame][1]].setFrame(bowlerFrames[bowlerFrame][0]);
        Gfx.bowlerSprites[bowlerFrames[bowlerFrame][1]].setPosition(bowlerX, bowlerY - bowlerLift[bowlerFrame]);
        Gfx.bowlerSprites[bowlerFrames[bowlerFrame][1]].paint(g);
    }

    private void paintUmpire(Graphics g)
    {
        // Nothing is drawn until an umpire clip is set.
        if (umpireFrames == null)
        {
            return;
        }
        Gfx.umpireSprites[umpireFrames[umpireFrame][1]].setFrame(umpireFrames[umpireFrame][0]);
        Gfx.umpireSprites[umpireFrames[umpireFrame][1]].setPosition(umpireX, umpireY);
        Gfx.umpireSprites[umpireFrames[umpireFrame][1]].paint(g);
    }

    /**
     * Idle and ready modes share one sheet set; the two shot modes use their own sheets.
     */
    private void paintBatsman(Graphics g)
    {
        if (batsmanMode == 0 || batsmanMode == 1)
        {
            Gfx.batsmanSprites[batsmanFrames[batsmanFrame][1]].setFrame(batsmanFrames[batsmanFrame][0]);
            Gfx.batsmanSprites[batsmanFrames[batsmanFrame][1]].setPosition(batsmanX, batsmanY);
            Gfx.batsmanSprites[batsmanFrames[batsmanFrame][1]].paint(g);
        }
        else if (batsmanMode == 2)
        {
            Gfx.offShotSprites[batsmanFrames[batsmanFrame][1]].setFrame(batsmanFrames[batsmanFrame][0]);
            Gfx.offShotSprites[batsmanFrames[batsmanFrame][1]].setPosition(batsmanX, batsmanY);
            Gfx.offShotSprites[batsmanFrames[batsmanFrame][1]].paint(g);
        }
        else if (batsmanMode == 3)
        {
            Gfx.legShotSprites[batsmanFrames[batsmanFrame][1]].setFrame(batsmanFrames[batsmanFrame][0]);
            Gfx.legShotSprites[batsmanFrames[batsmanFrame][1]].setPosition(batsmanX, batsmanY);
            Gfx.legShotSprites[batsmanFrames[batsmanFrame][1]].paint(g);
        }
    }

    /**
     * Only from the ready stance, so the shot clip starts once per delivery although updatePlay
     * calls this on many ticks.
     */
    private void startShot(int side)
    {
        if (batsmanMode != 1)
        {
            return;
        }
        batsmanMode = side == 0 ? 2 : 3;
        batsmanLastFrame = (batsmanFrames = side == 0 ? offShotFrames : legShotFrames).length - 1;
        shotLastFrame = batsmanFrames.length - 1;
        batsmanFrame = 0;
        shotFrame = 0;
        batsmanY = batsmanShotY;
    }

    /**
     * Returns bowler, ball, batsman and umpire to idle, clears the shot, boost, stumps and message
     * flags, and rebuilds the bowling input and timing bar for the next ball.
     */
    private void resetDelivery()
    {
        bowlerMode = 0;
        edged = false;
        bowlerFrame = 0;
        ball.setPosition(bowlerX + ballOffsets[0][0], bowlerY - bowlerLift[0] + ballOffsets[0][1]);
        ball.reset();
        batsmanLastFrame = (batsmanFrames = batsmanIdleFrames).length - 1;
        batsmanFrame = 0;
        batsmanY = batsmanBaseY;
        batsmanMode = 0;
        ballHit = false;
        ballMissed = false;
        umpireMode = 0;
        umpireLastFrame = (umpireFrames = umpireIdleFrames).length - 1;
        umpireFrame = 0;
        boostUsed = 0;
        boostPending = false;
        stumpsHit = 0;
        stumpsFrame = 0;
        messageShown = false;
        initBowlingInput();
        initTimingBar();
    }

    private void paintStumps(Graphics g)
    {
        Gfx.stumpsSprite.setFrame(stumpsFrame);
        Gfx.stumpsSprite.setPosition(stumpsX, stumpsY + 5);
        Gfx.stumpsSprite.paint(g);
    }

    private void paintCrease(Graphics g)
    {
        g.drawImage(Gfx.creaseImage, creaseX, creaseY, 0);
    }

    private void paintSideFielder(Graphics g)
    {
        Gfx.fielderSprites[0].setFrame(1);
        Gfx.fielderSprites[0].setPosition(sideFielderX, sideFielderY);
        Gfx.fielderSprites[0].paint(g);
    }

    private void paintRunner(Graphics g)
    {
        g.drawImage(Gfx.runnerImage, runnerX, runnerY, 0);
    }

    /**
     * Key-mode press: the next stacked digit flies off whichever key was pressed, a key that
     * differs from the due digit costs Game.powerPenalty, and five presses finish the input.
     */
    private void pressDigit(int key)
    {
        if (pressedCount >= 5)
        {
            return;
        }
        flyingDigits[gridCount][0] = digitsX + digitOffset(digitSequence[gridCount]);
        flyingDigits[gridCount][1] = digitsY - (gridCount + 1) * Gfx.buttonHeight;
        flyingDigits[gridCount][2] = digitSequence[gridCount];
        // 1s fly left and 3s right, a quarter button per tick.
        flyingDigits[gridCount][3] = flyingDigits[gridCount][2] <= 2 ? -(Gfx.buttonWidth >> 2) : Gfx.buttonWidth >> 2;
        gridCount++;
        if (digitSequence[expectedIndex] != key)
        {
            powerLeft -= Game.powerPenalty;
            if (powerLeft <= 0)
            {
                powerLeft = 0;
            }
            // powerLevel is not raised here; finishBowling's loop brings it up to date.
            barFill = powerLeft * Gfx.barHeight / totalPower;
        }
        expectedIndex++;
        pressedCount++;
        digitsY += Gfx.buttonHeight >> 1;
        if (expectedIndex > 4)
        {
            expectedIndex = 4;
            finishBowling();
        }
    }

    /**
     * Starts the marker at a random end, rebuilds the zones from zoneDefs and then pre-shrinks
     * them by the perfect streak.
     */
    private void initTimingBar()
    {
        shotChosen = false;
        markerX = Gfx.barX + (Gfx.barWidth >> 1) - Gfx.markerHalfWidth;
        // Level 4 with a streak of 2 or more moves the marker faster: a fortieth of the bar per
        // tick instead of a fiftieth.
        int step = Game.level == 4 ? perfectStreak >= 2 ? Gfx.barHeight / 40 : Gfx.barHeight / 50 : Gfx.barHeight / 50;
        int half = Gfx.barHeight >> 1;
        // The range is rounded down to whole steps so the marker lands exactly on its limits; a
        // 100-pixel bar gives step 2, range 50 and limits 51 either side of the centre.
        int range = half / step * step;
        markerMin = Gfx.barCenterY - range - 1;
        markerMax = Gfx.barCenterY + range + 1;
        if (MathUtil.random(100) < 50)
        {
            markerY = markerMin;
            markerStep = step;
        }
        else
        {
            markerY = markerMax;
            markerStep = -step;
        }
        for (int i = zoneDefs.length - 1; i >= 0; i--)
        {
            // With a 100-pixel bar, the 3 percent zone is 2 * 3 + 1 = 7 pixels high with half
            // height 3, and the 50 percent zone 101 and 50.
            zoneRects[i][0] = 2 * (zoneDefs[zoneDefs.length - i - 1][0] * Gfx.barHeight / 100) + 1;
            zoneRects[i][1] = Gfx.barCenterY - zoneRects[i][0] / 2;
            zoneRects[i][2] = zoneDefs[zoneDefs.length - i - 1][1];
            zoneRects[i][3] = zoneRects[i][0] >> 1;
            zoneSizes[i] = zoneDefs[zoneDefs.length - i - 1][0];
        }
        shrinkCount = perfectStreak;
        // Even with a streak of 0 this narrows zones 1 to 4 by 4 to 1 points, so a 100-pixel bar
        // starts with half heights 3, 9, 23, 33, 36 from the centre out and 50 for zone 0.
        shrinkZones(perfectStreak, perfectStreak, 1);
    }

    /**
     * Narrows zones 1 to 5 by amount plus an extra 5 - i points for zone i, at most three times
     * per ball; zone 0 never changes.
     */
    private void shrinkZones(int amount, int streak, int mode)
    {
        if (hintShown)
        {
            return;
        }
        // A marker bounce (mode 0) restores the centre zone's colour from zoneDefs; this runs
        // before the count check, so every bounce removes the boost mark.
        if (mode == 0)
        {
            zoneRects[5][2] = 16766976;
        }
        // The streak is already in shrinkCount, so a streak of 2 allows only the initial shrink
        // and none on bounces.
        if (shrinkCount++ > 2)
        {
            return;
        }
        // A new ball (mode 1) with a streak of 2 or more gives the centre zone the colour playShot
        // treats as the boost zone.
        if (streak >= 2 && mode == 1)
        {
            zoneRects[5][2] = 16711680;
        }
        for (int i = 5; i > 0; i--)
        {
            if (zoneSizes[i] > 0)
            {
                zoneSizes[i] -= amount;
            }
            else
            {
                zoneSizes[i] = 0;
            }
            // The centre zone keeps at least 1 point.
            if (5 == i && zoneSizes[i] <= 1)
            {
                zoneSizes[i] = 1;
            }
            zoneSizes[i] -= 5 - i;
            if (zoneSizes[i] <= 0)
            {
                zoneSizes[i] = 0;
            }
            // Zone 4 at 9 points shrinking by 1 loses 1 more, ending at 7; on a 100-pixel bar its
            // height is 15.
            zoneRects[i][0] = 2 * (zoneSizes[i] * Gfx.barHeight / 100) + 1;
            zoneRects[i][1] = Gfx.barCenterY - zoneRects[i][0] / 2;
            zoneRects[i][3] = zoneSizes[i] * Gfx.barHeight / 100;
        }
    }

    /**
     * Resets power, markers and flying digits, and lays out the digits for this ball.
     */
    private void initBowlingInput()
    {
        gridCount = 0;
        for (int i = 0; i < 5; i++)
        {
            flyingDigits[i][3] = 0;
        }
        powerLevel = 0;
        // Level marks sit every quarter of the bar, the first at three quarters.
        levelStep = Gfx.barHeight >> 2;
        nextLevelMark = levelStep * 3;
        for (int i = 0; i < 3; i++)
        {
            markerYs[i] = Gfx.barY - (Gfx.markerHeight >> 1) + Gfx.markerSpacing * (i + 1);
        }
        markerX = Gfx.barX + (Gfx.barWidth >> 1) - Gfx.markerHalfWidth;
        powerLeft = totalPower;
        barFill = Gfx.barHeight;
        if (touchScreen)
        {
            // Four distinct random cells for digits 1 to 4; gridTaken is cleared afterwards so the
            // next ball starts from empty.
            for (int i = 0; i < 4; i++)
            {
                MathUtil.random(16);
                int cell;
                do
                {
                    cell = MathUtil.random(16);
                }
                while (gridTaken[cell] == 1);
                gridButtons[i][0] = cell;
                gridButtons[i][1] = i + 1;
                gridTaken[cell] = 1;
            }
            for (int i = 0; i < 4; i++)
            {
                gridTaken[gridButtons[i][0]] = 0;
            }
        }
        else
        {
            // threes starts at MathUtil.random(2) + 2 and ones at 5 minus that; each of five
            // places takes a 3 or a 1 on a coin flip while that count lasts, so the sequence holds
            // exactly those counts.
            int threes = MathUtil.random(2) + 2;
            int ones = 5 - threes;
            for (int i = 0; i < 5; i++)
            {
                if (MathUtil.random(100) < 50)
                {
                    if (threes <= 0)
                    {
                        digitSequence[i] = 1;
                        ones--;
                    }
                    else
                    {
                        digitSequence[i] = 3;
                        threes--;
                    }
                }
                else if (ones > 0)
                {
                    digitSequence[i] = 1;
                    ones--;
                }
                else
                {
                    digitSequence[i] = 3;
                    threes--;
                }
                digitTexts[i] = Integer.toString(digitSequence[i]);
            }
        }
        pressedCount = 0;
        expectedIndex = 0;
        digitsX = Device.width >> 1;
        // Bottom of a five-button stack centred vertically.
        digitsY = (Device.height - Gfx.buttonHeight * 5 >> 1) + Gfx.buttonHeight * 5;
    }

    /**
     * 1s stand two button widths left of the centre, 3s one width right.
     */
    private static int digitOffset(int value)
    {
        if (value == 1)
        {
            return -Gfx.buttonWidth << 1;
        }
        return Gfx.buttonWidth;
    }

    /**
     * Frame 1 highlights the button; the digit sprite frame is the value minus 1.
     */
    private static void paintDigitButton(Graphics g, int value, int x, int y, boolean active)
    {
        Gfx.buttonSprite.setFrame(active ? 1 : 0);
        Gfx.buttonSprite.setPosition(x, y);
        Gfx.buttonSprite.paint(g);
        Gfx.digitSprite.setFrame(value - 1);
        Gfx.digitSprite.setPosition(x + Gfx.digitOffsetX, y + Gfx.digitOffsetY);
        Gfx.digitSprite.paint(g);
    }

    /**
     * Runs once per ball and turns the power spent into a shot for the computer batter: level 0
     * gives misses and pushes, level 1 mostly ground shots, level 2 lofted, big or edged shots,
     * level 3 the straight drive.
     */
    private void finishBowling()
    {
        if (shotChosen)
        {
            return;
        }
        int roll = MathUtil.random(100);
        shotChosen = true;
        // Default run-out chance for tryField; levels 2 and 3 set it to 0.
        Game.runOutChance = 33;
        // Out of power: straight drive with banner 4.
        if (powerLeft <= 0)
        {
            playStraightDrive();
            showBanner(4);
            return;
        }
        // Brings powerLevel up to date from barFill, at most three rises.
        for (int i = 0; i < 4; i++)
        {
            if (powerLevel < 3 && barFill <= nextLevelMark)
            {
                nextLevelMark -= levelStep;
                powerLevel++;
            }
        }
        safeShot = false;
        showBanner(powerLevel);
        if (powerLevel == 3)
        {
            safeShot = true;
            Game.runOutChance = 0;
            if (roll < 100)
            {
                playStraightDrive();
                return;
            }
        }
        else if (powerLevel == 2)
        {
            // Level 2: 20 lofted, 50 big, 30 edged out of 100.
            safeShot = true;
            Game.runOutChance = 0;
            if (roll < 20)
            {
                playLoftedShot();
                return;
            }
            if (roll < 70)
            {
                playBigShot();
                return;
            }
            if (roll < 100)
            {
                playEdge();
                return;
            }
        }
        else if (powerLevel == 1)
        {
            // Level 1: 15 defensive, 15 lofted, 70 ground out of 100.
            if (roll < 15)
            {
                playDefensive();
                return;
            }
            if (roll < 30)
            {
                playLoftedShot();
                return;
            }
            if (roll < 100)
            {
                playGroundShot();
                return;
            }
        }
        else
        {
            // Level 0: a 25 percent miss, otherwise defensive.
            if (roll < 25)
            {
                playMiss();
                return;
            }
            playDefensive();
        }
    }

    /**
     * Turns the marker position into a shot when the player bats, once per ball.
     */
    private void playShot()
    {
        if (shotChosen)
        {
            return;
        }
        dismissHint();
        cleanHit = false;
        shotChosen = true;
        // The marker's distance from the centre is tested against the zone half heights from the
        // centre outward; a distance beyond zone 1 leaves zone 0.
        int offset = Math.abs(markerY - Gfx.barCenterY);
        int zone = 0;
        if (offset <= zoneRects[5][3])
        {
            zone = 5;
        }
        else if (offset <= zoneRects[4][3])
        {
            zone = 4;
        }
        else if (offset <= zoneRects[3][3])
        {
            zone = 3;
        }
        else if (offset <= zoneRects[2][3])
        {
            zone = 2;
        }
        else if (offset <= zoneRects[1][3])
        {
            zone = 1;
        }
        else if (offset <= zoneRects[1][3])
        {
            zone = 0;
        }
        // The marked centre zone plays a big shot with the boost armed and resets the streak.
        if (zone == 5 && zoneRects[zone][2] == 16711680)
        {
            perfectStreak = 0;
            cleanHit = true;
            boostPending = true;
            playBigShot();
            return;
        }
        // The class comes from zoneDefs[5 - zone]. With the starting zones on a 100-pixel bar, an
        // offset of 12 falls in zone 3 (half height 23), class 0: a miss on a 30 percent roll,
        // otherwise a defensive push.
        if (zoneDefs[5 - zone][2] == 0)
        {
            perfectStreak = 0;
            if (MathUtil.random(100) < 30)
            {
                playMiss();
                return;
            }
            playDefensive();
            return;
        }
        if (zoneDefs[5 - zone][2] == 1)
        {
            perfectStreak = 0;
            playGroundShot();
            return;
        }
        if (zoneDefs[5 - zone][2] == 2)
        {
            // Perfect class: the streak rises to at most 3, the hit is clean, then 10 edged, 15
            // big and 75 lofted out of 100.
            if (++perfectStreak > 3)
            {
                perfectStreak = 3;
            }
            int roll = MathUtil.random(100);
            cleanHit = true;
            if (roll < 10)
            {
                playEdge();
                return;
            }
            if (roll < 25)
            {
                playBigShot();
                return;
            }
            playLoftedShot();
        }
    }

    /**
     * With unitScale 10: 800 for class 0, 120 for class 1 and 400 otherwise.
     */
    private static int shotSpeedFor(int kind)
    {
        if (kind == 0)
        {
            return unitScale * 80;
        }
        if (kind == 1)
        {
            return unitScale * 12;
        }
        return unitScale * 40;
    }

    /**
     * Divides the speed by unitScale to get the multiple back and scales the ball height by it: 80
     * gives times 10, 40 times 4, 12 times 2, anything else the height unchanged.
     */
    private int shotDecayFor(int speed)
    {
        int units;
        if ((units = speed / unitScale) == 80)
        {
            return ball.height() * 10;
        }
        if (units == 40)
        {
            return ball.height() << 2;
        }
        if (units == 12)
        {
            return ball.height() << 1;
        }
        return ball.height();
    }

    /**
     * Starts the umpire signal, the batsman's ready stance (which lets startShot run) and the
     * bowler's run-up together.
     */
    private static void startDelivery()
    {
        umpireMode = 1;
        umpireLastFrame = (umpireFrames = umpireSignalFrames).length - 1;
        umpireFrame = 0;
        batsmanLastFrame = (batsmanFrames = batsmanReadyFrames).length - 1;
        batsmanFrame = 0;
        batsmanMode = 1;
        bowlerMode = 1;
    }

    /**
     * Target one screen width from the shot origin along the angle; also selects the side-0 shot
     * clip.
     */
    private void aimShot(int angle)
    {
        shotSide = 0;
        shotTargetX = shotOriginX + (Device.width * MathUtil.cos(angle) >> 8);
        shotTargetY = shotOriginY + (Device.width * MathUtil.sin(angle) >> 8);
    }

    /**
     * No hit flag is set, so the ball is bowled wide and handled by the edged checks in
     * updatePlay.
     */
    private void playEdge()
    {
        startDelivery();
        edged = true;
    }

    /**
     * Angle 5 plus MathUtil.random(71); angles above 30 get power from 18 up, lower ones from 15.
     */
    private void playGroundShot()
    {
        shotType = 2;
        if ((shotAngle = 5 + MathUtil.random(71)) <= 10)
        {
            shotPower = 15 + MathUtil.random(5);
        }
        else if (shotAngle <= 30)
        {
            shotPower = 15 + MathUtil.random(5);
        }
        else
        {
            shotPower = 18 + MathUtil.random(3);
        }
        aimShot(shotAngle);
        startHitDelivery();
    }

    /**
     * Power rises with the angle band, from 20 up at 10 degrees or less to 25 up beyond 40.
     */
    private void playLoftedShot()
    {
        shotType = 1;
        if ((shotAngle = 8 + MathUtil.random(68)) <= 10)
        {
            shotPower = 20 + MathUtil.random(2);
        }
        else if (shotAngle <= 30)
        {
            shotPower = 22 + MathUtil.random(2);
        }
        else if (shotAngle <= 40)
        {
            shotPower = 23 + MathUtil.random(2);
        }
        else
        {
            shotPower = 25 + MathUtil.random(2);
        }
        aimShot(shotAngle);
        startHitDelivery();
    }

    /**
     * Wide angle range and the highest random power of the fielded shots.
     */
    private void playBigShot()
    {
        shotType = 3;
        shotAngle = 5 + MathUtil.random(76);
        shotPower = 24 + MathUtil.random(5);
        aimShot(shotAngle);
        startHitDelivery();
    }

    /**
     * Class 0, the fastest launch, with power 40 and an angle of 90 plus 5 times
     * MathUtil.nextRandom(10).
     */
    private void playStraightDrive()
    {
        shotType = 0;
        startDelivery();
        shotKind = 0;
        shotAngle = 90 + MathUtil.nextRandom(10) * 5;
        shotPower = 40;
        aimShot(shotAngle);
        ballHit = true;
    }

    /**
     * Class 2 launch speed with the hit flagged for updatePlay.
     */
    private void startHitDelivery()
    {
        startDelivery();
        shotKind = 2;
        ballHit = true;
    }

    /**
     * No hit; the swing clip side is random.
     */
    private void playMiss()
    {
        shotSide = MathUtil.nextRandom(100) < 50 ? 1 : 0;
        startDelivery();
        ballMissed = true;
    }

    /**
     * Class 1, the slowest launch, near 90 degrees and one screen width out.
     */
    private void playDefensive()
    {
        startDelivery();
        shotKind = 1;
        ballHit = true;
        shotDistance = Device.width;
        shotAngle = 90 + MathUtil.nextRandom(3) * 5;
        shotTargetX = shotOriginX + (shotDistance * MathUtil.cos(shotAngle) >> 8);
        shotTargetY = shotOriginY + (shotDistance * MathUtil.sin(shotAngle) >> 8);
        shotSide = MathUtil.nextRandom(100) < 50 ? 1 : 0;
    }

    /**
     * Base fielder speed by level plus MathUtil.random(3); levels 3, 4 and any other share one
     * range.
     */
    private static int fielderSpeed()
    {
        if (Game.level == 1)
        {
            return MathUtil.random(3) + 19;
        }
        if (Game.level == 2)
        {
            return MathUtil.random(3) + 20;
        }
        if (Game.level == 3)
        {
            return MathUtil.random(3) + 21;
        }
        if (Game.level == 4)
        {
            return MathUtil.random(3) + 21;
        }
        return MathUtil.random(3) + 21;
    }

    /**
     * fieldScale 118 turns 20 into 2360 / 232 = 10.
     */
    private static int scaleToField(int value)
    {
        return value * fieldScale / 232;
    }

    /**
     * The player's pick: all three stop, slow motion and the countdown end, and the chosen fielder
     * chases a grounded ball or heads for the ball's target point at a speed set by the time left.
     */
    private void sendFielderByKey(int key)
    {
        int x = ball.targetX();
        int y = ball.targetY();
        fieldTeam.player(fielder1).stop();
        fieldTeam.player(fielder2).stop();
        fieldTeam.player(fielder3).stop();
        slowRun = false;
        selectTimerOn = false;
        if (key > 0 && key < 4)
        {
            if (ball.isGrounded())
            {
                fieldTeam.player(slotFielder[key - 1]).chase(ball, scaleToField(fielderSpeedForTime(timeLeft / 500)));
                return;
            }
            fieldTeam.player(slotFielder[key - 1]).intercept(x, y, scaleToField(fielderSpeedForTime(timeLeft / 500)), ball);
        }
    }

    /**
     * timeLeft / 500 of exactly 2 gives 23 up and 1 gives 21 up; any other value, including 0,
     * gives 19 up. With halfPower 2700, 1200 ms left gives 2.
     */
    private static int fielderSpeedForTime(int halfSeconds)
    {
        if (halfSeconds == 2)
        {
            return 23 + MathUtil.random(3);
        }
        if (halfSeconds == 1)
        {
            return 21 + MathUtil.random(2);
        }
        return 19 + MathUtil.random(2);
    }

    /**
     * The first call starts a run; a later call reverses it once, in the first half of its
     * direction.
     */
    private void toggleRun()
    {
        if (!running)
        {
            running = true;
            turningBack = false;
            return;
        }
        int progress = runProgress >> 2;
        // Turning back is only allowed in the first half of a run
        if ((runStep > 0 && progress <= runLength >> 1 || runStep < 0 && progress >= runLength >> 1) && !turningBack)
        {
            // With runLength 55, a runner heading down may turn back while at 27 pixels or less.
            turningBack = true;
            runStep = -runStep;
            flipRunners();
        }
    }

    /**
     * Swaps each runner between the down and up sheets so they face the new direction.
     */
    private void flipRunners()
    {
        runners[0][2] = runners[0][2] == 0 ? 1 : 0;
        runners[1][2] = runners[1][2] == 0 ? 1 : 0;
    }

    /**
     * A turned-back run adds nothing.
     */
    private void completeRun()
    {
        if (turningBack)
        {
            return;
        }
        batTeam.addRun();
        runsText = batTeam.currentRunsText();
    }

    /**
     * Builds the result text, centres it and switches to state 3.
     */
    private void showResult(int resultType)
    {
        this.resultType = resultType;
        if (resultType == 0)
        {
            messageText = Cricket.texts.get("M_3");
        }
        else if (resultType == 4)
        {
            messageText = Cricket.texts.get("M_4");
        }
        else if (resultType == 1)
        {
            // Result 1 shows the run count followed by the M_5 text.
            messageText = new StringBuffer().append(batTeam.currentRuns()).append(" ").append(Cricket.texts.get("M_5")).toString();
        }
        else if (resultType == 2)
        {
            messageText = "6";
        }
        else if (resultType == 3)
        {
            messageText = new StringBuffer().append("4 ").append(Cricket.texts.get("M_5")).toString();
        }
        messageY = Device.height - Text.height(4) >> 1;
        messageX = Device.width - Text.width(messageText, 4) >> 1;
        state = 3;
    }

    /**
     * The side sprite is shared, so its transform is set before each of the two draws, the second
     * mirrored at the right edge.
     */
    private static void paintSideBackground(Graphics g)
    {
        g.setColor(270121);
        g.fillRect(0, 0, Device.width, Device.height);
        int y = Device.height - Gfx.sideHeight >> 1;
        Gfx.sideSprite.setTransform(Sprite.TRANS_NONE);
        Gfx.sideSprite.setFrame(0);
        Gfx.sideSprite.setPosition(0, y);
        Gfx.sideSprite.paint(g);
        Gfx.sideSprite.setTransform(Sprite.TRANS_MIRROR);
        Gfx.sideSprite.setFrame(0);
        Gfx.sideSprite.setPosition(Device.width - Gfx.sideWidth, y);
        Gfx.sideSprite.paint(g);
    }

    /**
     * A highlighted prompt uses frame 2; the key glyph moves down by promptFrame, one pixel on
     * frame 1.
     */
    private void paintPrompt(Graphics g, int x, int y, int keyFrame, boolean highlighted)
    {
        if (highlighted)
        {
            Gfx.promptSprite.setFrame(2);
        }
        else
        {
            Gfx.promptSprite.setFrame(promptFrame);
        }
        Gfx.promptSprite.setPosition(x, y);
        Gfx.promptSprite.paint(g);
        if (keyFrame != -1)
        {
            Gfx.keySprite.setFrame(keyFrame);
            Gfx.keySprite.setPosition(x, y + promptFrame);
            Gfx.keySprite.paint(g);
        }
    }

    /**
     * With meterMax 200 and step 25, eight presses reach 200 and the ninth passes it and launches
     * the drive.
     */
    private void pumpMeter()
    {
        dismissHint();
        meterLevel += meterStep;
        if (meterLevel > meterMax)
        {
            meterLevel = meterMax;
            playStraightDrive();
            shotSpeed = shotSpeedFor(shotKind);
            ball.launch(ball.x(), ball.y(), shotTargetX, shotTargetY, shotSpeed, shotDecayFor(shotSpeed));
            state = 2;
        }
    }

    /**
     * Offsets from layoutScoreBar centre each text in its column.
     */
    private void paintScoreBar(Graphics g)
    {
        g.drawImage(Gfx.scoreBarImage, 0, Device.height - Gfx.scoreBarHeight, 0);
        Gfx.drawDigits(g, batTeam.scoreText(), Gfx.scoreX + scoreTextX,
                Device.height - Gfx.scoreBarHeight + Gfx.scoreY + scoreRowOffset, 0);
        Gfx.drawDigits(g, batTeam.wicketsText(), Gfx.wicketsX + wicketsTextX,
                Device.height - Gfx.scoreBarHeight + Gfx.scoreY + scoreRowOffset, 0);
        Gfx.drawDigits(g, fieldTeam.ballsText(), Gfx.rightColumnX + ballsTextX, Gfx.ballsY + ballsRowOffset, 1);
        Gfx.drawDigits(g, targetText, Gfx.rightColumnX + targetTextX, Gfx.targetY + ballsRowOffset, 1);
    }

    /**
     * Control 0 is the only batting control.
     */
    private boolean isPlayerBatting()
    {
        if (control == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * The first message wins until resetDelivery or pause clears messageShown; the action is
     * stored for applyMessageResult.
     */
    private void showMessage(String text, int action)
    {
        if (messageShown)
        {
            return;
        }
        Gfx.wrapText(text, Gfx.messageWidth(), Gfx.messageHeight(), 4, false);
        messageShown = true;
        this.messageText = text;
        this.messageAction = action;
        messageY = Device.height - Gfx.textHeight() >> 1;
        messageX = Device.width - Text.width(this.messageText, 4) >> 1;
    }

    /**
     * Starts the run-out once per ball. With a throw 60 wide on a 240 screen: speed 15, window 39,
     * start x 120 + 16 * 15 = 360, and a 40-pixel wicket rises 4000 / 8 / 100 + 1 = 6 per tick.
     */
    private void startRunOut(boolean autoRunOut, int expectedKey)
    {
        if (runOutChecked != 0)
        {
            return;
        }
        throwDistance = 999;
        this.autoRunOut = autoRunOut;
        inWindow = false;
        if (!this.autoRunOut)
        {
            showHint(3, 5);
        }
        runOutChecked = 99;
        this.expectedKey = expectedKey;
        throwSpeed = Gfx.throwWidth / 4;
        hitWindow = 33 * (Gfx.throwWidth << 1) / 100;
        int steps = (Device.width >> 1) / throwSpeed;
        wicketRiseStep = Gfx.wicketHeight * 100 / steps / 100 + 1;
        pressedKey = -1;
        wicketX = Device.width - Gfx.wicketWidth >> 1;
        dropY = Device.height - Gfx.scoreBarHeight - (Gfx.wicketHeight >> 1);
        stumpsSpan = Gfx.throwWidth << 1;
        stumpsTargetX = Device.width >> 1;
        int totalSteps = Device.width / throwSpeed;
        throwX = (Device.width >> 1) + totalSteps * throwSpeed;
        promptX = Device.width - Gfx.promptWidth >> 1;
        promptY = Gfx.promptHeight >> 2;
        wicketFrame = 0;
        wicketTimer = 0;
        wicketState = 0;
        wicketRise = 0;
        // The caption is drawn only in automatic mode.
        captionText = "OPPONENT";
        captionX = Device.width - Text.width(captionText, 4) >> 1;
        state = 5;
    }

    /**
     * Centres each score-bar text in its column. With 120 for the fielding side and 85 for the
     * batting side the target reads 35; a negative gap shows 0.
     */
    private void layoutScoreBar()
    {
        scoreRowOffset = Gfx.scoreRowHeight - Gfx.digitSizes[0][1] >> 1;
        if (fieldTeam.runs() == 0)
        {
            targetText = "";
        }
        else
        {
            runsNeeded = fieldTeam.runs() - batTeam.runs();
            if (runsNeeded < 0)
            {
                targetText = "0";
            }
            else
            {
                targetText = Integer.toString(runsNeeded);
            }
        }
        scoreTextX = Gfx.scoreColumnWidth - batTeam.scoreText().length() * Gfx.digitSizes[0][0] >> 1;
        wicketsTextX = Gfx.scoreColumnWidth - batTeam.wicketsText().length() * Gfx.digitSizes[0][0] >> 1;
        ballsTextX = Gfx.scoreColumnWidth - fieldTeam.ballsText().length() * Gfx.digitSizes[1][0] >> 1;
        targetTextX = Gfx.scoreColumnWidth - targetText.length() * Gfx.digitSizes[1][0] >> 1;
        ballsRowOffset = Gfx.ballsRowHeight - Gfx.digitSizes[1][1] >> 1;
    }

    /**
     * Adds runs without counting a ball.
     */
    private void addRuns(int runs)
    {
        batTeam.addRuns(runs);
        layoutScoreBar();
    }

    /**
     * A wicket also counts the ball.
     */
    private void takeWicket()
    {
        batTeam.loseWicket();
        fieldTeam.nextBall();
        layoutScoreBar();
    }

    /**
     * Returns false when no message is up so callers handle their own input; otherwise applies the
     * action (1 adds a run without counting the ball), sets up the next delivery and picks the
     * card.
     */
    private boolean applyMessageResult(int action)
    {
        if (!messageShown)
        {
            return false;
        }
        if (action == 0)
        {
            takeWicket();
        }
        else if (action == 1)
        {
            addRuns(1);
        }
        else if (action == 2)
        {
            fieldTeam.nextBall();
        }
        resetDelivery();
        checkInnings();
        return true;
    }

    /**
     * The innings ends at 10 wickets, with no balls left, or in the second innings once the
     * batting side passes the other's runs; otherwise an over card shows when balls left are a
     * multiple of Game.ballsPerOver other than the start. With 6 per over and 30 balls, 24 left
     * gives an over card.
     */
    private void checkInnings()
    {
        if (batTeam.wickets() >= 10)
        {
            showSummary(2);
            return;
        }
        if (fieldTeam.ballsLeft() <= 0)
        {
            showSummary(2);
            return;
        }
        if (inningsDone >= 1 && batTeam.runs() > fieldTeam.runs())
        {
            showSummary(2);
            return;
        }
        if (fieldTeam.ballsLeft() % Game.ballsPerOver == 0 && fieldTeam.ballsLeft() != Game.totalBalls)
        {
            showSummary(1);
            return;
        }
        showSummary(0);
    }

    /**
     * Acts only after the input delay; the card type decides between next ball, new over, changing
     * sides and the match end.
     */
    private void confirmSummary()
    {
        if (inputDelay <= 0)
        {
            if (summaryType == 0)
            {
                startNextBall();
            }
            else if (summaryType == 1)
            {
                fieldTeam.newOver();
                batTeam.newOver();
                startNextBall();
            }
            else if (summaryType == 2)
            {
                // control flips before swapTeams, because swapTeams reloads kits through
                // isPlayerBatting, which reads control.
                control = control == 1 ? 0 : 1;
                swapTeams();
                startNextBall();
            }
            else if (summaryType == 3)
            {
                if (worldCup)
                {
                    if (playerTeam().runs() == cpuTeam().runs())
                    {
                        // A tie is decided by a one-over innings each
                        Game.inningsOvers = 1;
                        // The innings count restarts so the extra pair again ends at 2.
                        inningsDone = 0;
                        control = control == 1 ? 0 : 1;
                        swapTeams();
                        startNextBall();
                    }
                    else
                    {
                        Game.recordResult(playerTeam().runs() > cpuTeam().runs());
                        Gfx.setPanel(playerTeam().runs() > cpuTeam().runs() ? Cricket.texts.get("T1") : Cricket.texts.get("T2"),
                                Game.tournament.panelY, true);
                        Game.layoutTable(0, Gfx.contentTop());
                        state = 8;
                    }
                }
                else
                {
                    exitToMenu(false);
                }
            }
            // First-time hint for the new ball, by who now controls.
            if (control == 0)
            {
                showHint(0, 1);
            }
            if (control == 1)
            {
                showHint(1, 0);
            }
        }
    }

    /**
     * Fills the card texts and panel for the type and shows it in state 6 with a 250 ms input
     * delay.
     */
    private void showSummary(int type)
    {
        cardRowHeight = Text.height(3);
        cardRowGap = 2;
        flagX = Device.width - Gfx.flagWidth >> 1;
        flagY = 50;
        winnerText = null;
        edged = false;
        if (type == 0)
        {
            summaryType = 0;
            cardTexts[0] = null;
            cardTexts[1] = null;
            cardTexts[2] = null;
            cardTexts[3] = null;
            int cardHeight = layoutCard();
            continueTitle = Cricket.texts.get("CONT_T");
            Gfx.wrapText(continueTitle, Device.width, Device.height, 1, false);
            Gfx.setPanel(Cricket.texts.get("CONTINUE"), Gfx.textHeight() + cardHeight + (Text.height(3) << 1), false);
            cardTop = Gfx.contentTop();
        }
        else if (type == 1)
        {
            summaryType = 1;
            cardTexts[0] = Cricket.texts.get("BALLS_ABB");
            cardTexts[1] = new StringBuffer().append(fieldTeam.ballsText()).append("/").append(Game.totalBalls).toString();
            cardTexts[2] = Cricket.texts.get("SCORE_DONE");
            cardTexts[3] = batTeam.scoreText();
            int cardHeight = layoutCard();
            continueTitle = Cricket.texts.get("CONT_T");
            Gfx.wrapText(continueTitle, Device.width, Device.height, 1, false);
            Gfx.setPanel("OVER ENDS", Gfx.textHeight() + cardHeight + (Text.height(3) << 1), false);
            cardTop = Gfx.contentTop();
        }
        else if (type == 2)
        {
            // The second completed innings gives the match result card.
            inningsDone++;
            if (inningsDone >= 2)
            {
                summaryType = 3;
                cardTexts[0] = batTeam.name();
                cardTexts[1] = batTeam.scoreText();
                cardTexts[2] = fieldTeam.name();
                cardTexts[3] = fieldTeam.scoreText();
                int cardHeight = layoutCard() + Text.height(3) + Text.height(1);
                // The panel title compares player and computer runs; the winner line below
                // compares batting and fielding sides.
                if (playerTeam().runs() == cpuTeam().runs())
                {
                    Gfx.setPanel(this.worldCup ? Cricket.texts.get("SO") : Cricket.texts.get("TIE"),
                            Gfx.textHeight() + cardHeight + Text.height(3) - Text.height(1), false);
                }
                else if (playerTeam().runs() > cpuTeam().runs())
                {
                    Gfx.setPanel(Cricket.texts.get("T1"), Gfx.textHeight() + cardHeight + (Text.height(3) << 1), false);
                }
                else if (playerTeam().runs() < cpuTeam().runs())
                {
                    Gfx.setPanel(Cricket.texts.get("T2"), Gfx.textHeight() + cardHeight + (Text.height(3) << 1), false);
                }
                if (playerTeam().runs() != cpuTeam().runs())
                {
                    winnerText = new StringBuffer().append(Cricket.texts.get("WIN")).append(": ")
                            .append(batTeam.runs() > fieldTeam.runs() ? batTeam.name() : fieldTeam.name()).toString();
                    winnerX = Device.width - Text.width(winnerText, 1) >> 1;
                }
                continueTitle = Cricket.texts.get("CONT_T");
                Gfx.wrapText(continueTitle, Device.width, Device.height, 1, false);
            }
            else
            {
                summaryType = 2;
                cardTexts[0] = Cricket.texts.get("SCORE_DONE");
                cardTexts[1] = batTeam.scoreText();
                cardTexts[2] = null;
                cardTexts[3] = null;
                int cardHeight = layoutCard();
                continueTitle = Cricket.texts.get("CONT_T");
                Gfx.wrapText(continueTitle, Device.width, Device.height, 1, false);
                Gfx.setPanel(Cricket.texts.get("EI"), Gfx.textHeight() + cardHeight + (Text.height(3) << 1), false);
            }
            cardTop = Gfx.contentTop();
        }
        inputDelay = 250;
        state = 6;
    }

    /**
     * Counts non-null texts, halves them into rows and returns rows, gaps and one extra line; four
     * texts with 14-pixel rows and gap 2 give 2 * 14 + 2 + 14 = 44.
     */
    private int layoutCard()
    {
        cardRows = 0;
        for (int i = 0; i < cardTexts.length; i++)
        {
            if (cardTexts[i] != null)
            {
                cardTextX[i] = cardWidth - Text.width(cardTexts[i], 3) >> 1;
                cardRows++;
            }
        }
        if ((cardRows /= 2) != 0)
        {
            return cardRows * cardRowHeight + (cardRows - 1) * cardRowGap + Text.height(3);
        }
        return 0;
    }

    private static void paintBackground(Graphics g)
    {
        if (Gfx.backgroundImage == null)
        {
            return;
        }
        g.drawImage(Gfx.backgroundImage, Device.width >> 1, Device.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
    }

    /**
     * The banner starts just above the screen and moves a fifth of its height per tick.
     */
    private void showBanner(int index)
    {
        bannerHeight = Text.height(1) << 1;
        bannerText = hitTexts[index];
        bannerWidth = Text.width(bannerText, 1) + 20;
        bannerTextX = 10;
        bannerTextY = bannerHeight - Text.height(1) >> 1;
        bannerY = -bannerHeight;
        bannerX = Device.width - bannerWidth >> 1;
        bannerStep = bannerHeight / 5;
        bannerHold = 0;
    }

    /**
     * Exchanges roles, turns both teams, gives both the innings length in balls, reloads kits and
     * clears the perfect streak.
     */
    private void swapTeams()
    {
        swapTeam = batTeam;
        batTeam = fieldTeam;
        fieldTeam = swapTeam;
        batTeam.switchSides();
        fieldTeam.switchSides();
        batTeam.setTotalBalls(Game.inningsOvers * Game.ballsPerOver);
        fieldTeam.setTotalBalls(Game.inningsOvers * Game.ballsPerOver);
        Gfx.loadKits(firstTeamId(), secondTeamId());
        perfectStreak = 0;
        layoutScoreBar();
    }

    /**
     * Prepares the input for the new control and returns to the delivery state.
     */
    private void startNextBall()
    {
        if (control == 1)
        {
            initBowlingInput();
        }
        if (control == 0)
        {
            initTimingBar();
        }
        resetDelivery();
        state = 2;
    }

    /**
     * Replaces the current and next screens with a menu and clears the overlay.
     */
    private static void exitToMenu(boolean continueTournament)
    {
        App.current = App.next = new MenuScreen(canvas, continueTournament);
        App.overlay = null;
    }

    /**
     * The player's side is the fielding team when control is 1.
     */
    private Team playerTeam()
    {
        if (control == 1)
        {
            return fieldTeam;
        }
        return batTeam;
    }

    private Team cpuTeam()
    {
        if (control == 1)
        {
            return batTeam;
        }
        return fieldTeam;
    }

    private void showHint(int position, int hint)
    {
        // Each hint is shown only once
        if (hintsSeen[hint] != 0)
        {
            return;
        }
        // Any nonzero value marks the hint seen.
        hintsSeen[hint] = 9;
        KeyHandler.hold();
        hintShown = true;
        if (hint == 0)
        {
            hintText = Cricket.texts.get("H_5_T");
        }
        else if (hint == 1)
        {
            hintText = Cricket.texts.get("H_1_T");
        }
        else if (hint == 2)
        {
            hintText = Cricket.texts.get("H_3_T");
        }
        else if (hint == 3)
        {
            hintText = Cricket.texts.get("H_6_T");
        }
        else if (hint == 4)
        {
            hintText = Cricket.texts.get("H_2_T");
        }
        else if (hint == 5)
        {
            hintText = Cricket.texts.get("H_4_T");
        }
        // Width and height limits both start at three quarters of the screen width; position 2
        // narrows the width to the space right of the runs box.
        int textWidth = 3 * Device.width / 4;
        int textHeight = 3 * Device.width / 4;
        if (position == 2)
        {
            textWidth = Device.width - (runBoxX + runBoxY + runBoxY + Gfx.runBoxWidth);
        }
        Gfx.wrapHint(hintText, textWidth, textHeight);
        int boxWidth = Gfx.textWidth() + 20;
        int boxHeight = Gfx.textHeight() + 20;
        // Positions: 1 top left, 0 bottom left above the score bar, 2 right of the runs box, 3
        // bottom centre above the score bar.
        if (position == 1)
        {
            Gfx.setHintBox(10, 10, boxWidth, boxHeight);
            return;
        }
        if (position == 0)
        {
            Gfx.setHintBox(10, Device.height - boxHeight - Gfx.scoreBarHeight - 10, boxWidth, boxHeight);
            return;
        }
        if (position == 2)
        {
            Gfx.setHintBox(runBoxX + runBoxY + Gfx.runBoxWidth, runBoxY, boxWidth, boxHeight);
            return;
        }
        if (position == 3)
        {
            Gfx.setHintBox(Device.width - boxWidth >> 1, Device.height - boxHeight - Gfx.scoreBarHeight - 10, boxWidth,
                    boxHeight);
        }
    }

    /**
     * Returns whether a hint was closed, so callers can let that input do nothing else.
     */
    private boolean dismissHint()
    {
        if (!hintShown)
        {
            return false;
        }
        hintShown = false;
        return true;
    }

    /**
     * Ignored when already paused; clears any message and keeps the state to return to.
     */
    private void pause(int resumeState)
    {
        if (resumeState == 9)
        {
            return;
        }
        messageShown = false;
        this.savedState = resumeState;
        Gfx.setMenu("PAUSED",
                new String[]{Cricket.texts.get("CONTINUE"),
                        new StringBuffer().append(Cricket.texts.get("MUSIC")).append(" ")
                                .append(Settings.musicOn ? Cricket.texts.get("ON").toUpperCase() : Cricket.texts.get("OFF").toUpperCase())
                                .toString(),
                        Cricket.texts.get("MENU")},
                true);
        state = 9;
    }

    /**
     * Item 0 resumes, item 1 toggles music and restarts the current track with -1 as its second
     * argument and relabels the item, item 2 quits to the menu.
     */
    private void pauseMenuSelect(int item)
    {
        if (item == 0)
        {
            state = savedState;
            return;
        }
        if (item == 1)
        {
            Settings.musicOn = !Settings.musicOn;
            Cricket.sound.setEnabled(Settings.musicOn);
            Cricket.sound.play(Cricket.currentTrack, -1);
            Gfx.setMenuItem(1, new StringBuffer().append(Cricket.texts.get("MUSIC")).append(" ")
                    .append(Settings.musicOn ? Cricket.texts.get("ON").toUpperCase() : Cricket.texts.get("OFF").toUpperCase())
                    .toString());
            return;
        }
        if (item == 2)
        {
            exitToMenu(false);
        }
    }
}
