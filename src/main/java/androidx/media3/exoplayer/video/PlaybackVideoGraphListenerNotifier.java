/*
 * Holds one static method for each graph listener event. Each takes the listener and the event's
 * data, ignores both and returns, so a call has no effect. The class has no state.
 */
package androidx.media3.exoplayer.video;

import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.VideoSize;

/**
 * Empty default callbacks of {@link PlaybackVideoGraphWrapper.Listener}.
 */
public final class PlaybackVideoGraphListenerNotifier {
    public static void notifyStarted(PlaybackVideoGraphWrapper.Listener listener) {}

    public static void notifyCompleted(PlaybackVideoGraphWrapper.Listener listener) {}

    public static void notifyEnded(PlaybackVideoGraphWrapper.Listener listener) {}

    /**
     * The exception passed in is neither rethrown nor recorded.
     */
    public static void notifyError(PlaybackVideoGraphWrapper.Listener listener, VideoFrameProcessingException e) {}

    public static void notifyVideoSizeChanged(PlaybackVideoGraphWrapper.Listener listener, VideoSize videoSize) {}
}
