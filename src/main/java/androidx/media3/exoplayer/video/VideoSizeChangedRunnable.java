/*
 * When run, passes the new video size to the listener in field g of the sink that encloses the
 * given frame renderer, so the size change arrives on whichever thread runs it.
 */
package androidx.media3.exoplayer.video;

import androidx.media3.common.VideoSize;

public final class VideoSizeChangedRunnable implements Runnable {
    public final DefaultVideoSink.FrameRendererImpl frameRenderer;
    public final VideoSize videoSize;

    public VideoSizeChangedRunnable(DefaultVideoSink.FrameRendererImpl frameRenderer, VideoSize videoSize) {
        this.frameRenderer = frameRenderer;
        this.videoSize = videoSize;
    }

    @Override
    public void run() {
        frameRenderer.this$0.g.onVideoSizeChanged(videoSize);
    }
}
