/*
 * Takes frame timestamps and an output surface and passes them on to a VideoSink through a
 * FrameReleaseHelper. The constructor shares one clock between the sink and itself. It also gives
 * the helper a FormatHolder whose owner() leads back here, which is how posted tasks reach
 * listener. queueFrame appends each new timestamp to the helper's queue.
 */
package app.task;

import android.view.Surface;

import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class VideoFrameSink {
    /**
     * Non-static, so owner() can return the enclosing sink. Type 0 of both ActionRunnable and
     * DispatchTask go through it to reach listener.
     */
    public final class FormatHolder {
        public io.bidmachine.media3.common.a_2 format;

        /** Returns the sink that owns this holder. */
        public VideoFrameSink owner() {
            return VideoFrameSink.this;
        }

    }
    public final VideoSink releaseSink;
    public final FrameReleaseHelper releaseHelper;
    public final io.bidmachine.media3.common.a_2 inputFormat;
    public final ei.TimeSource clock;
    public final ArrayDeque pendingFrames;
    public VideoSizeListener videoSinkListener;
    public VideoFrameListener listener;
    public Executor executor;
    @Nullable
    public Surface outputSurface;
    public long lastTimestampUs;

    public VideoFrameSink(VideoSink releaseSink, ei.TimeSource clock) {
        this.releaseSink = releaseSink;
        this.releaseSink.clock = clock;
        this.clock = clock;
        this.releaseHelper = new FrameReleaseHelper(new FormatHolder(), releaseSink);
        this.pendingFrames = new ArrayDeque<>();
        this.inputFormat = new io.bidmachine.media3.common.a_2(new io.bidmachine.media3.common.a_2.a_3());
        // Starting at the unset marker means the first queueFrame call always queues, unless
        // frameTimeUs equals that marker.
        this.lastTimestampUs = -9223372036854775807L;
        this.listener = VideoFrameListener.NONE;
        this.executor = new androidx.media3.exoplayer.video.a_2();
        this.videoSinkListener = new NoOpVideoListener();
    }

    public final void setOutputSurface(Surface surface, ei.SurfaceInfo frameInfo) {
        this.outputSurface = surface;
        this.releaseSink.setOutputSurface(surface);
    }

    public final void queueFrame(long frameTimeUs, long bufferTimeUs) {
        // A repeat of the last queued frameTimeUs is skipped, so consecutive duplicates are queued
        // only once. Each new frame is keyed one past the helper's latestTimestamp, or at 0 when
        // that is unset. For example, a latestTimestamp of 4 gives the key 5.
        if (frameTimeUs != this.lastTimestampUs) {
            long latestTimestamp = this.releaseHelper.latestTimestamp;
            // -9223372036854775807L marks an unset time.
            long nextTimestamp = latestTimestamp == -9223372036854775807L ? 0L : latestTimestamp + 1L;
            this.releaseHelper.timestampQueue.add(nextTimestamp, Long.valueOf(frameTimeUs));
            this.lastTimestampUs = frameTimeUs;
        }

    }
}
