package app.dispatch;

import androidx.annotation.CallSuper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A base class for audio processors that keep an output buffer.
 */
public abstract class BaseAudioProcessor implements AudioProcessor {

    /**
     * The configured input audio format.
     */
    public AudioFormat inputFormat;
    /**
     * The configured output audio format.
     */
    public AudioFormat outputFormat;
    /**
     * These are snapshots of the configured formats, taken by flush. configure alone does not
     * update them.
     */
    public AudioProcessor.AudioFormat pendingOutputFormat;
    public AudioProcessor.AudioFormat activeFormat;
    public boolean inputEnded;
    public ByteBuffer outputBuffer;
    public ByteBuffer buffer;

    /**
     * Creates a new base audio processor.
     */
    public BaseAudioProcessor() {
        // Both buffers start as the shared EMPTY_BUFFER. isEnded and getOutput compare against
        // that exact instance.
        buffer = EMPTY_BUFFER;
        outputBuffer = buffer;
        AudioProcessor.AudioFormat audioFormat = AudioProcessor.AudioFormat.NOT_SET;
        inputFormat = audioFormat;
        outputFormat = audioFormat;
        pendingOutputFormat = audioFormat;
        activeFormat = audioFormat;
    }

    @Override
    public final AudioFormat configure(AudioFormat audioFormat)
            throws UnhandledAudioFormatException {
        this.inputFormat = audioFormat;
        this.outputFormat = onConfigure(audioFormat);
        // inputFormat is stored before onConfigure runs. If onConfigure throws, inputFormat holds
        // the new format while outputFormat keeps the old one. An inactive processor reports
        // NOT_SET.
        return isActive() ? this.outputFormat : AudioProcessor.AudioFormat.NOT_SET;
    }

    /**
     * Configures the processor to process input buffers with the specified format. Subclasses should
     * call {@link #replaceOutputBuffer(int)} to request a replacement output buffer.
     *
     * @param inputAudioFormat The format of audio that will be queued to the processor.
     * @return The format of this processor's output.
     * @throws AudioProcessor.UnhandledAudioFormatException Thrown if {@code inputAudioFormat} cannot be handled.
     */
    public abstract AudioProcessor.AudioFormat onConfigure(
            AudioProcessor.AudioFormat inputAudioFormat)
            throws AudioProcessor.UnhandledAudioFormatException;

    /**
     * Called when {@link #flush()} is invoked.
     *
     * <p>The default implementation is a no-op.
     */
    public void onFlush() {
    }

    /**
     * Called when {@link #queueEndOfStream()} is invoked.
     *
     * <p>The default implementation is a no-op.
     */
    public void onQueueEndOfStream() {
    }

    /**
     * Called when the processor is reset.
     *
     * <p>The default implementation is a no-op.
     */
    public void onReset() {
    }

    /**
     * Replaces the current output buffer with a buffer of at least {@code size} bytes and returns it.
     */
    public final ByteBuffer replaceOutputBuffer(int size) {
        // The direct buffer only grows and is otherwise reused, cleared to full capacity. For
        // example, with capacity 4096, a request for 1024 reuses it and a request for 8192
        // allocates anew.
        if (buffer.capacity() < size) {
            buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        } else {
            ((Buffer) buffer).clear();
        }
        outputBuffer = buffer;
        return buffer;
    }

    @Override
    public final void flush() {
        // Flush drops pending output and copies the configured formats into the pending and active
        // fields, so a new configuration takes effect here.
        outputBuffer = EMPTY_BUFFER;
        inputEnded = false;
        pendingOutputFormat = inputFormat;
        activeFormat = outputFormat;
        onFlush();
    }

    @Override
    @CallSuper
    public ByteBuffer getOutput() {
        // Output is handed out once. Later calls get EMPTY_BUFFER until a new output buffer is
        // set.
        ByteBuffer output = outputBuffer;
        outputBuffer = EMPTY_BUFFER;
        return output;
    }

    @Override
    public final void queueEndOfStream() {
        inputEnded = true;
        onQueueEndOfStream();
    }

    @Override
    @CallSuper
    public boolean isEnded() {
        // Ended means end of stream was queued and the last output has been taken through
        // getOutput.
        return inputEnded && outputBuffer == EMPTY_BUFFER;
    }

    @Override
    @CallSuper
    public boolean isActive() {
        // The processor is active exactly when onConfigure returned something other than the
        // NOT_SET instance.
        return outputFormat != AudioFormat.NOT_SET;
    }

    @Override
    public final void reset() {
        // Reset flushes first, then drops the allocated buffer and sets every format back to
        // NOT_SET. The processor stays inactive until it is configured again.
        flush();
        buffer = EMPTY_BUFFER;
        AudioProcessor.AudioFormat audioFormat = AudioProcessor.AudioFormat.NOT_SET;
        inputFormat = audioFormat;
        outputFormat = audioFormat;
        pendingOutputFormat = audioFormat;
        activeFormat = audioFormat;
        onReset();
    }

}
