/*
 * Wrappers: the SRGB ordinal, a view's focusable mode, receiver registration, a preferred decode
 * color space, and an audio focus setting on a video player view.
 */
package androidx.compose.ui.graphics;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.view.View;

import com.unity3d.services.ads.video.VideoPlayerView;

import yads.s04;

public final class t_2 {
    public static int a() {
        return ColorSpace.Named.SRGB.ordinal();
    }

    public static void i(int focusable, View view) {
        // The parameter order is reversed from the call: the mode comes first and the view second.
        view.setFocusable(focusable);
    }

    public static void j(Context context, s04 receiver, IntentFilter filter) {
        // Flag 2 is Context.RECEIVER_EXPORTED, so other apps may send to this receiver, unlike the
        // flag 4 wrappers in m_2 and n_2.
        context.registerReceiver(receiver, filter, 2);
    }

    public static void k(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void l(VideoPlayerView videoPlayerView) {
        videoPlayerView.setAudioFocusRequest(0);
    }
}
