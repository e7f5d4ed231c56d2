/*
 * Loads an interstitial through AdNetworkCustomEvent with a server parameter naming an APS app and
 * slot, and records as a string each callback the mediation layer gets. The APS request classes
 * post their answers to the main looper, so the looper is idled before checking that exactly one
 * failure arrived.
 */
package com.norvomex.sdk.admob.mediation.aps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The APS custom event answers mediation's interstitial load with APS's no-fill error, mapped to its ordinal. */
@RunWith(RobolectricTestRunner.class)
public class ApsCustomEventTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void anInterstitialLoadWithNoBidFailsWithTheMappedApsError() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle server = new Bundle();
        server.putString("parameter", "{\"appId\": \"aps-app-1\", \"adId\": \"slot-uuid-1\"}");

        new AdNetworkCustomEvent().loadInterstitialAd(new MediationInterstitialAdConfiguration(app, server, null),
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
        shadowOf(Looper.getMainLooper()).idle();

        // Code 3 is the ordinal of NO_FILL in AdError.ErrorCode (NO_ERROR 0, NETWORK_ERROR 1,
        // NETWORK_TIMEOUT 2), the error DTBAdRequest.loadAd always answers with; a one-element
        // list also shows that onSuccess never ran.
        assertEquals(List.of("failed 3 Aps"), events);
    }
}
