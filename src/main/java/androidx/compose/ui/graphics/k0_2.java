/*
 * Sets the link URI on the ContentInfo builder passed in, changing that builder in place.
 */
package androidx.compose.ui.graphics;

import android.net.Uri;
import android.view.ContentInfo;

public final class k0_2 {
    public static void c(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }
}
