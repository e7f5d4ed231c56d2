/*
 * Builds a typeface from an asset path, and puts a notification on the "badge" channel, the same
 * id that d.c() creates.
 */
package androidx.browser.trusted;

import android.app.Notification;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public final class c {
    public static Typeface.Builder d(AssetManager assetManager, String str) {
        return new Typeface.Builder(assetManager, str);
    }

    public static void f(Notification.Builder builder) {
        builder.setChannelId("badge");
    }
}
