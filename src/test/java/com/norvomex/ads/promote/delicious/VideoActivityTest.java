/*
 * Checks the promotion VideoActivity as VideoActivity.launch() starts it, building the activity
 * from the intent recorded by the shadow application. The first test finds the install button laid
 * out for app id 7, clicks it and reads the store intent that follows. The second calls
 * setupButton twice on one button, so an image load still running for the first item must not
 * change the button once the second item has replaced it.
 */
package com.norvomex.ads.promote.delicious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import common.AppContext;

import java.io.File;
import java.io.FileOutputStream;

import lib.sdk.ads.config.PromoteConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The promotion video screen started as launch() starts it, with its install button. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void theScreenShowsTheInstallButtonOfTheLaunchedAppAndItOpensTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Two apps, so that launching id 7 must pick the second one by id; only that app sets
        // down_persentY to 0.5.
        PromoteConfig config = new PromoteConfig(new JSONObject(
                "{\"apps\": [{\"id\": 3, \"package\": \"com.example.other\", \"video\": \"\", \"download\": \"\"},"
                        + " {\"id\": 7, \"package\": \"com.example.game\", \"video\": \"\", \"download\": \"\", \"down_persentY\": 0.5}]}"));
        // The last argument, "promo", is expected later as the store link's referrer.
        VideoActivity.launch(app, "tag", 7, config, "promo");
        Intent started = shadowOf(app).getNextStartedActivity();
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, started).setup().get();

        FrameLayout root = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The loop keeps the last Button child of the root, or null if there is none.
        Button install = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button) {
                install = (Button) root.getChildAt(i);
            }
        }
        assertNotNull(install);
        assertEquals("Install", install.getText().toString());
        assertEquals(View.VISIBLE, install.getVisibility());
        // down_persentY 0.5 puts the button's top margin at half the screen height; a screen 1000
        // px high gives 500 (integer division).
        assertEquals(activity.screenHeight / 2, ((FrameLayout.LayoutParams) install.getLayoutParams()).topMargin);

        install.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertNotNull(store);
        String uri = String.valueOf(store.getData());
        // The store link must carry the launched app's package and the referrer passed to
        // launch().
        assertTrue(uri, uri.contains("id=com.example.game") && uri.contains("referrer=promo"));
    }

    @Test
    public void anImageArrivingForAnItemNoLongerShownLeavesTheNewItemsButton() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        PromoteConfig config = new PromoteConfig(new JSONObject("{\"apps\": [{\"id\": 7, \"package\": \"com.example.game\", \"video\": \"\", \"download\": \"\"}]}"));
        VideoActivity.launch(app, "tag", 7, config, "promo");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        File image = new File(app.getCacheDir(), "button.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes a real 200 x 80 PNG to the cache dir, so the first setupButton call has an
            // image to load from a file URI.
            Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Button install = new Button(activity);
        install.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));

        // The player picks another item before the first item's button image is in.
        activity.setupButton(new JSONObject().put("download", image.toURI().toString()), install, () -> { });
        // The second call, with an empty download, replaces the first before its image can arrive.
        activity.setupButton(new JSONObject().put("download", ""), install, () -> { });
        // Gives the first call's image load time to finish, then idles the looper so any result it
        // posted runs.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The text must still be "Install" after the first item's late image has had its chance to
        // arrive.
        assertEquals("Install", install.getText().toString());
    }
}
