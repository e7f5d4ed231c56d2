/*
 * Wrappers: the PRO_PHOTO_RGB and CIE_XYZ ordinals, receiver registration with flags chosen by the
 * caller, font variations on a TextPaint, an audio focus setting on a video player view, and
 * creating a symbolic link.
 */
package androidx.compose.ui.graphics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.ColorSpace;
import android.text.TextPaint;

import com.unity3d.services.ads.video.VideoPlayerView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileAttribute;

public final class u_2 {
    public static int a() {
        return ColorSpace.Named.PRO_PHOTO_RGB.ordinal();
    }

    public static void h(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // Unlike t_2.j and m_2.h, the caller chooses the export flag here, and the sticky Intent
        // result is dropped.
        context.registerReceiver(receiver, filter, flags);
    }

    public static void i(TextPaint paint, String variations) {
        paint.setFontVariationSettings(variations);
    }

    public static void k(VideoPlayerView videoPlayerView) {
        videoPlayerView.setAudioFocusRequest(2);
    }

    public static void l(java.nio.file.Path link, java.nio.file.Path target, FileAttribute[] attrs) throws IOException {
        // link is the new symlink path and target is what it points to. The call throws if link
        // already exists, and the IOException passes to the caller.
        Files.createSymbolicLink(link, target, attrs);
    }

    public static int n() {
        return ColorSpace.Named.CIE_XYZ.ordinal();
    }
}
