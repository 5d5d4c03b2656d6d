/**
 * Holds match-wide settings in static fields: level, pace values, team ids, ball and over counts,
 * the twenty field places with their ranges, and the Tournament in use. initField works out how
 * far each fielder may roam from catchReach and outfieldReach, so those two must be set first.
 * Close fielders get a fraction of catchReach: slip a sixth, gully a quarter, the rest a third.
 * Deep fielders get half of outfieldReach. Division truncates, so a catchReach of 20 gives slip 3
 * and gully 5. The remaining methods pass results, the next opponent and table layout to the
 * tournament, which must be non-null.
 */
public final class Game
{
    static int level;
    static int powerPenalty;
    static int runOutChance;
    static int outfieldReach;
    static int catchReach;
    // {x, y, range x, range y} of each place on the field
    static int[][] fieldPositions = new int[20][4];
    static int slipRangeX;
    static int slipRangeY;
    static int thirdManRangeX;
    static int thirdManRangeY;
    static int fineLegRangeX;
    static int fineLegRangeY;
    static int squareRangeX;
    static int squareRangeY;
    static int pointRangeX;
    static int pointRangeY;
    static int coverRangeX;
    static int coverRangeY;
    static int midWicketRangeX;
    static int midWicketRangeY;
    static int longOnRangeX;
    static int longOnRangeY;
    static int longOffRangeX;
    static int longOffRangeY;
    static int gullyRangeX;
    static int gullyRangeY;
    static int playerTeamId;
    static int cpuTeamId;
    static int totalBalls;
    static int ballsPerOver;
    static int matchOvers;
    static int inningsOvers;
    static Tournament tournament;

    // How far each fielder ranges from his place; needs outfieldReach and catchReach
    static void initField()
    {
        slipRangeX = catchReach / 6;
        slipRangeY = catchReach / 6;
        gullyRangeX = catchReach / 4;
        gullyRangeY = catchReach / 4;
        squareRangeX = catchReach / 3;
        squareRangeY = catchReach / 3;
        pointRangeX = catchReach / 3;
        pointRangeY = catchReach / 3;
        coverRangeX = catchReach / 3;
        coverRangeY = catchReach / 3;
        midWicketRangeX = catchReach / 3;
        midWicketRangeY = catchReach / 3;
        thirdManRangeX = outfieldReach / 2;
        thirdManRangeY = outfieldReach / 2;
        fineLegRangeX = outfieldReach / 2;
        fineLegRangeY = outfieldReach / 2;
        longOnRangeX = outfieldReach / 2;
        longOnRangeY = outfieldReach / 2;
        longOffRangeX = outfieldReach / 2;
        longOffRangeY = outfieldReach / 2;
    }

    static void recordResult(boolean playerWon)
    {
        tournament.record(playerWon);
    }

    static void nextRound()
    {
        cpuTeamId = tournament.opponent();
    }

    static void layoutTable(int x, int y)
    {
        tournament.layout(x, y);
    }
}
