/*
 * When run, reports a dropped frame to the listener in field g of the sink that encloses the given
 * frame renderer.
 */
package androidx.media3.exoplayer.video;

public final class FrameDroppedRunnable implements Runnable {
    public final DefaultVideoSink.FrameRendererImpl frameRenderer;

    public FrameDroppedRunnable(DefaultVideoSink.FrameRendererImpl frameRenderer) {
        this.frameRenderer = frameRenderer;
    }

    @Override
    public void run() {
        frameRenderer.this$0.g.onFrameDropped();
    }
}
