/*
 * Loads the intent's url extra in a JavaScript-enabled WebView and shows a progress bar until each
 * page load reaches 100. Back navigation can arrive as a key event, as a key code from page script
 * through JsBridge, or on API 33 and later through the back-invoked dispatcher. Each path steps
 * back through WebView history when there is any. Only the key path finishes the activity when
 * there is no history. The home menu item also finishes it.
 */
package com.norvomex.base.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.window.OnBackInvokedDispatcher;

import com.android.client.R;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends Activity
{
    private WebView webView;
    protected ProgressBar progressBar;

    /**
     * Static entry that BackInvokedHandler calls on each back gesture.
     */
    public static void handleBackInvoked(WebViewActivity activity)
    {
        activity.goBackIfPossible();
    }

    /**
     * Does nothing if webView is unset or has no history; this path never finishes the activity.
     */
    private void goBackIfPossible()
    {
        if (webView != null && webView.canGoBack())
        {
            webView.goBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        intent.getStringExtra("title");
        String url = intent.getStringExtra("url");

        setContentView(R.layout.activity_web_view);

        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Registered under the name Android, so page script can call JsBridge and, through it,
        // this activity's onKeyDown.
        webView.addJavascriptInterface(new JsBridge(this), "Android");

        progressBar = findViewById(R.id.progress_bar);

        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // A new load starts below 100 while the bar is hidden. Example: progress 30 with
                // the bar GONE makes it visible, then sets it to 30.
                if (newProgress < 100 && progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                // At 100 the bar is hidden and the WebView is made visible.
                if (newProgress == 100)
                {
                    progressBar.setVisibility(View.GONE);
                    getWebView(WebViewActivity.this).setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Every link navigation is loaded inside this same WebView; returning true tells
                // WebView the host handled the URL.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
        // On API 33 and later, back gestures go to BackInvokedHandler, which only moves back in
        // history.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, new BackInvokedHandler(this));
    }

    public static WebView getWebView(WebViewActivity activity)
    {
        return activity.webView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back key-down with history goes back one page and consumes the event. Without history
        // the activity finishes, and the event still passes to the superclass.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK))
        {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
            {
                webView.goBack();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the action bar's home item is handled; it closes the activity and consumes the
        // selection.
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
