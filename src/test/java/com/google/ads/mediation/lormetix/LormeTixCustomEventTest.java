/*
 * Two Robolectric tests drive the LormeTix custom event the way AdMob mediation would. Each test
 * fills a server parameter bundle, initializes the custom event on it, then asks for an ad through
 * a mediation load callback that records what it hears in events. The first test clears the ad
 * loader's URL property and expects the init callback followed by one failure carrying code 5001
 * and the SDK's domain. The second serves a native creative with no icon from a local ad server
 * stub and checks the mapped call to action and the null icon.
 */
package com.google.ads.mediation.lormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.android.client.UnityHost;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.NativeAdMapper;
import com.lormetix.adn.loader.AdLoader;
import com.lormetix.adn.stub.AdServerStub;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The LormeTix AdMob custom event starts the SDK and, with no ad server, answers mediation's interstitial load with the SDK's mapped error; a native ad without an icon maps with none. */
@RunWith(RobolectricTestRunner.class)
public class LormeTixCustomEventTest {
    /**
     * Callbacks in the order heard. The waits treat two entries, initialized plus one load
     * outcome, as the end of a load.
     */
    private final List<String> events = new ArrayList<>();

    /** The custom event as mediation starts it, with the server parameter of app-1 and the unit. */
    private LormeTixCustomEvent initialize(Bundle server, String adUnit) {
        // The same bundle is later handed to the ad configuration, so the app id and unit set here
        // reach the load as well.
        server.putString("parameter", "{\"app_id\": \"app-1\", \"ad_unit_id\": \"" + adUnit + "\"}");
        LormeTixCustomEvent customEvent = new LormeTixCustomEvent();
        customEvent.initialize(RuntimeEnvironment.getApplication(), new InitializationCompleteCallback() {
            @Override
            public void onInitializationSucceeded() {
                events.add("initialized");
            }

            @Override
            public void onInitializationFailed(String error) {
                events.add("init failed " + error);
            }
        }, List.of(new MediationConfiguration(server)));
        // Runs what the init posted to the main looper, so a callback posted there is in events
        // before any load begins.
        shadowOf(Looper.getMainLooper()).idle();
        return customEvent;
    }

    @Test
    public void anInterstitialLoadWithNoAdServerFailsWithTheSdkError() throws Exception {
        // The first test runs with no URL property, so the loader has no ad server, and 5001 is
        // the failure the SDK maps for that.
        System.clearProperty(AdLoader.URL_PROPERTY);
        Application app = RuntimeEnvironment.getApplication();
        Bundle server = new Bundle();
        LormeTixCustomEvent customEvent = initialize(server, "inter-1");
        customEvent.loadInterstitialAd(new MediationInterstitialAdConfiguration(app, server, null),
                new MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>() {
                    @Override
                    public MediationInterstitialAdCallback onSuccess(MediationInterstitialAd ad) {
                        events.add("loaded");
                        return null;
                    }

                    @Override
                    public void onFailure(AdError error) {
                        events.add("failed " + error.getCode() + " " + error.getDomain());
                    }
                });
        // Polls up to 500 rounds of 10 ms, about five seconds, idling the main looper so a
        // callback posted there from the loader's thread runs. It stops as soon as two events are
        // in.
        for (int i = 0; i < 500 && events.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Code and domain both come through from the SDK's error, so a mediation-side failure
        // would show a different domain here.
        assertEquals(List.of("initialized", "failed 5001 com.lormetix.adn"), events);
    }

    @Test
    public void aNativeAdServedWithoutAnIconMapsWithNoIcon() throws Exception {
        AdServerStub ads = AdServerStub.start();
        // The native payload has a title and a cta but no icon field, which is the case the mapper
        // must survive.
        ads.serve("native-1", "{\"ad_id\": \"n1\", \"native\": {\"title\": \"Game\", \"cta\": \"Install\"}}");
        System.setProperty(AdLoader.URL_PROPERTY, ads.getUrl());
        Bundle server = new Bundle();
        List<NativeAdMapper> mapped = new ArrayList<>();
        // Only the unit differs from the first test. A failure would land in events and end the
        // wait early.
        initialize(server, "native-1").loadNativeAdMapper(new MediationNativeAdConfiguration(RuntimeEnvironment.getApplication(), server, null),
                new MediationAdLoadCallback<NativeAdMapper, MediationNativeAdCallback>() {
                    @Override
                    public MediationNativeAdCallback onSuccess(NativeAdMapper mapper) {
                        mapped.add(mapper);
                        return null;
                    }

                    @Override
                    public void onFailure(AdError error) {
                        events.add("failed " + error.getCode());
                    }
                });
        // Waits up to ten seconds for either a mapper or any event after initialized.
        UnityHost.waitFor(() -> !mapped.isEmpty() || events.size() > 1);
        ads.stop();
        // Cleared before the asserts, so a failing assert cannot leave the property pointing at a
        // stopped server.
        System.clearProperty(AdLoader.URL_PROPERTY);
        // Only initialized in the list means onFailure never ran.
        assertEquals(List.of("initialized"), events);
        assertEquals("Install", mapped.get(0).getCallToAction());
        assertNull(mapped.get(0).getIcon());
    }
}
