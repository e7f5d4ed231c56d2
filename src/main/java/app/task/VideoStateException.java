/*
 * Wraps an IllegalStateException and codec info as a CodecException.
 */
package app.task;

public final class VideoStateException extends ri.CodecException {

    public VideoStateException(IllegalStateException cause, ri.CodecInfo renderer) {
        super(cause, renderer);
    }

}
