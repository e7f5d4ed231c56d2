/*
 * When run, reports a first rendered frame to the listener in field g of the sink that encloses
 * the given frame renderer.
 */
package androidx.media3.exoplayer.video;

public final class FirstFrameRenderedRunnable implements Runnable {
    public final DefaultVideoSink.FrameRendererImpl frameRenderer;

    public FirstFrameRenderedRunnable(DefaultVideoSink.FrameRendererImpl frameRenderer) {
        this.frameRenderer = frameRenderer;
    }

    @Override
    public void run() {
        frameRenderer.this$0.g.onFirstFrameRendered();
    }
}
