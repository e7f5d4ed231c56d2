package app.helpers;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Utility class for media-related operations such as MIME type detection and binary pattern matching.
 * */
public final class MediaUtils implements qc.n_2, va.a_2 {
    
    /**
     * Determines the MIME type of the media set represented by the given media items.
     *
     * <p>Rules are applied in this order:</p>
     * <ol>
     *   <li>If any item has a video MIME type, return {@code "video/mp4"}.</li>
     *   <li>If any item has an audio MIME type, return {@code "audio/mp4"}.</li>
     *   <li>If an image item is HEIC or AVIF, return {@code "image/heif"} or {@code "image/avif"}
     *   for the last such item.</li>
     *   <li>Otherwise, return {@code "application/mp4"}.</li>
     * </ol>
     *
     * @param mediaItems list of media items to evaluate
     * @return the resolved MIME type string for the media set
     */
    public static String resolveMimeType(ArrayList<wj.o_2> mediaItems) {
        // Audio is only flagged here because a video item found later must still take precedence.
        boolean hasAudio = false;
        String fallbackMimeType = null;
        
        // An empty list falls through every check and yields application/mp4.
        for (var audioVideoItem : mediaItems) {
            var audioVideoMimeType = audioVideoItem.a.g.n;
            // The first item passing this check returns at once, so later items cannot change the
            // result.
            if (bi.s_2.o(audioVideoMimeType)) {
                return "video/mp4";
            }
            
            // Items passing this check only set the flag; the loop keeps scanning for the earlier
            // rule.
            if (bi.s_2.k(audioVideoMimeType)) {
                hasAudio = true;
                continue;
            }
            
            // Items failing this check can never set the fallback type.
            if (!bi.s_2.m(audioVideoMimeType)) {
                continue;
            }
            
            // Each HEIC or AVIF item overwrites the fallback, so the last such item in the list
            // decides.
            if (Objects.equals(audioVideoMimeType, "image/heic")) {
                fallbackMimeType = "image/heif";
                continue;
            }
            
            // Other image types leave any earlier fallback unchanged.
            if (Objects.equals(audioVideoMimeType, "image/avif")) {
                fallbackMimeType = "image/avif";
            }
        }
        
        if (hasAudio) {
            return "audio/mp4";
        }
        
        if (fallbackMimeType != null) {
            return fallbackMimeType;
        }
        
        return "application/mp4";
    }
    
    
    /**
     * Checks whether the given byte array matches the expected byte signature at the specified offset.
     *
     * <p>The method performs the following checks:</p>
     * <ul>
     *   <li>Ensures the array is long enough to hold the signature at the offset</li>
     *   <li>Verifies that all bytes in the specified region match the expected values</li>
     * </ul>
     *
     * @param bytes  the byte array to inspect
     * @param offset the starting index from which the signature should be matched
     * @param signature the expected byte values to compare
     * @return {@code true} if all bytes starting at the offset match the signature,
     *         {@code false} if a mismatch occurs or the array is too short
     */
    private static boolean matchesSignature(byte[] bytes, int offset, int... signature) {
        // The length is checked first so the loop never indexes past the end. For example, offset
        // 8 with a 4-byte signature needs at least 12 bytes. An empty signature matches whenever
        // the offset fits.
        if (bytes.length < offset + signature.length) {
            return false;
        }
        
        for (int i = 0; i < signature.length; i++) {
            // Masking makes bytes unsigned so signatures can be written as 0-255. Without it,
            // bytes from 0x80 upward would be negative and never match.
            if ((bytes[offset + i] & 0xFF) != signature[i]) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Checks whether the given byte array starts with the provided signature pattern.
     *
     * <p>This method performs an unsigned byte comparison between the input byte array
     * and the expected signature values.</p>
     *
     * @param bytes  the byte array to check
     * @param signature the expected byte values to compare against
     * @return {@code true} if the byte array starts with the given signature,
     *         {@code false} otherwise
     */
    public static boolean matchesSignature(byte[] bytes, int... signature) {
        return matchesSignature(bytes, 0, signature);
    }
    
    /**
     * Validates that the provided state is true, throwing an unchecked exception if it is not.
     *
     * @param payload    the payload describing the invalid state
     * @param message the message describing the invalid state
     * @param state      the state condition expected to be true
     * @throws p9.s_2 if the state is false
     */
    public static void requireTrue(Object payload, String message, boolean state) {
        if (!state) {
            throw new p9.s_2(jm.b.e(message, payload));
        }
    }
    
    /**
     * Checks whether the bytes starting at index 8 match the given signature.
     *
     * @param bytes  the byte array to inspect
     * @param signature the expected byte sequence
     * @return {@code true} if the signature matches beginning at offset 8,
     *         {@code false} otherwise
     */
    public static boolean matchesBoxSignature(byte[] bytes, int... signature) {
        // The signature is compared starting at index 8, not at the start of the array.
        return matchesSignature(bytes, 8, signature);
    }
    
    /**
     * Collapses repeated frame sequences, keeping at most 10 consecutive occurrences of each.
     */
    @Override
    public StackTraceElement[] a(StackTraceElement[] elements) {
        // Holds the last index at which each frame was seen; the distance back to it is the
        // candidate cycle length.
        HashMap<StackTraceElement, Integer> lastIndices = new HashMap<>();
        StackTraceElement[] trimmed = new StackTraceElement[elements.length];
        int repeatCount = 1;
        int trimmedLength = 0;
        int next;
        for (int index = 0; index < elements.length; index = next + 1) {
            var element = elements[index];
            var previousIndex = lastIndices.get(element);
            boolean repeats = false;
            int length = 0;
            if (previousIndex != null) {
                length = index - previousIndex;
                // The candidate cycle must fit within the remaining frames before it is compared.
                if (index + length <= elements.length) {
                    repeats = true;
                    for (int i = 0; i < length; i++) {
                        if (!elements[previousIndex + i].equals(elements[index + i])) {
                            repeats = false;
                            break;
                        }
                    }
                }
            }
            
            if (repeats) {
                // The first pass of a cycle was copied frame by frame, so at most 10 cycles
                // survive in total. For example, 30 repeats of a 2-frame cycle become 20 frames.
                if (repeatCount < 10) {
                    System.arraycopy(elements, index, trimmed, trimmedLength, length);
                    trimmedLength += length;
                    repeatCount++;
                }
                // Skips the rest of the matched cycle; only the cycle's first frame has its last
                // index updated.
                next = index + length - 1;
            } else {
                trimmed[trimmedLength] = elements[index];
                trimmedLength++;
                // Any frame that does not start a repeat resets the count.
                repeatCount = 1;
                next = index;
            }
            lastIndices.put(element, index);
        }
        
        StackTraceElement[] result = new StackTraceElement[trimmedLength];
        System.arraycopy(trimmed, 0, result, 0, trimmedLength);
        // When nothing was dropped, the input array itself is returned.
        if (trimmedLength < elements.length) {
            return result;
        }
        return elements;
    }
    
    @Override
    public Object b() {
        // Sorted by the natural order of its keys, so keys must be mutually comparable.
        return new TreeMap<>();
    }
}
