/*
 * Drives the game's ad layer end to end under Robolectric. Each test serves an "ads" config
 * section from a local config stub and starts the Unity launcher activity. It then calls
 * AndroidSdk's load, show and trigger entry points and checks the StatusListener callbacks, the
 * ads AdCore holds, their failure counts and the logs. start() builds the server, launcher and
 * listener that the tests read, and stop() tears them down in reverse order after each test.
 * Promotion tests also run a local HTTP server of creatives, whose request paths decide whether a
 * creative is found. The main looper is idled or advanced by hand so that posted work and delayed
 * retries run.
 */
package com.norvomex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.client.AndroidSdk;
import com.android.client.UnityHost;
import com.android.client.UnityPlayerActivity2021;
import com.norvomex.base.track.AnalyticsTracker;
import com.norvomex.base.util.AppUtils;
import com.norvomex.core.StatusListener;
import com.norvomex.remote.RemoteConfig;
import com.norvomex.remote.stub.ConfigServerStub;

import com.norvomex.ads.promote.delicious.VideoActivity;
import com.google.android.gms.ads.AdValue;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import ads.AdEventListener;
import adformat.AdFormat2;
import adsettings.AdSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {
    /**
     * Records every StatusListener call the launcher makes, as the method name plus
     * Arrays.toString of its arguments, e.g. "onAdShowFailed[INTERSTITIAL, not ready, default,
     * level_end]". A copy-on-write list lets the test thread scan it inside waitFor while entries
     * are still being appended.
     */
    private final List<String> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Serves the SDK config; set by start() and stopped in stop().
     */
    private ConfigServerStub server;
    /**
     * Local creative server; set only by tests that call serveCreatives().
     */
    private HttpServer creatives;
    /**
     * The running launcher; a test that restarts it replaces this field, so stop() tears down the
     * latest one.
     */
    private ActivityController<UnityPlayerActivity2021> launcher;

    @After
    public void stop() {
        // Null when a test failed before start() built the launcher.
        if (launcher != null) {
            launcher.pause().stop().destroy();
            // the lifecycle reaches CoreSdk through the main looper: the ads are torn down
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Cleared only after the launcher is gone, so no later test starts with this test's stub
        // URL still set.
        System.clearProperty(RemoteConfig.URL_PROPERTY);
        if (server != null) {
            server.stop();
        }
        if (creatives != null) {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            creatives.stop(0);
        }
    }

    /** Starts the launcher with the served SDK config's "ads" section. */
    private void start(String ads, String adUnit) throws Exception {
        Application app = UnityHost.signedApp();
        // The section is wrapped as default_json.ads, so ads "{...}" is served as
        // {"default_json":{"ads":{...}}}.
        server = ConfigServerStub.start(AppUtils.getSigningHash(app), "{\"default_json\":{\"ads\":" + ads + "}}");
        System.setProperty(RemoteConfig.URL_PROPERTY, server.getUrl());
        // A dynamic proxy stands in for every StatusListener method: it records the call, then
        // answers false for boolean methods and null for all others.
        UnityPlayerActivity2021.statusListener = (StatusListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{StatusListener.class}, (proxy, method, args) -> {
                    callbacks.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return method.getReturnType() == boolean.class ? false : null;
                });
        // setup() runs the activity through create, start and resume, as a real launch does.
        launcher = Robolectric.buildActivity(UnityPlayerActivity2021.class).setup();
        // Blocks until the served section is in RemoteConfigHolder, using the test's own ad unit
        // appearing in the "ads" string as the sign. This way no test acts before the stub's
        // config is in place.
        UnityHost.waitFor(() -> com.norvomex.remote.RemoteConfigHolder.getInstance().getString("ads", "").contains(adUnit));
    }

    @Test
    public void withNoAdServerTheInterstitialLoadFailsAndAShowAnswersNotReady() throws Exception {
        // the legacy strategy, one Yandex unit per format
        start("{\"strategy\":\"origin\",\"platforms\":{\"yandex\":{}},\"default\":{"
                + "\"inter\":[{\"platform\":\"yandex\",\"adUnit\":\"R-M-1-1\"}],"
                + "\"reward\":[{\"platform\":\"yandex\",\"adUnit\":\"R-M-1-2\"}]}}", "R-M-1-2");
        {
            AndroidSdk.loadInterstitialAd();
            // onInited is called without arguments, so the proxy records only the bare name.
            UnityHost.waitFor(() -> callbacks.contains("onInited"));
            // the unit's load is answered: no fill here
            UnityHost.waitFor(() -> !AdCore.getInterstitialAds().isEmpty()
                    && ((AbstractAd) AdCore.getInterstitialAds().get(0)).getFailureCount() > 0);

            // The unit has failed to load, so this placement has no ready ad.
            assertFalse(AndroidSdk.hasInterstitialAd("yandex", "level_end"));
            AndroidSdk.showInterstitialAd("yandex", "level_end", "home");
            // Only the prefix is awaited; the exact arguments are checked next, so a mismatch
            // prints the whole callback list.
            UnityHost.waitFor(() -> callbacks.stream().anyMatch(c -> c.startsWith("onAdShowFailed")));
            // a show that finds no ready ad keeps the default segment
            assertTrue(callbacks.toString(), callbacks.contains("onAdShowFailed[INTERSTITIAL, not ready, default, level_end]"));
        }
    }

    @Test
    public void inTheSchedulerGroupAnOfflineStartStillLoadsTheBanner() throws Exception {
        // offline is no memory shortage: the platform's init goes on to load the banner
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectivityManager report the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        UnityHost.deviceMemory(RuntimeEnvironment.getApplication());
        start("{\"strategy\":\"new\",\"platforms\":{\"yandex\":{}},\"default\":{"
                + "\"banner\":[{\"platform\":\"yandex\",\"adUnit\":\"R-M-1-3\"}]}}", "R-M-1-3");
        AndroidSdk.loadBannerAd();
        UnityHost.waitFor(() -> callbacks.contains("onInited"));
        // A failed banner load is the expected outcome here: a failureCount above 0 proves the
        // load was attempted after init even with no network.
        UnityHost.waitFor(() -> AdCore.getAds(adformat.AdFormat2.BANNER) != null && !AdCore.getAds(adformat.AdFormat2.BANNER).isEmpty()
                && AdCore.getAds(adformat.AdFormat2.BANNER).get(0).getFailureCount() > 0);
        assertTrue(callbacks.toString(), callbacks.contains("onInited"));
        assertTrue(AdCore.getAds(adformat.AdFormat2.BANNER).get(0).getFailureCount() > 0);
    }

    @Test
    public void aLauncherStartedAgainInTheSameProcessRetriesItsFailedBannerLoad() throws Exception {
        UnityHost.deviceMemory(RuntimeEnvironment.getApplication());
        start("{\"strategy\":\"new\",\"platforms\":{\"yandex\":{}},\"default\":{"
                + "\"banner\":[{\"platform\":\"yandex\",\"adUnit\":\"R-M-1-3\"}]}}", "R-M-1-3");
        // First run: wait until the banner unit has failed once.
        UnityHost.waitFor(() -> !AdCore.getAds(AdFormat2.BANNER).isEmpty() && AdCore.getAds(AdFormat2.BANNER).get(0).getFailureCount() > 0);
        // the player leaves the game with back and opens it again
        launcher.pause().stop().destroy();
        // Lets the destroy reach the SDK before a new launcher is built in the same process.
        shadowOf(Looper.getMainLooper()).idle();
        launcher = Robolectric.buildActivity(UnityPlayerActivity2021.class).setup();
        UnityHost.waitFor(() -> !AdCore.getAds(AdFormat2.BANNER).isEmpty() && AdCore.getAds(AdFormat2.BANNER).get(0).getFailureCount() > 0);
        // the failed load is tried again a second later, as in the first run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // idleFor moves the looper clock two seconds ahead, past the one-second retry delay. The
        // assertion then requires exactly one retry in that window, taking the count from 1 to 2.
        UnityHost.waitFor(() -> AdCore.getAds(AdFormat2.BANNER).get(0).getFailureCount() > 1);
        assertEquals(2, AdCore.getAds(AdFormat2.BANNER).get(0).getFailureCount());
    }

    @Test
    public void aPlatformInitThatAnswersAfterTheAdsAreDestroyedIsIgnored() throws Exception {
        start("{\"strategy\":\"origin\",\"platforms\":{\"yandex\":{}},\"default\":{"
                + "\"inter\":[{\"platform\":\"yandex\",\"adUnit\":\"R-M-1-1\"}]}}", "R-M-1-1");
        // the ads are set up and destroyed before the platform's init answers on the main looper
        InvocationHandler late = (proxy, method, args) -> {
            // The tracker and the event listener share this handler, so a call on either shows up
            // as "late <method>".
            callbacks.add("late " + method.getName());
            return method.getReturnType() == boolean.class ? false : null;
        };
        // A manager built apart from the launcher's own, so only its calls are tagged late.
        AdManagerImpl manager = new AdManagerImpl();
        manager.setup(launcher.get(), (AnalyticsTracker) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{AnalyticsTracker.class}, late), new AdSettings(),
                (AdEventListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AdEventListener.class}, late), false);
        // Destroyed before the looper runs, while the platform's init answer is still queued.
        manager.onDestroy();
        // The queued init answer runs now; it must not reach the destroyed manager's listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(callbacks.toString(), callbacks.contains("late onInited"));
    }

    @Test
    public void adRevenueIsGatheredUntilTheAdPingThresholdAndThenSentAsAdRoas() throws Exception {
        // no "adPingThreshold" served: 0.1
        start("{\"strategy\":\"origin\",\"platforms\":{\"admob\":{}},\"default\":{"
                + "\"inter\":[{\"platform\":\"admob\",\"adUnit\":\"admob-inter-1\"}]}}", "admob-inter-1");
        // AdMob's paid events of three impressions, 0.06 each: the first two together reach the
        // threshold and are sent; the third starts the gathering again
        AdmobAd ad = (AdmobAd) AdCore.getInterstitialAds().get(0);
        for (int i = 0; i < 3; i++) {
            // 60_000 micros is 0.06. The totals run 0.06, then 0.12, which reaches 0.1 and is
            // sent, then 0.06 again, which is held.
            ad.onPaidEvent(new AdValue(60_000, "USD"));
        }
        // Collects the tracker's log lines for ad_roas; the trailing space keeps out event names
        // that merely begin with ad_roas.
        List<String> sent = ShadowLog.getLogs().stream().map(log -> log.msg).filter(msg -> msg.contains("track event:ad_roas ")).collect(Collectors.toList());
        assertEquals(sent.toString(), 1, sent.size());
        // The value sent is the sum at the moment the threshold was reached, 0.06 + 0.06 = 0.12,
        // not one impression's 0.06.
        assertTrue(sent.get(0), sent.get(0).contains("value=0.12"));
    }

    @Test
    public void onAFirstStartTheBxRulesSeeInstallDayZero() throws Exception {
        // a rule for installs younger than a day puts them in the "fresh" group
        start("{\"strategy\":\"origin\",\"platforms\":{\"yandex\":{}},"
                + "\"rules\":[{\"expName\":\"e1\",\"condition\":[[{\"key\":\"install_days\",\"include\":[0,1]}]],\"bx\":\"fresh\"}],"
                + "\"default\":{\"inter\":[{\"platform\":\"yandex\",\"adUnit\":\"R-M-1-1\"}]},"
                + "\"fresh\":{\"inter\":[{\"platform\":\"yandex\",\"adUnit\":\"R-M-1-9\"}]}}", "R-M-1-9");
        AndroidSdk.loadInterstitialAd();
        // Runs the posted load so the unit the rule chose is in AdCore before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // R-M-1-9 exists only in the "fresh" section, so it proves the install-days rule matched
        // on day 0.
        assertEquals("R-M-1-9", ((AbstractAd) AdCore.getInterstitialAds().get(0)).getAdUnit());
    }

    /** Serves the promotion creatives: any path but /gone.* */
    private String serveCreatives() throws Exception {
        creatives = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        creatives.createContext("/", exchange -> {
            // Paths under /gone. get no body; every other path gets the same fixed four-byte body.
            byte[] body = exchange.getRequestURI().getPath().startsWith("/gone.") ? null : new byte[]{0, 0, 0, 24};
            // A length of -1 tells HttpServer that no body follows the 404.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            // Closes the exchange and its streams once the body is written.
            exchange.close();
        });
        creatives.start();
        // The base URL with the bound port; tests append /video.mp4, /icon.png or a /gone. path to
        // it.
        return "http://127.0.0.1:" + creatives.getAddress().getPort();
    }

    /** The "ads" section with one promoted app (its id and the rest of its JSON) and a unit of it per format. */
    private static String promotion(int id, String app) {
        // One array with adUnit set to the app's id as a string, used for the inter, reward and
        // banner sections alike.
        String unit = "[{\"platform\":\"promotion\",\"adUnit\":\"" + id + "\"}]";
        // app is spliced in after the id field, so it must be JSON members with no leading comma.
        // For example, promotion(8, "\"video\":\"u\"") yields "apps":[{"id":8,"video":"u"}].
        return "{\"strategy\":\"origin\",\"platforms\":{\"promotion\":{\"apps\":[{\"id\":" + id + "," + app + "}]}},"
                + "\"default\":{\"inter\":" + unit + ",\"reward\":" + unit + ",\"banner\":" + unit + "}}";
    }

    @Test
    public void aPromotionUnitLoadsItsVideoAndItsScreenReportsShowAndCloseWithTheReward() throws Exception {
        String creatives = serveCreatives();
        // The unit waited for is "video.mp4", because the units hold only the id and the creative
        // URL is what makes this config unique.
        start(promotion(7, "\"package\":\"com.example.game\",\"video\":\"" + creatives + "/video.mp4\",\"icon\":\"" + creatives + "/icon.png\""), "video.mp4");
        AndroidSdk.loadInterstitialAd();
        // Only the interstitial load is requested, yet rewarded and banner must also be ready
        // before any show.
        UnityHost.waitFor(() -> AndroidSdk.hasInterstitialAd("promotion", "level_end") && AndroidSdk.hasRewardedAd("promotion", "bonus")
                && AdCore.hasReadyAd(AdFormat2.BANNER));
        assertTrue(AndroidSdk.hasInterstitialAd("promotion", "level_end"));

        AndroidSdk.showInterstitialAd("promotion", "level_end", "home");
        // Each show starts a VideoActivity; running that screen to destroy drives the show and
        // close callbacks.
        closeTheStartedScreen();
        AndroidSdk.showRewardedAd("promotion", "bonus", "home");
        closeTheStartedScreen();
        // the banner: the strip of promoted apps, shown again after a close with no new load
        AndroidSdk.showBannerAd("menu", 0, null, null);
        AndroidSdk.closeBannerAd("menu");
        AndroidSdk.showBannerAd("menu", 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The close callback's boolean is false for the interstitial and true for the rewarded
        // show.
        assertTrue(callbacks.toString(), callbacks.containsAll(List.of("onAdShowSuccess[INTERSTITIAL, promotion, level_end]",
                "onAdClosed[INTERSTITIAL, false, promotion, level_end]", "onAdShowSuccess[REWARDED, promotion, bonus]",
                "onAdClosed[REWARDED, true, promotion, bonus]")));
        // Both banner shows, before and after the close, must succeed; no load was requested
        // between them.
        assertEquals(callbacks.toString(), 2, Collections.frequency(callbacks, "onAdShowSuccess[BANNER, null, menu]"));
    }

    @Test
    public void inTheInterstitialCooldownHasInterstitialAdAnswersFalse() throws Exception {
        String creatives = serveCreatives();
        // a minute between interstitials from the first day on
        start(promotion(7, "\"video\":\"" + creatives + "/video.mp4\",\"icon\":\"" + creatives + "/icon.png\"")
                .replace("\"default\":{", "\"default\":{\"inter_cd\":{\"days\":[0],\"cd\":[60]},"), "video.mp4");
        AndroidSdk.loadInterstitialAd();
        UnityHost.waitFor(() -> AndroidSdk.hasInterstitialAd("promotion", "level_end"));
        AndroidSdk.showInterstitialAd("promotion", "level_end", "home");
        closeTheStartedScreen();
        // loaded again a second after the close, but a show would do nothing yet
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        UnityHost.waitFor(() -> AdCore.hasReadyAd(AdFormat2.INTERSTITIAL));
        assertTrue(AdCore.hasReadyAd(AdFormat2.INTERSTITIAL));
        // Only about two seconds of looper time have passed since the close, well inside the 60 s
        // cooldown. So the placement check answers false while AdCore holds a ready ad.
        assertFalse(AndroidSdk.hasInterstitialAd("promotion", "level_end"));
    }

    /**
     * Idles so that the show's activity start is recorded, checks that it targets VideoActivity,
     * and runs that screen from setup to destroy, which reports the close.
     */
    private void closeTheStartedScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(VideoActivity.class, started).setup().pause().stop().destroy();
    }

    @Test
    public void aPromotionWhoseCreativeIsNotFetchedFailsToLoadAndEachTriggerAnswersAsItsShow() throws Exception {
        String creatives = serveCreatives();
        // Both creative URLs are under /gone., so the server answers 404 for them.
        start(promotion(8, "\"video\":\"" + creatives + "/gone.mp4\",\"icon\":\"" + creatives + "/gone.png\""), "gone.mp4");
        AndroidSdk.loadInterstitialAd();
        // size() == 1 confirms a single interstitial unit; the unit of each of the three formats
        // must have failed at least once.
        UnityHost.waitFor(() -> AdCore.getAds(AdFormat2.INTERSTITIAL).size() == 1 && AdCore.getAds(AdFormat2.INTERSTITIAL).get(0).getFailureCount() > 0
                && AdCore.getAds(AdFormat2.REWARDED).get(0).getFailureCount() > 0 && AdCore.getAds(AdFormat2.BANNER).get(0).getFailureCount() > 0);
        assertFalse(AndroidSdk.hasInterstitialAd("promotion", "level_end"));

        // The show and the trigger on the unready interstitial each report the same failure, hence
        // the count of 2 below.
        AndroidSdk.showInterstitialAd("promotion", "level_end", "home");
        AndroidSdk.triggerInterstitialAd("promotion", "level_end");
        AndroidSdk.triggerRewardedAd("promotion", "bonus");
        // The banner trigger gives no show-failed callback to check.
        AndroidSdk.triggerBannerAd("promotion", "menu");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(callbacks.toString(), 2, Collections.frequency(callbacks, "onAdShowFailed[INTERSTITIAL, not ready, default, level_end]"));
        assertTrue(callbacks.toString(), callbacks.contains("onAdShowFailed[REWARDED, not ready, default, bonus]"));
        // no banner is ready: it waits for one, as showBannerAd does
        assertTrue(AdCore.isBannerPending());
    }
}
