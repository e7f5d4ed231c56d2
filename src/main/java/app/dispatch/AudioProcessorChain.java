package app.dispatch;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import tracks.TrackSelection;

/**
 * Runs a list of processors in order, feeding each one's output to the next. Only processors that
 * were active at the last flush take part.
 */
public final class AudioProcessorChain {

    public final ArrayList activeProcessors;
    public final TrackSelection processors;
    public boolean inputEnded;
    public ByteBuffer[] outputBuffers;

    public AudioProcessorChain(TrackSelection processors) {
        this.processors = processors;
        activeProcessors = new ArrayList<>();
        // An empty array makes getLastIndex -1 before the first flush, so queueInput does nothing
        // until then.
        outputBuffers = new ByteBuffer[0];
        AudioProcessor.AudioFormat notSet = AudioProcessor.AudioFormat.NOT_SET;
        inputEnded = false;
    }

    /**
     * Initializes each {@link AudioProcessor} in the chain using the given input {@code format} and
     * returns the output format.
     *
     * <p>After initialization, the chain must be {@link #flush()} before queuing input data.
     *
     * @param inputAudioFormat The format of audio to be input to the chain.
     * @return The format of audio output from the chain.
     * @throws AudioProcessor.UnhandledAudioFormatException If the input format is not set.
     */
    public AudioProcessor.AudioFormat configure(AudioProcessor.AudioFormat inputAudioFormat) throws AudioProcessor.UnhandledAudioFormatException {
        if (inputAudioFormat.equals(AudioProcessor.AudioFormat.NOT_SET)) {
            throw new AudioProcessor.UnhandledAudioFormatException(/* inputAudioFormat= */ inputAudioFormat);
        }

        AudioProcessor.AudioFormat audioFormat = inputAudioFormat;
        for (int index = 0; index < processors.size; index++) {
            AudioProcessor audioProcessor = (AudioProcessor) processors.get(index);
            AudioProcessor.AudioFormat nextFormat = audioProcessor.configure(audioFormat);
            // An inactive processor leaves the format unchanged for the next one. For example,
            // A→B, then an inactive processor, then B→C yields C.
            if (audioProcessor.isActive()) {
                util.Assertions.checkState(!nextFormat.equals(AudioProcessor.AudioFormat.NOT_SET));
                audioFormat = nextFormat;
            }
        }
        return audioFormat;
    }

    /**
     * Flushes the chain, preparing it to process a new stream, and collects the active processors.
     */
    public void flush() {
        // The active set is fixed here. A processor that becomes active after configure is used
        // only after the next flush.
        activeProcessors.clear();
        inputEnded = false;
        for (int i = 0; i < processors.size; i++) {
            AudioProcessor audioProcessor = (AudioProcessor) processors.get(i);
            audioProcessor.flush();
            if (audioProcessor.isActive()) {
                activeProcessors.add(audioProcessor);
            }
        }
        // The array is sized to the active processors and seeded with their current output, so
        // queueInput can test every slot. With none active it is empty.
        outputBuffers = new ByteBuffer[activeProcessors.size()];
        for (int i = 0; i <= getLastIndex(); i++) {
            outputBuffers[i] = ((AudioProcessor) activeProcessors.get(i)).getOutput();
        }
    }

    /**
     * Queues audio data from {@code inputBuffer} through the active processors until no processor
     * makes further progress. The output of each processor is kept in {@code outputBuffers}.
     *
     * @param inputBuffer The input buffer to process.
     */
    public void queueInput(ByteBuffer inputBuffer) {
        // Passes repeat until a whole pass neither consumes input nor produces output.
        for (boolean madeProgress = true; madeProgress; ) {
            madeProgress = false;
            // A slot that still holds output is left for the next processor to drain before its
            // own processor runs again.
            for (int index = 0; index <= getLastIndex(); index++) {
                // Process as much input as possible before passing data to the next AudioProcessor.
                if (!outputBuffers[index].hasRemaining()) {
                    AudioProcessor audioProcessor = (AudioProcessor) activeProcessors.get(index);
                    if (audioProcessor.isEnded()) {
                        // End of stream moves downstream only after this processor has ended with
                        // its output drained. It is never sent past the last index.
                        if (!outputBuffers[index].hasRemaining() && index < getLastIndex()) {
                            ((AudioProcessor) activeProcessors.get(index + 1)).queueEndOfStream();
                        }
                    } else {
                        ByteBuffer input;
                        if (index > 0) {
                            // Take remaining output from the previous audio processor.
                            input = outputBuffers[index - 1];
                        } else {
                            // Once the caller's buffer is drained, the first processor still gets
                            // an empty buffer, so it can emit output it is holding.
                            input = inputBuffer.hasRemaining() ? inputBuffer : AudioProcessor.EMPTY_BUFFER;
                        }

                        long bytesRead = input.remaining();
                        audioProcessor.queueInput(input);
                        outputBuffers[index] = audioProcessor.getOutput();
                        // Progress means bytes consumed or output produced. For example, 100
                        // remaining before and 40 after means 60 bytes were read.
                        madeProgress |= (bytesRead - input.remaining()) > 0 || outputBuffers[index].hasRemaining();
                    }
                }
            }
        }
    }

    /**
     * Returns whether the input has ended and the last processor has no more output.
     */
    public boolean isEnded2() {
        // This needs at least one active processor. With none, getLastIndex is -1 and the lookup
        // throws.
        return inputEnded
                && ((AudioProcessor) activeProcessors.get(getLastIndex())).isEnded()
                && !outputBuffers[getLastIndex()].hasRemaining();
    }

    public int getLastIndex() {
        return outputBuffers.length - 1;
    }

    public boolean isActive() {
        return !activeProcessors.isEmpty();
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AudioProcessorChain)) {
            return false;
        }
        AudioProcessorChain other = (AudioProcessorChain) o;
        // Chains are equal when they hold the same processor instances in the same order; elements
        // are compared by identity, not equals.
        if (processors.size != other.processors.size) {
            return false;
        }
        for (int i = 0; i < processors.size; i++) {
            TrackSelection s = processors;
            if (s.get(i) != other.processors.get(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        TrackSelection s = processors;
        return s.hashCode();
    }

}
