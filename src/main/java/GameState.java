/**
 * Shared flag saying whether the direction keys are currently locked.
 */
public final class GameState
{
    static boolean directionKeysLocked;
}
