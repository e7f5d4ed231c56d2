/*
 * Exposes triggerKeyDown to page script. WebViewActivity registers it as Android, so a page can
 * send the activity a synthetic key-down with any key code.
 */
package com.norvomex.base.activities;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

public class JsBridge
{
    Activity activity;

    public JsBridge(Activity activity)
    {
        this.activity = activity;
    }

    private void dispatchKeyDown(int keyCode)
    {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        activity.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public void triggerKeyDown(int keyCode)
    {
        // JavascriptInterface methods are called off the UI thread, so the key event is posted to
        // it before reaching onKeyDown.
        activity.runOnUiThread(() -> dispatchKeyDown(keyCode));
    }
}
