package app.task;

/**
 * Receives each next frame, which is either rendered at a release time or skipped.
 */
public interface FrameRenderer {
    /**
     * Renders the next frame at the given release time.
     *
     * @param releaseTimeNs The release time for the next frame.
     */
    void render(long releaseTimeNs);

    /** Skips the next frame. */
    void skip();
}
