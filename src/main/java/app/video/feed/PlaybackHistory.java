package app.video.feed;

/**
 * The last video whose playback was timed, and its duration in ms.
 */
public final class PlaybackHistory {
    public static int lastVideoId;
    public static long lastDuration;
}
