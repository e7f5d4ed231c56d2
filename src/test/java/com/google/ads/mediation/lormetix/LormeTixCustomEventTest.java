package com.google.ads.mediation.lormetix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.lormetix.adn.loader.AdLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: the LormeTix AdMob custom event starts the SDK and, with no ad server, answers mediation's interstitial load with the SDK's mapped error. */
@RunWith(RobolectricTestRunner.class)
public class LormeTixCustomEventTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void anInterstitialLoadWithNoAdServerFailsWithTheSdkError() throws Exception {
        System.clearProperty(AdLoader.URL_PROPERTY);
        Application app = RuntimeEnvironment.getApplication();
        Bundle server = new Bundle();
        server.putString("parameter", "{\"app_id\": \"app-1\", \"ad_unit_id\": \"inter-1\"}");
        LormeTixCustomEvent customEvent = new LormeTixCustomEvent();

        customEvent.initialize(app, new InitializationCompleteCallback() {
            @Override
            public void onInitializationSucceeded() {
                events.add("initialized");
            }

            @Override
            public void onInitializationFailed(String error) {
                events.add("init failed " + error);
            }
        }, List.of(new MediationConfiguration(server)));
        shadowOf(Looper.getMainLooper()).idle();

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
        for (int i = 0; i < 500 && events.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(List.of("initialized", "failed 5001 com.lormetix.adn"), events);
    }
}
