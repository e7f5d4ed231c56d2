/*
 * Returns the ACESCG color-space ordinal, and sets an audio focus request builder to pause, rather
 * than lower its volume, when ducked.
 */
package androidx.compose.ui.graphics;

import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;

public final class k_2 {
    public static int a() {
        return ColorSpace.Named.ACESCG.ordinal();
    }

    public static AudioFocusRequest.Builder e(AudioFocusRequest.Builder builder) {
        return builder.setWillPauseWhenDucked(true);
    }
}
