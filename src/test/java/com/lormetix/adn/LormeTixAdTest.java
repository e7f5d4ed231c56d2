/*
 * Robolectric tests of the LormeTix ad SDK against a local ad server stub. Each test starts the
 * SDK singleton, points the loader at the stub through a system property, loads an interstitial, a
 * banner or a native ad, and records the listener callbacks in events in the order heard. The
 * interstitial test follows one ad from load and show, through a click made via the creative's
 * JavaScript bridge and a dismissal, to a refused second show; it then loads an unserved placement
 * and a load with no server. The banner and native tests check what the ad's view holds and which
 * impression and click callbacks arrive.
 */
package com.lormetix.adn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.lormetix.adn.ads.AdConfig;
import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.ads.LormeTixAdError;
import com.lormetix.adn.ads.banner.AdView;
import com.lormetix.adn.ads.banner.BannerAdListener;
import com.lormetix.adn.ads.interstitial.InterstitialAd;
import com.lormetix.adn.ads.interstitial.InterstitialAdListener;
import com.lormetix.adn.ads.nativead.NativeAd;
import com.lormetix.adn.ads.nativead.NativeAdListener;
import com.lormetix.adn.ads.nativead.NativeAdView;
import com.lormetix.adn.loader.AdLoader;
import com.lormetix.adn.managers.LormeTixAdSdk;
import com.lormetix.adn.managers.LormeTixAdSdkInitConfig;
import com.lormetix.adn.managers.OnStartListener;
import com.lormetix.adn.stub.AdServerStub;
import com.lormetix.adn.webbridge.JsBridge;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** LormeTix ads from the ad server: an interstitial loaded, shown and closed, and without a server; a banner. */
@RunWith(RobolectricTestRunner.class)
public class LormeTixAdTest {
    /**
     * Callbacks heard, oldest first. awaitEvents waits on its size, so tests count on how many
     * entries each step adds.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Null until a test starts one. tearDown stops it only when it is set.
     */
    private AdServerStub server;

    /**
     * The same listener serves every interstitial load in the test, so load, show and failure
     * callbacks from several ads land in one list.
     */
    private final InterstitialAdListener listener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(LormeTixAd ad) {
            events.add("loaded " + ad.getPlacementId());
        }

        @Override
        public void onAdFailed(LormeTixAdError error) {
            events.add("failed " + error.getErrorCode());
        }

        @Override
        public void onAdImpression(LormeTixAd ad) {
            events.add("impression");
        }

        @Override
        public void onAdClicked(LormeTixAd ad) {
            events.add("clicked");
        }

        @Override
        public void onAdDismissed(LormeTixAd ad) {
            events.add("dismissed");
        }

        @Override
        public void onAdShowFailed(LormeTixAd ad, LormeTixAdError error) {
            events.add("show failed " + error.getErrorCode());
        }
    };

    /**
     * Runs after every test, failing ones too, so neither the property nor a running stub carries
     * over into the next test.
     */
    @After
    public void tearDown() {
        System.clearProperty(AdLoader.URL_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Idles the main looper up to 500 times with 10 ms sleeps, about five seconds, so callbacks
     * posted there from the SDK's threads run. It returns early once count events are in. On
     * timeout it returns quietly and leaves the failure to the assert that follows.
     */
    private void awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void anAdServedForThePlacementLoadsShowsOnceAndWithoutAServerTheLoadFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LormeTixAdSdk.getInstance().init(new LormeTixAdSdkInitConfig.Builder().setContext(app).setAppId("app-1").build(),
                new OnStartListener() {
                    @Override
                    public void onStartComplete() {
                        events.add("started");
                    }

                    @Override
                    public void onStartFailed(LormeTixAdError error) {
                        events.add("start failed");
                    }
                });
        // The start is awaited before the stub exists, so the loads that follow run on a started
        // SDK and "started" is always events[0].
        awaitEvents(1);
        server = AdServerStub.start();
        server.serve("inter-1", "{\"ad_id\": \"a1\", \"html\": \"<a href='https://example.org/game'>Play</a>\"}");
        server.settings("{\"odcpai\": 1}");
        // The loader reads the stub's URL from this property. Clearing it further down is what
        // makes the last load fail.
        System.setProperty(AdLoader.URL_PROPERTY, server.getUrl());

        InterstitialAd ad = new InterstitialAd(app, "inter-1");
        ad.loadAd(new AdConfig.Builder().build(), listener);
        // Index 1, because index 0 holds the start callback.
        awaitEvents(2);
        assertEquals("loaded inter-1", events.get(1));
        // Valid while loaded and not yet shown. The check after the dismissal expects false.
        assertTrue(ad.isValid());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.showAd(activity);
        // The creative opens a link through the web bridge: a click.
        FrameLayout page = (FrameLayout) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        WebView creative = (WebView) ((FrameLayout) page.getChildAt(0)).getChildAt(0);
        ((JsBridge) shadowOf(creative).getJavascriptInterface("__lormetixOpenBridge__")).open("https://example.org/game");
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the dialog as the player would ends the show. That yields "dismissed" and
        // leaves the ad no longer valid.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isValid());
        // A second show of the used ad does not open anything. It reports show failed with 5000
        // instead.
        ad.showAd(activity);
        assertEquals(List.of("started", "loaded inter-1", "impression", "clicked", "dismissed", "show failed 5000"), events);

        events.clear();
        // A placement the stub serves nothing for fails with 5002 while the server is up. With the
        // property cleared, the served placement fails with 5001, so the two codes tell no ad
        // apart from no server.
        new InterstitialAd(app, "other").loadAd(new AdConfig.Builder().build(), listener);
        awaitEvents(1);
        System.clearProperty(AdLoader.URL_PROPERTY);
        new InterstitialAd(app, "inter-1").loadAd(new AdConfig.Builder().build(), listener);
        awaitEvents(2);
        assertEquals(List.of("failed 5002", "failed 5001"), events);
    }

    @Test
    public void aBannerShowsTheServedCreativeAndReportsItsImpression() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LormeTixAdSdk.getInstance().init(new LormeTixAdSdkInitConfig.Builder().setContext(app).setAppId("app-1").build(),
                new OnStartListener() {
                    @Override
                    public void onStartComplete() {
                    }

                    @Override
                    public void onStartFailed(LormeTixAdError error) {
                    }
                });
        server = AdServerStub.start();
        // The refresh of 30 in the served JSON becomes the banner's refresh interval, which is
        // checked below in seconds.
        server.serve("banner-1", "{\"ad_id\": \"b1\", \"html\": \"<p>Game</p>\", \"refresh\": 30}");
        System.setProperty(AdLoader.URL_PROPERTY, server.getUrl());

        AdView banner = new AdView(app, "banner-1");
        banner.setListener(new BannerAdListener() {
            @Override
            public void onAdLoaded(LormeTixAd ad) {
                events.add("loaded " + ad.getPlacementId());
            }

            @Override
            public void onAdImpression(LormeTixAd ad) {
                events.add("impression");
            }
        });
        banner.loadAd(new AdConfig.Builder().build());
        // No show call is made: the banner reports its impression by itself after the load.
        awaitEvents(2);
        assertEquals(List.of("loaded banner-1", "impression"), events);
        // The served HTML is rendered in a WebView added as the banner's first child.
        assertTrue(banner.getChildAt(0) instanceof WebView);
        assertEquals(30, banner.refreshIntervalSeconds);
    }

    @Test
    public void aNativeAdGivesItsAssetsAndItsViewReportsImpressionAndClick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LormeTixAdSdk.getInstance().init(new LormeTixAdSdkInitConfig.Builder().setContext(app).setAppId("app-1").build(),
                new OnStartListener() {
                    @Override
                    public void onStartComplete() {
                    }

                    @Override
                    public void onStartFailed(LormeTixAdError error) {
                    }
                });
        server = AdServerStub.start();
        server.serve("native-1", "{\"ad_id\": \"n1\", \"click_url\": \"https://example.org/game\","
                + " \"native\": {\"title\": \"Game\", \"body\": \"Play now\", \"cta\": \"Install\"}}");
        System.setProperty(AdLoader.URL_PROPERTY, server.getUrl());

        NativeAd ad = new NativeAd(app, "native-1");
        ad.loadAd(new AdConfig.Builder().build(), new NativeAdListener() {
            @Override
            public void onAdLoaded(LormeTixAd loaded) {
                events.add("loaded " + loaded.getPlacementId());
            }

            @Override
            public void onAdImpression(LormeTixAd shown) {
                events.add("impression");
            }

            @Override
            public void onAdClicked(LormeTixAd clicked) {
                events.add("clicked");
            }
        });
        // Only the load is awaited. The headline and call to action are readable as soon as it is
        // in.
        awaitEvents(1);
        assertEquals("Game", ad.getHeadline());
        assertEquals("Install", ad.getCallToAction());

        NativeAdView view = new NativeAdView(app);
        TextView cta = new TextView(app);
        view.addView(cta);
        // After registration the expected order is impression, then a click from tapping cta, one
        // of the listed views.
        ad.registerViewForInteraction(view, List.of(cta));
        cta.performClick();
        awaitEvents(3);
        assertEquals(List.of("loaded native-1", "impression", "clicked"), events);
        // Registration also places the AdChoices view inside the ad's own view.
        assertEquals(view, ad.getAdChoicesView().getParent());
        // the SDK's event posts reach the ad server
        for (int i = 0; i < 500 && server.events().stream().noneMatch(e -> e.contains("\"placement_id\":\"native-1\"")); i++) {
            Thread.sleep(10);
        }
        // The server's event log fills from the SDK's threads, so the loop above polls it for
        // about five seconds. The message prints every logged event when none names the placement.
        assertTrue(server.events().toString(), server.events().stream().anyMatch(e -> e.contains("\"placement_id\":\"native-1\"")));
    }
}
