package app.task;

/**
 * An exception that carries the format it relates to.
 */
public final class VideoSinkException extends Exception {
    public final io.bidmachine.media3.common.a_2 format;

    /**
     * The format is stored exactly as given, with no null check.
     */
    public VideoSinkException(Exception cause, io.bidmachine.media3.common.a_2 format) {
        super(cause);
        this.format = format;
    }
}
