/*
 * Robolectric tests of the debug event screen, TestActivity. The first test checks that an event
 * reported through EventReporter shows up in the list of the screen that the floating button on
 * the game activity opens. The second checks that recreating the screen leaves exactly one
 * EventBuffer poll queued on the main looper. The third checks that AndroidSdk.systemShareText
 * still starts a chooser once the screen has closed and the game is in front. Work posted to the
 * main thread runs only where a test idles the main looper. The tests share process-wide
 * singletons (AppContext, ActivityTracker, EventReporter, UnityPlayerActivity2021.statusListener),
 * so each test sets the ones it reads.
 */
package com.norvomex.base.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.android.client.AndroidSdk;
import com.android.client.R;
import com.android.client.UnityHost;
import com.android.client.UnityPlayerActivity2021;
import com.norvomex.base.test.data.EventBuffer;
import com.norvomex.base.test.data.EventLevel;
import com.norvomex.base.test.view.TestActivity;
import com.norvomex.core.StatusListener;
import com.norvomex.remote.RemoteConfig;

import common.ActivityTracker;
import common.AppContext;
import floating.FloatingButton;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DebugEventScreenTest {

    @Test
    public void reportedEventShowsInTheScreenOpenedFromTheFloatingButton() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The floating button ends up in this activity's window, which is where
        // floatingButton(game) searches for it.
        ActivityTracker.getInstance().setActivity(game);

        // Enabling the reporter is what puts the button on the game's window, since `shown` below
        // is used without a null check.
        EventReporter.getInstance().enable(true, null);
        // the button's letter reads on its colour (before any alert)
        FloatingButton shown = floatingButton(game);
        int colour = ((GradientDrawable) shown.getBackground()).getColor().getDefaultColor();
        // The hex colour is the failure message, so a failing run shows the colour.
        // ColorUtils.calculateContrast gives the WCAG contrast ratio, and 3:1 is the WCAG minimum
        // for large text.
        assertTrue(Integer.toHexString(colour), ColorUtils.calculateContrast(shown.getCurrentTextColor(), colour) >= 3);
        EventReporter.getInstance().reportText("IVY", "RemoteConfig拉取成功", EventLevel.NORMAL, "{\"country\":\"DE\"}");
        // Runs whatever the report queued on the main looper before the button is looked up and
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();

        // The helper is searched again after the report, and it returns the last FloatingButton in
        // the window list, so a button added by the report is the one clicked.
        FloatingButton button = floatingButton(game);
        assertNotNull(button);
        button.performClick();
        // The click only records the intent in the shadow application, so the test builds
        // TestActivity from that intent itself.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());

        TestActivity screen = Robolectric.buildActivity(TestActivity.class, started).setup().get();
        // Moves the looper clock two seconds ahead and runs what falls due, so work the screen
        // delays has run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View page = screen.getSupportFragmentManager().findFragmentByTag("f0").getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        // The row joins the tag and the text with '>'; the JSON extra does not appear in it.
        assertEquals("IVY>RemoteConfig拉取成功", ((TextView) row.findViewById(R.id.detailText)).getText().toString());
    }

    @Test
    public void aRecreatedDebugScreenPollsItsRecordsOnce() {
        AppContext.init(RuntimeEnvironment.getApplication());
        ActivityController<TestActivity> screen = Robolectric.buildActivity(TestActivity.class).setup();
        // a rotation within the first poll's delay
        screen.recreate();
        // Ten seconds let every delayed message that falls due run; only messages still pending
        // are counted below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        int polls = 0;
        // MessageQueue has no public way to list pending messages, so the loop walks its private
        // linked list from mMessages through each message's next field.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            // A poll is any pending message whose Runnable class is nested in EventBuffer.
            if (m.getCallback() != null && m.getCallback().getClass().getEnclosingClass() == EventBuffer.class) polls++;
        }
        // One poll means the destroyed instance left nothing queued beside the new one's.
        assertEquals(1, polls);
    }

    /**
     * Returns the last FloatingButton among the views that the shadow window manager holds for
     * this activity, or null when none was added.
     */
    private static FloatingButton floatingButton(Activity game) {
        FloatingButton button = null;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            if (view instanceof FloatingButton) {
                button = (FloatingButton) view;
            }
        }
        return button;
    }

    @Test
    public void theGameSharesAgainOnceTheDebugScreenIsClosed() {
        // the config requests go to this machine (nothing listens there)
        System.setProperty(RemoteConfig.URL_PROPERTY, "http://127.0.0.1:9");
        Application app = UnityHost.signedApp();
        // A do-nothing listener: every call returns null, so a listener method with a primitive
        // return type would throw NullPointerException.
        UnityPlayerActivity2021.statusListener = (StatusListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{StatusListener.class}, (proxy, method, args) -> null);
        // The finally block clears the address so that later tests do not inherit it.
        try {
            ActivityController<UnityPlayerActivity2021> game = Robolectric.buildActivity(UnityPlayerActivity2021.class).setup();
            ActivityController<TestActivity> screen = Robolectric.buildActivity(TestActivity.class).setup();
            // The game is stopped, as when the debug screen covers it.
            game.pause().stop();
            // the player closes the screen: as on Android, the game is in front again and its main
            // thread idle before the system stops the screen
            screen.pause();
            game.restart().start().resume();
            // Runs the game's resume work while the screen is only paused, which is the order the
            // comment above describes; stopping the screen comes after.
            shadowOf(Looper.getMainLooper()).idle();
            screen.stop().destroy();
        } finally {
            System.clearProperty(RemoteConfig.URL_PROPERTY);
        }

        AndroidSdk.systemShareText("my score");
        shadowOf(Looper.getMainLooper()).idle();
        // The share should arrive as a chooser intent in the application's started-activity queue.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }
}
