/*
 * Robolectric tests of the device helpers for clipboard, URL opening, image sharing and launcher
 * shortcuts. Each test makes one call and then reads what it left behind: the shadow clipboard,
 * the application's started-intent queue or ShortcutManager's dynamic shortcuts. setUp hands
 * AppContext this test's application before each test.
 */
package com.norvomex.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;

import app.helpers.UrlOpenerKtKt;

import com.android.client.AndroidSdk;
import com.android.client.UnityPlayerActivity2021;
import com.norvomex.core.StatusListener;

import common.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // No activity of an earlier test is in front.
        common.ActivityTracker.getInstance().setActivity(null);
    }

    @Test
    public void copyToClipboardPutsTheTextOnTheClipboard() {
        // copyToClipboard reports success with true; the clip's first item must hold the exact
        // text.
        assertTrue(AppUtils.copyToClipboard("invite code 42"));

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void openUrlStartsAViewIntentForTheLink() {
        // openUrl answers true for this link, and the intent it started carries the link as data.
        assertTrue(UrlOpenerKtKt.openUrl(app, "https://example.org/news"));

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.org/news"), started.getData());
    }

    @Test
    public void shareImageSendsTheFileThroughTheFileProvider() throws Exception {
        // The three bytes are not checked; the file only has to exist in the cache directory that
        // the FileProvider serves.
        File image = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }

        IntentUtils.shareImage("Share", image.getAbsolutePath());

        Intent chooser = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected URI shows the provider authority and the "cache" path segment under which
        // the cache directory is shared, followed by the file name.
        assertEquals(Uri.parse("content://com.android.client.fileprovider/cache/shot.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void addedShortcutOpensTheLauncherAndGetShortcutActionAnswersIt() throws Exception {
        AndroidSdk.addShortcut("daily_gift", "Open the daily gift", "", "Gift");
        // The shortcut only appears after the main looper has run.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<ShortcutInfo> shortcuts = app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals("daily_gift", shortcuts.get(0).getId());

        UnityPlayerActivity2021.statusListener = (StatusListener) Proxy.newProxyInstance(StatusListener.class.getClassLoader(),
                new Class<?>[]{StatusListener.class}, (proxy, method, args) -> null);
        // Starts the game activity with the shortcut's own intent, as a tap on the launcher icon
        // would; getShortcutAction then answers the shortcut's id.
        Robolectric.buildActivity(UnityPlayerActivity2021.class, shortcuts.get(0).getIntent()).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("daily_gift", AndroidSdk.getShortcutAction());
    }
}
