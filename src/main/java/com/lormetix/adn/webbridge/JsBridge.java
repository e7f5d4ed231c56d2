/*
 * Exposes an open method to page JavaScript. The shim from getBridgeScript calls
 * window.__lormetixOpenBridge__.open(url), which defers to loadUrl through Logger2.post. loadUrl
 * then hands the URL to the WebViewClient's shouldOverrideUrlLoading together with the stored
 * WebView.
 */
package com.lormetix.adn.webbridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lormetix.adn.web.JsBridgeInterface;
import com.lormetix.adn.log.Logger2;

/** Default web bridge exposed to JS as {@code window.__lormetixOpenBridge__}. */
public class JsBridge implements JsBridgeInterface {

    public final WebViewClient webViewClient;
    public final WebView webView;

    public JsBridge(WebViewClient webViewClient, WebView webView) {
        this.webViewClient = webViewClient;
        this.webView = webView;
    }

    @Override
    public String getBridgeName() {
        return "__lormetixOpenBridge__";
    }

    public final void loadUrl(String url) {
        // Without a client the URL is dropped. The override's return value is ignored, and nothing
        // is loaded into the view directly.
        if (webViewClient == null) {
            return;
        }
        webViewClient.shouldOverrideUrlLoading(webView, url);
    }

    @JavascriptInterface
    public void open(final String url) {
        Logger2.post(() -> loadUrl(url));
    }
}
