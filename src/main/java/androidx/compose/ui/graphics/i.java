/*
 * Four unrelated platform calls with no shared state: read a color space's maximum for component
 * 0, clear the output color space of decode options, abandon an audio focus request, and seek a
 * MediaPlayer with mode 3.
 */
package androidx.compose.ui.graphics;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;

public final class i {
    public static float a(ColorSpace colorSpace) {
        return colorSpace.getMaxValue(0);
    }

    public static void c(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    public static void d(AudioManager audioManager, AudioFocusRequest focusRequest) {
        audioManager.abandonAudioFocusRequest(focusRequest);
    }

    public static void e(MediaPlayer mediaPlayer, long msec) {
        // Mode 3 is MediaPlayer.SEEK_CLOSEST, which lands on the exact time rather than a sync
        // frame, unlike the mode 0 wrapper in h_2.
        mediaPlayer.seekTo(msec, 3);
    }
}
