/**
 * Shared switch for whether music is on; it starts on.
 */
public final class Settings
{
    static boolean musicOn = true;
}
