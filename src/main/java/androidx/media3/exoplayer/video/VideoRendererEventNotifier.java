/*
 * Groups static methods, one for each video renderer event. Each accepts the listener and the
 * event's values and returns without using either. Because every body is empty, a call never
 * reaches the listener and changes no state.
 */
package androidx.media3.exoplayer.video;

import androidx.annotation.Nullable;
import androidx.media3.common.Format;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

/**
 * Empty default callbacks of {@link VideoRendererEventListener}.
 */
public final class VideoRendererEventNotifier {
    public static void notifyDroppedFrames(VideoRendererEventListener listener, int droppedFrameCount, long elapsedMs) {}

    public static void notifyRenderedFirstFrame(VideoRendererEventListener listener, Object output, long renderTimeMs) {}

    public static void notifyVideoCodecError(VideoRendererEventListener listener, Exception decoderException) {}

    public static void notifyVideoDecoderInitialized(VideoRendererEventListener listener, String decoderName, long initializedTimestampMs, long initializationDurationMs) {}

    public static void notifyVideoDecoderReleased(VideoRendererEventListener listener, String decoderName) {}

    public static void notifyVideoDisabled(VideoRendererEventListener listener, DecoderCounters counters) {}

    public static void notifyVideoEnabled(VideoRendererEventListener listener, DecoderCounters counters) {}

    public static void notifyVideoFrameProcessingOffset(VideoRendererEventListener listener, long totalProcessingOffsetUs, int frameCount) {}

    /**
     * The reuse evaluation is the only parameter marked nullable; the empty body treats null the
     * same as any other value.
     */
    public static void notifyVideoInputFormatChanged(VideoRendererEventListener listener, Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {}

    public static void notifyVideoSizeChangedEvent(VideoRendererEventListener listener, VideoSize videoSize) {}
}
