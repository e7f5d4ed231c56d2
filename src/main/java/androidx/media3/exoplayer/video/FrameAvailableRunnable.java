/*
 * When run, tells the listener in the sink's field g that a frame is available for rendering.
 */
package androidx.media3.exoplayer.video;

public final class FrameAvailableRunnable implements Runnable {
    public final DefaultVideoSink sink;

    public FrameAvailableRunnable(DefaultVideoSink sink) {
        this.sink = sink;
    }

    @Override
    public void run() {
        sink.g.onFrameAvailableForRendering();
    }
}
