package com.lormetix.adn.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lormetix.adn.web.JsBridgeInterface;
import com.lormetix.adn.webbridge.WebBridgeManager;

import java.io.InputStream;

/**
 * The web view of an ad's creative. A page that leaves for another url (a link, or the creative's
 * lormetixOpen(url) through the web bridge) is a click, handed to the listener instead of loaded.
 * With the web bridge on, the page gets the bridge object and script, and its adapter scripts are
 * served from the bridge's cache or the app's assets.
 */
@SuppressLint({"ViewConstructor", "SetJavaScriptEnabled"})
public class CreativeWebView extends WebView {

    public interface ClickListener {
        void onClick(String url);
    }

    public CreativeWebView(Context context, String html, final ClickListener clickListener) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        final WebBridgeManager bridges = WebBridgeManager.getInstance();
        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                clickListener.onClick(url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String adapter = bridges.getAdapterForPath(request.getUrl().getPath());
                Pair script = adapter == null ? null : bridges.openScript(adapter);
                if (script == null) {
                    return super.shouldInterceptRequest(view, request);
                }
                return new WebResourceResponse((String) script.second, "utf-8", (InputStream) script.first);
            }
        };
        setWebViewClient(client);
        JsBridgeInterface bridge = bridges.createBridge(client, this);
        if (bridge != null) {
            addJavascriptInterface(bridge, bridge.getBridgeName());
        }
        String bridgeScript = bridges.getBridgeScript();
        String page = bridgeScript == null ? html : "<script>" + bridgeScript + "</script>" + html;
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }
}
