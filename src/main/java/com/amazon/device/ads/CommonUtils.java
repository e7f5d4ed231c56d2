/*
 * Small shared helpers for the ads code, backed by platform display and resource APIs. It holds
 * argument checks that throw with descriptive messages and a matched pair of routines that encode
 * a resource path to one string and parse it back. Two helpers read the screen through the
 * application context stored in AdContext, which must be set before they run. As a
 * ResourceProvider it hands out the same empty handle for every name.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import checks.Preconditions2;
import paths.PathSegments;
import paths.ResourcePath;
import resourcehandles.EmptyResourceHandle;
import resources.ResourceHandle;
import resources.ResourceProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CommonUtils implements ResourceProvider {
    /**
     * The key is checked first, so an entry with both key and value null reports the key.
     */
    public static void requireNonNullEntry(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException(androidx.appcompat.graphics.drawable.a_2.h(value, "null key in entry: null="));
        }
        if (value == null) {
            throw new NullPointerException(android.support.v4.media.e_2.g(key, "null value in entry: ", "=null"));
        }
    }

    /**
     * Zero passes; only strictly negative values throw, with the name and value in the message.
     */
    public static void requireNonNegativeLong(long value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " (" + value + ") must be >= 0");
        }
    }

    public static void requireNonNegativeInt(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(androidx.compose.foundation.shape.a_2.f(value, name, " cannot be negative but was: "));
        }
    }

    /**
     * Throws whenever the caller reports that the result was not exact.
     */
    public static void requireRoundingNecessary(boolean exact) {
        if (!exact) {
            throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
        }
    }

    /**
     * Inverts encodePath: 0x01 starts a two-char escape, where 0x01 0x01 ends a segment, 0x01 0x11
     * is a literal 0x01 and 0x01 0x10 is a NUL. Every encoded path, even an empty one, ends with a
     * separator.
     */
    public static ResourcePath parsePath(String value) {
        int size = value.length();
        Preconditions2.assertTrue(size >= 2, "Invalid path \"%s\"", value);
        List<String> segments;
        if (size == 2) {
            // Length 2 is valid only as the bare terminator, which encodes a path with no
            // segments.
            Preconditions2.assertTrue(value.charAt(0) == 1 && value.charAt(1) == 1, "Non-empty path \"%s\" had length 2", value);
            segments = Collections.EMPTY_LIST;
        } else {
            // Now we have a path that is at least 3 chars long.
            int maxIndex = value.length() - 2;
            ArrayList<String> result = new ArrayList<>();
            // Escaped characters collect in buffer until the next separator joins them with the
            // plain text before it into one segment.
            int segmentStartIndex = 0;
            StringBuilder buffer = new StringBuilder();
            while (segmentStartIndex < size) {
                // Find the next escape index.
                int escapeIndex = value.indexOf(1, segmentStartIndex);
                // An escape in the last position has no second character, so maxIndex rejects it;
                // text with no escape left means the terminator is missing.
                if (escapeIndex < 0 || escapeIndex > maxIndex) {
                    throw new IllegalArgumentException(android.support.v4.media.i.g("Invalid encoded resource path: \"", value, "\""));
                }
                char escaped = value.charAt(escapeIndex + 1);
                switch (escaped) {
                    case 0x10 /* 16 */:
                        // An escaped NUL character.
                        buffer.append(value.substring(segmentStartIndex, escapeIndex));
                        buffer.append('\0');
                        break;
                    case 0x11 /* 17 */:
                        // We found an escaped escape char (the literal 0x01 in the original buffer).
                        buffer.append(value.substring(segmentStartIndex, escapeIndex + 1));
                        break;
                    case 0x01 /* 1 */:
                        // We found a segment separator.
                        String result2 = value.substring(segmentStartIndex, escapeIndex);
                        if (buffer.length() != 0) {
                            buffer.append(result2);
                            result2 = buffer.toString();
                            buffer.setLength(0);
                        }
                        result.add(result2);
                        break;
                    default:
                        // We found an escapeIndex followed by an unexpected second character.
                        throw new IllegalArgumentException(android.support.v4.media.i.g("Invalid encoded resource path: \"", value, "\""));
                }
                segmentStartIndex = escapeIndex + 2;
            }
            segments = result;
        }
        // A path that decodes to no segments returns the shared EMPTY instance instead of a new
        // object.
        if (segments.isEmpty()) {
            return ResourcePath.EMPTY;
        }
        return new ResourcePath(segments);
    }

    /**
     * Segment ["a", "b"] encodes to "a\1\1b\1\1" and an empty path to "\1\1", which parsePath
     * turns back into the same segments.
     */
    public static String encodePath(PathSegments path) {
        final int escape = 1;
        final int nul = 0x10 /* 16 */;
        final int escapedEscape = 0x11 /* 17 */;
        StringBuilder result = new StringBuilder();
        int size = path.segments.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                result.append((char)escape);
                result.append((char)escape);
            }
            String string = path.getSegment(i);
            int segmentSize = string.length();
            for (int j = 0; j < segmentSize; j++) {
                char ch = string.charAt(j);
                if (ch == 1) {
                    result.append((char)escape);
                    result.append((char)escapedEscape);
                } else if (ch == 0) {
                    result.append((char)escape);
                    result.append((char)nul);
                } else {
                    result.append(ch);
                }
            }
        }
        result.append((char)escape);
        result.append((char)escape);
        return result.toString();
    }

    /**
     * Overwrites the caller's metrics with the full real display size, converts it to dips and
     * orders the pair to match the requested orientation. It returns "WxH", or null on any
     * exception, which includes a null orientation.
     */
    public static String getScreenSize(final DisplayMetrics metrics, final String deviceOrientation) {
        try {
            final Context context = AdContext.applicationContext;
            final WindowManager windowManager = (WindowManager)context.getSystemService("window");
            windowManager.getDefaultDisplay().getRealMetrics(metrics);

            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;

            screenWidth = DimensionUtils.pixelsToDips(screenWidth);
            screenHeight = DimensionUtils.pixelsToDips(screenHeight);

            // For example, a 411x914 dip screen gives "914x411" for "landscape" and "411x914" for
            // any other string.
            if (deviceOrientation.equals("landscape")) {
                if (screenWidth < screenHeight) {
                    // Portrait dimensions on a landscape request; swap them.
                    final int temp = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = temp;
                }
            } else {
                if (screenWidth > screenHeight) {
                    // Swap if we're in landscape mode
                    final int temp = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = temp;
                }
            }

            return String.valueOf(screenWidth) + "x" + String.valueOf(screenHeight);
        } catch (Exception ex) {
            return null;
        }
    }

    public static boolean isTablet() {
        final Context context = AdContext.applicationContext;
        final Resources resource = context.getResources();
        final Configuration configuration = resource.getConfiguration();
        // Exactly 600dp already counts as a tablet.
        return configuration.smallestScreenWidthDp >= 600;
    }

    @Override
    public ResourceHandle getHandle(String resourceName) {
        return EmptyResourceHandle.INSTANCE;
    }
}
