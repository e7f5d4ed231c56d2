/*
 * Offers one empty static handler for each video sink listener event; each takes the listener and
 * any event data and returns at once, without calling the listener.
 */
package androidx.media3.exoplayer.video;

import androidx.media3.common.VideoSize;

/**
 * Empty default callbacks of {@link VideoSink.Listener}.
 */
public final class VideoSinkListenerNotifier {
    public static void notifyError(VideoSink.Listener listener, VideoSink.VideoSinkException e) {}

    public static void notifyFrameDropped(VideoSink.Listener listener) {}

    public static void notifyFirstFrameRendered(VideoSink.Listener listener) {}

    public static void notifyReady(VideoSink.Listener listener) {}

    public static void notifyVideoSizeChanged(VideoSink.Listener listener, VideoSize videoSize) {}
}
