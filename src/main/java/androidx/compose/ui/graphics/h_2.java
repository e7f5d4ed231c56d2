/*
 * Two one-line platform wrappers: c builds a one-shot vibration, and e seeks a MediaPlayer with
 * mode 0, which is MediaPlayer.SEEK_PREVIOUS_SYNC.
 */
package androidx.compose.ui.graphics;

import android.media.MediaPlayer;
import android.os.VibrationEffect;

public final class h_2 {
    public static VibrationEffect c(int amplitude, long milliseconds) {
        // The arguments are swapped here, because createOneShot takes the duration first and the
        // amplitude second.
        return VibrationEffect.createOneShot(milliseconds, amplitude);
    }

    public static void e(MediaPlayer mediaPlayer, long msec) {
        mediaPlayer.seekTo(msec, 0);
    }
}
