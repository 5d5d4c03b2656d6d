/*
 * Plays one wav track from the jar at a time through MIDP media and closes any earlier player
 * first. The track number goes into Cricket.currentTrack even while sound is off, and turning
 * sound off closes the running player.
 */
import javax.microedition.media.Manager;

public final class Sound
{
    private javax.microedition.media.Player player;
    private boolean enabled = true;

    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        if (!enabled)
        {
            stop();
        }
    }

    // Plays a track from the jar; loops -1 plays it forever
    public final void play(int track, int loops)
    {
        stop();
        Cricket.currentTrack = track;
        if (!enabled)
        {
            return;
        }
        try
        {
            // The resource name is built as /track, the number and .wav, so track 3 reads
            // /track3.wav.
            player = Manager.createPlayer(getClass().getResourceAsStream(
                    new StringBuffer().append("/track").append(track).append(".wav").toString()), "audio/x-wav");
            player.setLoopCount(loops);
            player.start();
        }
        catch (Throwable e)
        {
            // No audio device: the game goes on without music
            stop();
        }
    }

    private void stop()
    {
        if (player != null)
        {
            player.close();
            player = null;
        }
    }
}
