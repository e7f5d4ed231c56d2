package com.android.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAd;
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.NativeAdMapper;
import com.lormetix.adn.loader.AdLoader;
import com.lormetix.adn.stub.AdServerStub;
import com.norvomex.remote.stub.ConfigServerStub;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Google Mobile Ads mediation's part, the host of the AdMob custom events: with the LormeTix ad
 * server stand-in serving the ads of -Dads=FILE (default examples/lormetix-ads.json) and the
 * game's launcher in front, it loads each line of -Dmediation=FILE (default examples/mediation.txt:
 * custom event class, format, server parameter) as mediation does, shows what loaded, prints
 * each callback the custom event makes, and at the end the ad server's event posts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"androidx.work", "com.norvomex.base.notification", "com.norvomex.core.CoreSdk"})
public class MediationHost {
    /** How long the player watches a full-screen ad that gives no reward. */
    private static final long WATCH_MS = 5_000;
    /** How long the player waits at most for a rewarded ad's reward. */
    private static final long REWARD_WAIT_MS = 300_000;

    @Test
    public void run() throws Exception {
        JSONObject served = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("ads", "examples/lormetix-ads.json")))));
        AdServerStub adServer = AdServerStub.start();
        JSONObject ads = served.optJSONObject("ads");
        if (ads != null) {
            ads.keys().forEachRemaining(id -> adServer.serve(id, ads.opt(id).toString()));
        }
        if (served.has("settings")) {
            adServer.settings(served.get("settings").toString());
        }
        System.setProperty(AdLoader.URL_PROPERTY, adServer.getUrl());
        // The game, with its launcher in front; the studio's config server serves nothing here.
        ConfigServerStub configServer = UnityHost.start(new JSONObject());
        for (String line : Files.readAllLines(Paths.get(System.getProperty("mediation", "examples/mediation.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println(line);
            String[] words = line.split("\\s+", 3);
            Adapter customEvent;
            try {
                customEvent = Class.forName(words[0]).asSubclass(Adapter.class).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                System.out.println("  no custom event: " + e);
                continue;
            }
            // Mediation hands a custom event its line's parameter under "parameter".
            Bundle server = new Bundle();
            if (words.length > 2) {
                server.putString("parameter", words[2]);
            }
            customEvent.initialize(UnityHost.launcher, UnityHost.listener(InitializationCompleteCallback.class), List.of(new MediationConfiguration(server)));
            UnityHost.idle();
            load(customEvent, words.length > 1 ? words[1] : "", server);
        }
        System.out.println("ad server event posts:");
        adServer.events().forEach(event -> System.out.println("  " + event));
        adServer.stop();
        configServer.stop();
    }

    /** Loads the format from the custom event and, once loaded, shows it as mediation does. */
    private static void load(Adapter customEvent, String format, Bundle server) throws Exception {
        List<Object> answer = new ArrayList<>();
        switch (format) {
            case "banner":
                customEvent.loadBannerAd(new MediationBannerAdConfiguration(UnityHost.launcher, server, null, AdSize.BANNER),
                        loadCallback(UnityHost.listener(MediationBannerAdCallback.class), answer));
                break;
            case "interstitial":
                customEvent.loadInterstitialAd(new MediationInterstitialAdConfiguration(UnityHost.launcher, server, null),
                        loadCallback(UnityHost.listener(MediationInterstitialAdCallback.class), answer));
                break;
            case "rewarded":
                customEvent.loadRewardedAd(new MediationRewardedAdConfiguration(UnityHost.launcher, server, null),
                        loadCallback(UnityHost.listener(MediationRewardedAdCallback.class), answer));
                break;
            case "app_open":
                customEvent.loadAppOpenAd(new MediationAppOpenAdConfiguration(UnityHost.launcher, server, null),
                        loadCallback(UnityHost.listener(MediationAppOpenAdCallback.class), answer));
                break;
            case "native":
                customEvent.loadNativeAdMapper(new MediationNativeAdConfiguration(UnityHost.launcher, server, null),
                        loadCallback(UnityHost.listener(MediationNativeAdCallback.class), answer));
                break;
            default:
                System.out.println("  no format " + format + " (banner, interstitial, rewarded, app_open or native)");
                return;
        }
        UnityHost.waitFor(() -> !answer.isEmpty());
        Object ad = answer.isEmpty() ? null : answer.get(0);
        if (ad instanceof MediationInterstitialAd) {
            fullScreen(((MediationInterstitialAd) ad)::showAd, false);
        } else if (ad instanceof MediationRewardedAd) {
            fullScreen(((MediationRewardedAd) ad)::showAd, true);
        } else if (ad instanceof MediationAppOpenAd) {
            fullScreen(((MediationAppOpenAd) ad)::showAd, false);
        } else if (ad instanceof MediationBannerAd) {
            content().addView(((MediationBannerAd) ad).getView());
            System.out.println("  banner on screen");
            UnityHost.idle();
        } else if (ad instanceof NativeAdMapper) {
            showNative((NativeAdMapper) ad);
        } else if (ad == null) {
            System.out.println("  no answer");
        }
    }

    /** Mediation's load callback: the ad or the error; a loaded ad gets the custom event callback. */
    private static <A, C> MediationAdLoadCallback<A, C> loadCallback(C adCallback, List<Object> answer) {
        return new MediationAdLoadCallback<A, C>() {
            @Override
            public C onSuccess(A ad) {
                System.out.println("  loaded: " + ad.getClass().getSimpleName());
                answer.add(ad);
                return adCallback;
            }

            @Override
            public void onFailure(AdError error) {
                System.out.println("  failed to load: " + error);
                answer.add(error);
            }
        };
    }

    /**
     * Shows a full-screen ad over the launcher; the player watches it (until its reward, for a
     * rewarded ad), taps the creative's first link once and closes it with back.
     */
    private static void fullScreen(Consumer<android.content.Context> showAd, boolean rewarded) throws Exception {
        System.out.println("  showAd");
        UnityHost.heard.clear();
        showAd.accept(UnityHost.launcher);
        UnityHost.idle();
        Dialog screen = ShadowDialog.getLatestDialog();
        if (screen == null || !screen.isShowing()) {
            return;
        }
        for (long watched = 0; rewarded ? !UnityHost.heard.contains("onUserEarnedReward") && watched < REWARD_WAIT_MS : watched < WATCH_MS; watched += 500) {
            UnityHost.pass(500);
        }
        UnityHost.idle();
        WebView creative = find(screen.getWindow().getDecorView(), WebView.class);
        Matcher link = Pattern.compile("href=['\"]([^'\"]+)").matcher(creative == null ? "" : shadowOf(creative).getLastLoadDataWithBaseURL().data);
        if (link.find()) {
            System.out.println("  tap " + link.group(1));
            shadowOf(creative).getWebViewClient().shouldOverrideUrlLoading(creative, link.group(1));
            UnityHost.idle();
        }
        UnityHost.back();
    }

    /**
     * Shows a native ad as an app lays it out (headline, body, call to action, icon), hands its
     * view to the mapper as mediation does when it is shown, and the player taps the call to action.
     */
    private static void showNative(NativeAdMapper mapper) throws Exception {
        System.out.println("  native ad: headline " + mapper.getHeadline() + ", body " + mapper.getBody()
                + ", call to action " + mapper.getCallToAction() + ", icon " + (mapper.getIcon() == null ? null : mapper.getIcon().getUri()));
        FrameLayout container = new FrameLayout(UnityHost.launcher);
        LinearLayout assets = new LinearLayout(UnityHost.launcher);
        TextView headline = new TextView(UnityHost.launcher);
        headline.setText(mapper.getHeadline());
        TextView body = new TextView(UnityHost.launcher);
        body.setText(mapper.getBody());
        TextView callToAction = new TextView(UnityHost.launcher);
        callToAction.setText(mapper.getCallToAction());
        ImageView icon = new ImageView(UnityHost.launcher);
        assets.addView(icon);
        assets.addView(headline);
        assets.addView(body);
        assets.addView(callToAction);
        container.addView(assets);
        content().addView(container);
        mapper.trackViews(container, Map.of("headline", headline, "call_to_action", callToAction, "icon", icon), Map.of("body", body));
        UnityHost.idle();
        System.out.println("  tap " + mapper.getCallToAction());
        callToAction.performClick();
        UnityHost.idle();
    }

    private static ViewGroup content() {
        return UnityHost.launcher.findViewById(android.R.id.content);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
