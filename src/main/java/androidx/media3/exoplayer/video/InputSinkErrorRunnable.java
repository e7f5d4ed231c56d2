/*
 * Turns a frame-processing failure into a video sink error for a listener. The exception is paired
 * with the input sink's format as it is when the runnable runs, not as it was at construction.
 */
package androidx.media3.exoplayer.video;

import androidx.media3.common.Format;
import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.util.Assertions;

public final class InputSinkErrorRunnable implements Runnable {
    public final PlaybackVideoGraphWrapper.InputVideoSink inputSink;
    public final VideoSink.Listener listener;
    public final VideoFrameProcessingException exception;

    public InputSinkErrorRunnable(PlaybackVideoGraphWrapper.InputVideoSink inputVideoSink, VideoSink.Listener listener, VideoFrameProcessingException videoFrameProcessingException) {
        this.inputSink = inputVideoSink;
        this.listener = listener;
        this.exception = videoFrameProcessingException;
    }

    @Override
    public void run() {
        // The input sink must already have a format: if its field d is null, checkStateNotNull
        // throws IllegalStateException and the listener is never called.
        Format format = Assertions.checkStateNotNull(this.inputSink.d);
        VideoFrameProcessingException videoFrameProcessingException = this.exception;
        // Wraps the original exception together with the format, so the listener gets both the
        // cause and the format in effect at the time.
        VideoSink.VideoSinkException videoSinkException = new VideoSink.VideoSinkException(videoFrameProcessingException, format);
        this.listener.onError(videoSinkException);
    }
}
