/*
 * Contract for the host of a web ad: it supplies a non-null Context and reports readiness, and it
 * receives dismiss, leave-application, page-finished and script-injection calls.
 */
package app.web.view;

import android.content.Context;
import android.webkit.WebView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WebAdHost {
    void dismiss();

    @NotNull
    Context getAdViewContext();

    void injectScript(@NotNull WebView webView, @NotNull StringBuilder sb, @NotNull String str);

    boolean isReady();

    void onAdLeftApplication();

    void onPageFinished(@Nullable WebView webView, @NotNull String url);
}
