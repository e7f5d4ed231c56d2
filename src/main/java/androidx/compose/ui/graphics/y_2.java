/*
 * Forwards a render-process-gone event to a WebViewClient and discards the boolean it returns, and
 * sets font variations on a TextView.
 */
package androidx.compose.ui.graphics;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public final class y_2 {
    public static void d(WebViewClient client, WebView view, RenderProcessGoneDetail detail) {
        client.onRenderProcessGone(view, detail);
    }

    public static void e(TextView view, String variations) {
        view.setFontVariationSettings(variations);
    }
}
