/*
 * WebView ad listener that can rewrite a URL, never returning null.
 */
package app.ads.view;

import android.webkit.WebView;

import androidx.annotation.NonNull;

public interface WebAdListener extends AdListener2<WebView> {
    @NonNull
    String decorateUrl(@NonNull String url);
}
