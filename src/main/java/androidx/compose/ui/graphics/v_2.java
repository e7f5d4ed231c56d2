/*
 * Sets an audio focus builder not to pause when ducked, the opposite of k_2.e, and makes a
 * StrictMode thread policy builder detect unbuffered I/O.
 */
package androidx.compose.ui.graphics;

import android.media.AudioFocusRequest;
import android.os.StrictMode;

public final class v_2 {
    public static AudioFocusRequest.Builder b(AudioFocusRequest.Builder builder) {
        return builder.setWillPauseWhenDucked(false);
    }

    public static void d(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }
}
