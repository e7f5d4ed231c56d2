/*
 * Passes each call of the game-facing SDK on to the service that does its work: ads go to an
 * AdManagerImpl built on first use, sign-in, leaderboards and cloud archives to a GamesService,
 * payments to a PaymentManager, help-desk calls to the customer callback, and config, A/B and
 * tracking to their singletons. onCreate reads the asset sdk_config.json, builds the SdkConfig of
 * listeners and starts the config fetches. The static get*, set* and forward* methods are how the
 * start-up chain puts each service in place. Until a service is set, its methods do nothing,
 * return a neutral value or report "not_initialized". Results reach the game's StatusListener
 * directly or through the inner login, billing and ad listeners.
 */
package com.norvomex.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import adapters.ExceptionFormat;

import archive.ArchiveCallback;

import auth.LastSignListener;
import auth.LoginListener;
import auth.PlatformsInitListener;
import auth.UnlinkListener;

import com.android.client.Callback;
import com.norvomex.ads.AdCore;
import com.norvomex.ads.AdManagerImpl;
import com.norvomex.appsflyer.AppsflyerTrack;
import com.norvomex.base.billing.BillingListener;
import com.norvomex.base.billing.BillingStatus;
import com.norvomex.base.notification.ReminderManager;
import com.norvomex.base.notification.ReminderScheduler;
import com.norvomex.base.notification.ReminderTask;
import com.norvomex.base.track.EventLogger;
import com.norvomex.base.track.BaseTracker;
import com.norvomex.base.track.EventTypes;
import com.norvomex.base.track.TrackKeys;
import com.norvomex.base.track.TrackSources;
import com.norvomex.base.track.TrackerUtils;
import com.norvomex.base.track.TrackingProvider;
import com.norvomex.base.test.EventReporter;
import com.norvomex.base.time.TimeManager;
import com.norvomex.base.util.AppLogger;
import com.norvomex.base.util.ImmersiveHelper;
import com.norvomex.base.util.ShortcutHelper;
import com.norvomex.base.util.WindowInsetsHelper;
import com.norvomex.base.util.rx.CallableSingle;
import com.norvomex.base.util.rx.MainThreadScheduler;
import com.norvomex.base.util.rx.Schedulers2;
import com.norvomex.core.ab.AbConfig;
import com.norvomex.core.ab.AbLocalManager;
import com.norvomex.core.payment.PaymentEventBuffer;
import com.norvomex.core.payment.PaymentManager;
import com.norvomex.firebase.FirebaseImpl;
import com.norvomex.google.billing.BillingUtils;
import com.norvomex.core.Uac.UacDay7Top;
import com.norvomex.core.translate.TextTranslator;
import com.norvomex.remote.RemoteConfigHolder;
import com.norvomex.remote.RemoteConfigManager;
import com.norvomex.track.EventTracker;

import adformat.AdFormat2;

import adsettings.AdSettings;

import common.ActivityTracker;

import prefs.AppPrefs;
import common.AppContext;

import firebase.FirebaseService;

import gameservice.GamesCallback;
import gameservice.GamesService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK behind AndroidSdk: one instance, started by the launcher's onCreate. Each method calls
 * the class that does its work; a method with nothing behind it only logs so.
 */
public class CoreSdk implements EventLogger {
    private static final String TAG = "IvySdk";
    /**
     * Created eagerly when the class loads, so getInstance never returns null. All state lives in
     * this one object, and the static forward and accessor methods take it as a parameter.
     */
    private static final CoreSdk INSTANCE = new CoreSdk();

    private static final String LOCAL_CONFIG = "sdk_config.json";

    /**
     * The launcher activity given to onCreate. onStop compares against it, forwardSetupAds only
     * accepts it, and onDestroy clears it, so between onDestroy and the next onCreate no ads can
     * be set up.
     */
    private Activity activity;
    /**
     * The game's listener. Many methods call it without a null check (enjoyPay, pay, the billing
     * listener), so they need onCreate to have run first.
     */
    private StatusListener statusListener;
    private boolean debug;
    private SdkConfig sdkConfig;
    /**
     * Built by forwardInitUac. While it is null, AdEvents.logEvent skips the revenue total and
     * ad_roas handling entirely.
     */
    private UacDay7Top uacTracker;
    /**
     * Ad revenue, in the units the ad code reports, that must build up before ad_roas is sent.
     * Until setRoasThreshold is called it is 0, so every counted revenue event sends ad_roas at
     * once.
     */
    private double roasThreshold;

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private CoreSdk() {
    }

    public static CoreSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Used where the call has no service behind it: it only logs a warning and returns.
     */
    private static void notSupported(String method) {
        AppLogger.logWarnTagged(TAG, method + ": its job is not joined yet");
    }

    /**
     * The order of steps matters. AppContext must be set before anything calls AppContext.get. The
     * activity must be registered before the debug tools and permission requests look for the one
     * in front. statusListener must be stored before readNotificationAction runs, or a cold
     * start's notification action would not reach the game.
     */
    public void onCreate(Activity activity, StatusListener statusListener) {
        this.activity = activity;
        this.statusListener = statusListener;
        // The help desk's listener is the game's StatusListener itself, so the help-desk code
        // reports to the same object as everything else.
        this.helperListener = statusListener;
        AppContext.init(activity.getApplication());
        ActivityTracker.getInstance().setActivity(activity);
        // If the asset is missing or not valid JSON, this is an empty object. appId is then null
        // and debug false.
        JSONObject localConfig = readLocalConfig(activity);
        appId = localConfig.optString("appid", null);
        debug = localConfig.optBoolean("debug", false);
        if (debug) {
            // The debug event screen's floating button, over the activity now in front.
            EventReporter.getInstance().enable(true, debugTools);
        }
        WindowInsetsHelper.registerInsetsListener(activity, (statusBar, navBar, gesture, cutout, navBarHidden, hasCutout) ->
                AppLogger.logDebugTagged(TAG, "insets: cutout " + cutout + ", gesture " + gesture));
        AbLocalManager.init(activity);
        // The same StatusListener fills every listener role except analytics, which gets the
        // internal loginListener so isAuthPlatformReady can be set before results go on to the
        // game.
        sdkConfig = new SdkConfig.SdkConfigBuilder().withBilling(statusListener).withAnalytics(loginListener)
                .withStorage(statusListener).withNotificationEvent(statusListener).withExtra(statusListener)
                .withRemoteConfigListener(statusListener).build();
        // The Firebase service is made off the main thread and set up back on it.
        new CallableSingle<FirebaseService>(FirebaseImpl::new, Schedulers2.singleThreadExecutor)
                .observeOn(MainThreadScheduler.getMainThread()).subscribe(new FirebaseConfigListener(this));
        // The server's SDK config comes back through TaskResultCallback.onConfig, then
        // forwardLoadCachedConfig sets each section up. Once the fetched remote values are in
        // place, the game hears the config is in; a fetch that fails or comes back empty hands
        // back the local config, which is set up as the SDK config instead.
        RemoteConfigManager.getInstance().fetchConfig(new TaskResultCallback(this, activity, sdkConfig, 0));
        // When updated is false and json is null, nothing happens here, and the config comes only
        // from the fetchConfig path above.
        RemoteConfigManager.getInstance().fetchRemote(appId, debug, localConfig, null, (updated, json) -> {
            if (updated) {
                sdkConfig.remoteConfigListener.onRemoteConfigSynced();
            } else if (json != null) {
                forwardLoadCachedConfig(activity, sdkConfig, this, json);
            }
        });
        // Handles the intent that launched the activity. Later intents arrive through onNewIntent.
        readNotificationAction(activity.getIntent());
    }

    /**
     * The app's own SDK settings, shipped as the asset sdk_config.json: "appid", "debug" and the
     * remote config API version "v_api".
     */
    private static JSONObject readLocalConfig(Context context) {
        // try-with-resources closes the asset stream on both the success and the error path.
        try (InputStream in = context.getAssets().open(LOCAL_CONFIG)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read blocks until at least one byte is available or returns -1 at the end of the
            // stream, so the loop stops at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The asset is decoded as UTF-8, then parsed. A parse error falls to the catch below
            // like a read error.
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            AppLogger.logErrorTagged(TAG, ExceptionFormat.format(e, new StringBuilder("read " + LOCAL_CONFIG + " failed:")));
            // An empty object, not null, so callers can use opt* without a null check.
            return new JSONObject();
        }
    }

    /**
     * What the debug event screen's tools ask of the SDK: the A/B state, variant activation,
     * simulated events, and the sign-in state of a platform (1 signs in, 2 signs out).
     */
    private final EventReporter.Listener debugTools = new EventReporter.Listener() {
        @Override
        public void onStart() {
            notSupported("debug onStart");
        }

        @Override
        public void onEvent(String eventName, Bundle bundle) {
            TrackerUtils.logBundleEvent(CoreSdk.this, eventName, bundle);
        }

        @Override
        public void onCount(String platform, int state) {
            // Any state other than 1 signs out, including 2. An unknown platform name is ignored.
            if ("facebook".equals(platform)) {
                if (state == 1) loginFacebook(); else logoutFacebook();
            } else if ("google".equals(platform)) {
                if (state == 1) loginGoogle(); else logoutGoogle();
            } else if ("playgames".equals(platform)) {
                if (state == 1) loginPlayGames(); else logoutPlayGames();
            }
        }

        /** The translate check: the text typed, into the device's language. */
        @Override
        public void onPage(String page) {
            // Passes null as the first argument and the device language as the target. The result
            // is only logged, not shown.
            TextTranslator.translate(null, Locale.getDefault().getLanguage(), page,
                    (text, translate) -> AppLogger.logInfoTagged(TAG, "debug translate: " + text + " -> " + translate));
        }

        /**
         * The Firebase sign-in check with the channel chosen (Google, PlayGames, Facebook, Email, 匿名
         * for anonymous): 1 signs in with it, 2 signs out of Firebase, 3 unlinks it. The screen
         * takes no email and password, so an Email sign-in is not started.
         */
        @Override
        public void onProperty(String channel, int state) {
            // channel must not be null. Lower-casing with Locale.ROOT maps "Google" to "google"
            // and "PlayGames" to "playgames" whatever the device locale is.
            String name = "匿名".equals(channel) ? "anonymous" : channel.toLowerCase(Locale.ROOT);
            // States 2 and 3 are checked before the channel, so state 2 signs out of Firebase
            // whatever channel is chosen. An unlink passes a null listener, so its result is not
            // reported.
            if (state == 2) {
                logoutFirebase();
            } else if (state == 3) {
                unlinkFirebaseWithChannel(name, null);
            } else if ("google".equals(name)) {
                loginWithGoogle(loginListener);
            } else if ("facebook".equals(name)) {
                loginWithFacebook(loginListener);
            } else if ("playgames".equals(name)) {
                loginWithPlayGames(loginListener);
            } else if ("anonymous".equals(name)) {
                loginAnonymous(loginListener);
            }
        }

        @Override
        public void onLevel(int level) {
            notSupported("debug onLevel");
        }

        @Override
        public String getUserId() {
            // Answered with the A/B config's extra tag.
            return AbConfig.getInstance().getExtraTag();
        }

        @Override
        public String getSessionId() {
            // Answered with the whole A/B config as JSON.
            return AbConfig.getInstance().getAbConfigJson();
        }

        @Override
        public boolean isEventEnabled(String variantId) {
            // Returns whatever AbLocalManager reports for activating that variant.
            return AbLocalManager.activateVariant(AppContext.get(), variantId);
        }

        @Override
        public void onFlush() {
            startTrackEvent();
        }

        /** The payment check: a pay of the first product of the payment config. */
        @Override
        public void onPayment() {
            try {
                // The "payment" config is a JSON object keyed by pay id. When it is missing, "{}"
                // is parsed instead.
                JSONObject products = new JSONObject(RemoteConfigHolder.getInstance().getString("payment", "{}"));
                // With an empty object, next() throws NoSuchElementException. A key that is not a
                // number makes parseInt throw. Both land in the catch below.
                String first = products.keys().next();
                // Example: {"3": {"feename": "gems_100"}} becomes pay(3, "gems_100", null).
                pay(Integer.parseInt(first), products.getJSONObject(first).optString("feename"), null);
            } catch (Exception e) {
                AppLogger.logWarnTagged(TAG, "debug payment: no payment config");
            }
        }
    };

    /** The start-up chain's access to the SDK's settings and the sections' setup. */
    public static String getAppId(CoreSdk sdk) {
        return sdk.appId;
    }

    public static boolean isDebugOf(CoreSdk sdk) {
        return sdk.debug;
    }

    /** The server's SDK config: its sections are set up by ConfigCallback, one by one. */
    public static void forwardLoadCachedConfig(Activity activity, SdkConfig sdkConfig, CoreSdk sdk, JSONObject config) {
        // Replaces the SdkConfig before loading, so the remote-config listener calls made later
        // use the one passed in here.
        sdk.sdkConfig = sdkConfig;
        RemoteConfigHolder.getInstance().load(config, new ConfigCallback(sdk, config, activity));
    }

    /** The day-7 revenue tiers of the "uac" section, applied to the tracker that ad revenue feeds. */
    public static void forwardInitUac(CoreSdk sdk) {
        // Built once and kept. A later config reload updates the same tracker instead of creating
        // a new one.
        if (sdk.uacTracker == null) {
            sdk.uacTracker = new UacDay7Top();
        }
        String uac = RemoteConfigHolder.getInstance().getString("uac", null);
        // Without a "uac" section the tracker keeps the tiers it already has. Invalid JSON is
        // logged and changes nothing.
        if (uac != null) {
            try {
                sdk.uacTracker.applyConfig(new JSONObject(uac));
            } catch (JSONException e) {
                AppLogger.logErrorTagged(TAG, ExceptionFormat.format(e, new StringBuilder("uac config invalid:")));
            }
        }
    }

    public static void setRoasThreshold(CoreSdk sdk, double threshold) {
        sdk.roasThreshold = threshold;
    }

    /** The sections are set up: the time sync starts. */
    public static void forwardPlaceholderStart(CoreSdk sdk) {
        // The sdk parameter is not read. The call only starts the time sync.
        TimeManager.getInstance().start3();
    }

    /** The remote config was fetched again with the attribution: the game hears so again. */
    public static void forwardAfAttribution(CoreSdk sdk, Activity activity) {
        // sdkConfig must already be set by onCreate or forwardLoadCachedConfig, or this throws a
        // NullPointerException.
        sdk.sdkConfig.remoteConfigListener.onRemoteConfigSynced();
    }

    /** After an A/B load: the game hears the A/B config is in when it loaded. */
    static void forwardAbLoaded(CoreSdk sdk, boolean success) {
        // A failed load tells the game nothing.
        if (success) {
            sdk.sdkConfig.remoteConfigListener.onAbTestConfigsSynced();
        }
    }

    public void onStart() {
        // Registers the launcher as the activity in front again after another activity, such as
        // the web view, had replaced it.
        ActivityTracker.getInstance().setActivity(activity);
    }

    public void onResume() {
        // AdCore is resumed only after the game ads are set up.
        if (adManager != null) {
            adManager.onResume();
            AdCore.onResume();
        }
    }

    public void onPause() {
        if (adManager != null) {
            adManager.onPause();
        }
    }

    public void onStop() {
        // Another activity of the SDK may be in front by now; only this one's entry is cleared.
        if (ActivityTracker.getInstance().getCurrentActivity() == activity) {
            ActivityTracker.getInstance().setActivity(null);
        }
    }

    /**
     * Clearing adManager here is what lets forwardSetupAds build a new one for the next launcher,
     * because it returns early while one exists.
     */
    public void onDestroy() {
        if (adManager != null) {
            adManager.onDestroy();
            AdCore.destroyAll("activity_destroy");
            // Not suspended: the next launcher's banner shows, reloads and reports anew.
            AdCore.resetBanner();
            adManager = null;
        }
        // The next launcher's start registers its own config listener; this one's is dropped.
        RemoteConfigManager.getInstance().refresh();
        // After this, methods that use activity directly, such as displayInNotch, receive null.
        activity = null;
    }

    public void onNewIntent(Intent intent) {
        // Uses the same handling as the launch intent, so the newest notification action replaces
        // the stored one.
        readNotificationAction(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sign-in (Play Games, Google, Facebook) and enjoy-pay results come back here.
        if (gamesService != null) {
            gamesService.onActivityResult(requestCode, resultCode, data);
        }
        if (paymentManager != null) {
            paymentManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the notification request code is handled, and the answer is only logged. Other
        // codes are ignored.
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST) {
            AppLogger.logInfoTagged(TAG, "notification permission answered, state " + loadNotificationPermissionState());
        }
    }

    public void addBootNotification(String key, String pkgName, String className, String title, String msg, String iconResName, String largeIconUrl, String bigTextStyle) {
        // pkgName and className have no field: a tap opens the package's launch activity.
        ReminderTask task = new ReminderTask();
        task.id = key;
        task.title = title;
        task.content = msg;
        task.smallIconPath = iconResName;
        task.largeIconPath = largeIconUrl;
        task.bigText = bigTextStyle;
        // The true flag puts the task in the boot list. removeBootNotification passes the same
        // true to remove it from there.
        ReminderManager.getInstance().addTask(AppContext.get(), task, true);
    }

    public void pushNotificationTask(String key, String workTag, String builderText, String builderTextColor, String builderBackground, String actionId, String extraData, long alertTime, long timeInterval, boolean repeat, String largeIconUrl, boolean updateReqResNotification) {
        // workTag is the title (AndroidSdk rejects an empty one as "invalid notification title");
        // alertTime is the wall-clock time to show it and timeInterval the repeat interval, both in
        // ms. builderTextColor, builderBackground, extraData and updateReqResNotification have no
        // field in ReminderTask.
        ReminderTask task = new ReminderTask();
        task.id = key;
        task.title = workTag;
        task.content = builderText;
        task.action = actionId;
        task.triggerTime = alertTime;
        task.interval = timeInterval;
        task.repeat = repeat;
        task.largeIconPath = largeIconUrl;
        // The false flag puts the task in the ordinary list, which cancelNotification removes
        // from.
        ReminderManager.getInstance().addTask(AppContext.get(), task, false);
        // Reschedules every stored task, then also schedules a one-time run at this task's time.
        // Example: alertTime = now + 60000 gives a delay of 60000 ms. A time already past gives a
        // negative delay, which is passed on unchanged.
        ReminderScheduler.scheduleAll(AppContext.get());
        ReminderScheduler.scheduleOneTime(AppContext.get(), alertTime - System.currentTimeMillis());
    }

    public void removeBootNotification(String tag) {
        // true selects the boot list, the same flag addBootNotification uses.
        ReminderManager.getInstance().removeTask(AppContext.get(), tag, true);
    }

    public void cancelNotification(String tag) {
        // false selects the ordinary list that pushNotificationTask fills.
        ReminderManager.getInstance().removeTask(AppContext.get(), tag, false);
    }

    public void setUserProperty(String key, String value, TrackingProvider platform) {
        trackUserProperty(key, value, platform);
    }

    public void enjoyPay(int payId, String productId, String format) {
        // statusListener must be set, because this branch calls it directly.
        if (paymentManager == null) {
            // No payment config yet: answered as PaymentManager answers with no store set up.
            statusListener.payResult(payId, 2, productId, null, null);
            return;
        }
        // PaymentManager does the rest and reports back through billingListener.
        paymentManager.onPurchaseError(payId, productId, format);
    }

    public void pay(int payId, String productId, String format) {
        // Without a payment config the game receives status 2 with null charge fields at once, as
        // enjoyPay does.
        if (paymentManager == null) {
            statusListener.payResult(payId, 2, productId, null, null);
            return;
        }
        paymentManager.onPurchaseSuccess(payId, productId, format);
    }

    public void query(int payId) {
        // Without a payment manager nothing is sent back to the game, unlike pay.
        if (paymentManager != null) {
            paymentManager.onConsumeResult(payId);
        }
    }

    public void queryEnjoyPurchase(int payId) {
        if (paymentManager != null) {
            // Also silent when there is no payment manager.
            paymentManager.onDisconnected(payId);
        }
    }

    public void startTrackEvent() {
        // Also reached from the debug screen's flush button.
        EventTracker.getInstance().startTrackEvent();
    }

    public void showInterstitialAd(String from, String placement, String mediationPlatform) {
        // ads() may build the ad manager here, on first use after the "ads" config is in. While it
        // returns null, the call does nothing.
        AdManagerImpl ads = ads();
        if (ads != null) {
            ads.showAd(AdFormat2.INTERSTITIAL, from, placement, mediationPlatform);
        }
    }

    public void triggerInterstitialAd(String from, String mediationPlatform) {
        showInterstitialAd(from, mediationPlatform, null);
    }

    public void loadInterstitialAd() {
        AdManagerImpl ads = ads();
        if (ads != null) {
            ads.loadAd(AdFormat2.INTERSTITIAL);
        }
    }

    public void showRewardedAd(String from, String placement, String mediationPlatform) {
        AdManagerImpl ads = ads();
        if (ads != null) {
            ads.showAd(AdFormat2.REWARDED, from, placement, mediationPlatform);
        }
    }

    public void triggerRewardedAd(String from, String mediationPlatform) {
        showRewardedAd(from, mediationPlatform, null);
    }

    public void loadRewardedAd() {
        AdManagerImpl ads = ads();
        if (ads != null) {
            ads.loadAd(AdFormat2.REWARDED);
        }
    }

    /**
     * The POST_NOTIFICATIONS state in PackageManager's encoding, as the push helper tests it:
     * 0 (PERMISSION_GRANTED) may post, -1 (PERMISSION_DENIED) may not. Below Android 13 the
     * permission is granted at install, so 0.
     */
    public int loadNotificationPermissionState() {
        // Below Android 13 there is no runtime grant to check, so the state is always 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return PackageManager.PERMISSION_GRANTED;
        }
        return ContextCompat.checkSelfPermission(AppContext.get(), Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Asks through the activity in front; the answer comes to onRequestPermissionsResult. */
    public void requestNotificationPermission() {
        Activity current = ActivityTracker.getInstance().getCurrentActivity();
        // Without an activity in front there is nothing to ask through. The request is dropped and
        // onRequestPermissionsResult is not called.
        if (current == null) {
            AppLogger.logWarnTagged(TAG, "requestNotificationPermission: no activity in front");
            return;
        }
        // Below Android 13 nothing is requested and no answer comes back. The game should read
        // loadNotificationPermissionState instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(current, new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_REQUEST);
        }
    }

    public void openNotificationSettings() {
        Context context = AppContext.get();
        Intent intent;
        // Android 8.0 and later have a per-app notification settings screen. Older versions open
        // the app's details page, reached through a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        }
        // Needed because the intent is started from the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void triggerBannerAd(String from, String mediationPlatform) {
        AdManagerImpl ads = ads();
        if (ads != null) {
            // at the bottom, as every position but 3
            ads.showBannerAd(0, from, mediationPlatform, null);
        }
    }

    public void loadBannerAd() {
        AdManagerImpl ads = ads();
        if (ads != null) {
            ads.loadAd(AdFormat2.BANNER);
        }
    }

    public boolean hasInterstitialAd(String mediationPlatform, String placement) {
        AdManagerImpl ads = ads();
        // Not while the interstitial cooldown holds, in which a show does nothing.
        return ads != null && ads.isAdReady(AdFormat2.INTERSTITIAL) && ads.canShowAd();
    }

    public boolean hasRewardedAd(String mediationPlatform, String placement) {
        AdManagerImpl ads = ads();
        return ads != null && ads.isAdReady(AdFormat2.REWARDED);
    }

    public boolean hasBannerAd(String mediationPlatform, String placement) {
        AdManagerImpl ads = ads();
        return ads != null && ads.isAdReady(AdFormat2.BANNER);
    }

    public void loginWithEmailAndPassword(String email, String password, LoginListener listener) {
        // Each Firebase sign-in below reports failure to the listener passed in, with platform
        // "firebase", the channel and "not_initialized", when the games service is missing. A null
        // listener is not called.
        if (gamesReady()) {
            gamesService.loginFirebaseWithEmail(email, password, listener);
        } else if (listener != null) {
            listener.onLoginResult("firebase", false, "email", "not_initialized");
        }
    }

    public void loginFacebook() {
        if (gamesReady()) {
            gamesService.loginFacebook();
        } else {
            // These platform sign-ins report through loginListener, which forwards to the game's
            // StatusListener only when it is set.
            loginListener.onLoginResult("facebook", false, null, "not_initialized");
        }
    }

    public void loginWithFacebook(LoginListener listener) {
        if (gamesReady()) {
            gamesService.loginFirebaseWithFacebook(listener);
        } else if (listener != null) {
            listener.onLoginResult("firebase", false, "facebook", "not_initialized");
        }
    }

    public void logoutFacebook() {
        // Sign-outs do nothing when the games service is missing. gamesReady only logs it.
        if (gamesReady()) {
            gamesService.logoutFacebook();
        }
    }

    public void loginGoogle() {
        if (gamesReady()) {
            gamesService.loginGoogle();
        } else {
            loginListener.onLoginResult("google", false, null, "not_initialized");
        }
    }

    public void loginWithGoogle(LoginListener listener) {
        if (gamesReady()) {
            gamesService.loginFirebaseWithGoogle(listener);
        } else if (listener != null) {
            listener.onLoginResult("firebase", false, "google", "not_initialized");
        }
    }

    public void logoutGoogle() {
        if (gamesReady()) {
            gamesService.logoutGoogle();
        }
    }

    public void loginPlayGames() {
        if (gamesReady()) {
            gamesService.loginPlayGames();
        } else {
            loginListener.onLoginResult("play_games", false, null, "not_initialized");
        }
    }

    public void loginWithPlayGames(LoginListener listener) {
        if (gamesReady()) {
            gamesService.loginFirebaseWithPlayGames(listener);
        } else if (listener != null) {
            listener.onLoginResult("firebase", false, "playgames", "not_initialized");
        }
    }

    public void logoutPlayGames() {
        if (gamesReady()) {
            gamesService.logoutPlayGames();
        }
    }

    public void loginAnonymous(LoginListener listener) {
        if (gamesReady()) {
            gamesService.loginFirebaseAnonymously(listener);
        } else if (listener != null) {
            listener.onLoginResult("firebase", false, "anonymous", "not_initialized");
        }
    }

    public void logoutFirebase() {
        if (gamesReady()) {
            gamesService.logoutFirebase();
        }
    }

    public void setUserInfo(String userInfo) {
        // The string is passed to EventTracker unchanged. No parsing happens here.
        EventTracker.getInstance().setUserInfo(userInfo);
    }

    public void shippingGoods(String payload) {
        if (paymentManager != null) {
            // Passed to PaymentManager.queryProduct. Without a payment manager nothing happens and
            // nothing is reported.
            paymentManager.queryProduct(payload);
        }
    }

    public void showAchievement() {
        if (gamesReady()) {
            gamesService.showAchievements();
        }
    }

    public void updateLeaderboard(String leaderboardId, long score) {
        if (gamesReady()) {
            gamesService.submitScore(leaderboardId, score);
        }
    }

    public void unlockAchievement(String achievementId) {
        if (gamesReady()) {
            gamesService.unlockAchievement(achievementId);
        }
    }

    public void showLeaderboards() {
        if (gamesReady()) {
            gamesService.showLeaderboards();
        }
    }

    public void showHelper(String userId, String gameServerId, String roleId, String jsonParams) {
        // Every help-desk call first checks that the customer callback is set. If it is not, the
        // method name is logged and nothing else happens.
        if (customerLoaded("showHelper")) {
            customer.showHelper(userId, gameServerId, roleId, jsonParams);
        }
    }

    public void showHelperSingleFAQ(String faqId, int questionId) {
        if (customerLoaded("showHelperSingleFAQ")) {
            customer.showHelperSingleFAQ(faqId, questionId);
        }
    }

    public void listenHelperUnreadMsgCount(boolean needListenerUnreadMsgCount) {
        if (customerLoaded("listenHelperUnreadMsgCount")) {
            customer.listenHelperUnreadMsgCount(needListenerUnreadMsgCount);
        }
    }

    public void stopListenHelperUnreadMsgCount() {
        if (customerLoaded("stopListenHelperUnreadMsgCount")) {
            customer.stopListenHelperUnreadMsgCount();
        }
    }

    public void closeHelper() {
        if (customerLoaded("closeHelper")) {
            customer.closeHelper();
        }
    }

    public void showLeaderboard(String leaderboardId) {
        if (gamesReady()) {
            gamesService.showLeaderboard(leaderboardId);
        }
    }

    public void increaseAchievement(String achievementId, int steps) {
        if (gamesReady()) {
            gamesService.incrementAchievement(achievementId, steps);
        }
    }

    public void setAchievementStep(String achievementId, int steps) {
        if (gamesReady()) {
            gamesService.setAchievementSteps(achievementId, steps);
        }
    }

    public void showBannerAd(int align, String placeId, String reward, String event) {
        AdManagerImpl ads = ads();
        if (ads != null) {
            ads.showBannerAd(align, event, placeId, reward);
        }
    }

    public void closeBannerAd(String placement) {
        AdManagerImpl ads = ads();
        if (ads != null) {
            ads.onPlatformSkipped(placement);
        }
    }

    public void loadCountryCode(Callback callback) {
        // The studio's user-info request for this app answers the country code, or null when it
        // fails; the answer comes on the request's thread.
        com.norvomex.remote.RemoteConfigManager.getInstance().getStringAsync(getAppId(), callback::onResponse);
    }

    public String getFirebaseUserInfo(String field) {
        // "{}" is an empty JSON object, so callers can parse the result either way.
        return gamesReady() ? gamesService.getFirebaseProviderInfo(field) : "{}";
    }

    public void firebaseCloudFunctions(String name, JSONObject params, Callback callback, Callback errorCallback) {
        // errorCallback must not be null here, because it is called directly on this path.
        if (firebaseService == null) {
            AppLogger.logWarnTagged(TAG, "firebase service not created");
            errorCallback.onResponse("firebase not initialized");
            return;
        }
        // The Callback objects are adapted to the service's own callback types with method
        // references.
        firebaseService.callCloudFunction(name, params, callback::onResponse, errorCallback::onResponse);
    }

    public String getAdSetName() {
        return AppsflyerTrack.getAdSetName();
    }

    public String getMediaSource() {
        return AppsflyerTrack.getMediaSource();
    }

    public String getCampaignName() {
        return AppsflyerTrack.getCampaignName();
    }

    public String getGoogleUserInfo() {
        return gamesReady() ? gamesService.getGoogleUserInfo() : "{}";
    }

    public boolean isGoogleLogged() {
        // The getters return a fixed value while the games service is missing: false, "" or "{}".
        return gamesReady() ? gamesService.isGoogleLoggedIn() : false;
    }

    public String getGoogleUserId() {
        return gamesReady() ? gamesService.getGoogleUserId() : "";
    }

    public boolean isFirebaseLinkedWithChannel(String channel) {
        return gamesReady() ? gamesService.isFirebaseLinked(channel) : false;
    }

    public boolean canFirebaseUnlinkWithChannel(String channel) {
        return gamesReady() ? gamesService.isFirebaseProviderAvailable(channel) : false;
    }

    public void unlinkFirebaseWithChannel(String channel, UnlinkListener listener) {
        if (gamesReady()) {
            gamesService.unlinkFirebase(channel, listener);
        } else if (listener != null) {
            listener.onUnlinked(channel, false, "not_initialized");
        }
    }

    public void loadLeaderboardScore(String leaderboardId) {
        if (gamesReady()) {
            gamesService.loadLeaderboardScore(leaderboardId);
        } else if (statusListener != null) {
            // The game still gets an answer: a score of 0 and a failure flag.
            statusListener.onLoadLeaderboardScore(leaderboardId, 0, false);
        }
    }

    public void loadPlayGamesActivityEvents() {
        if (gamesReady()) {
            gamesService.loadPlayGamesEvents();
        } else if (statusListener != null) {
            // "[]" is an empty JSON array, so the game gets an answer it can parse.
            statusListener.onLoadEvents("[]");
        }
    }

    public void loadPlayGamesActivityEventById(String eventId) {
        if (gamesReady()) {
            gamesService.loadPlayGamesEvents(eventId);
        } else if (statusListener != null) {
            statusListener.onLoadEvents("[]");
        }
    }

    public void submitPlayGameEvent(String eventId, String value) {
        if (gamesReady()) {
            // A value that is empty or not a JSON object is sent as a null extra. The event itself
            // is still tracked.
            gamesService.trackPlayGamesEvent(eventId, playGameEventExtra(value));
        }
    }

    public void submitPlayGamesActivityEvent(String eventId, int number) {
        if (gamesReady()) {
            gamesService.incrementEvent(eventId, number);
        }
    }

    public void setBXId(String userId) {
        EventReporter.getInstance().setTestId(userId);
    }

    public boolean hasGestureBar() {
        return WindowInsetsHelper.getNavBarHidden();
    }

    public int getGestureBarHeight() {
        return WindowInsetsHelper.getLastGestureBottom();
    }

    public boolean hasNotch() {
        return WindowInsetsHelper.getHasDisplayCutout();
    }

    public int getNotchHeight() {
        return WindowInsetsHelper.getLastCutoutTop();
    }

    public String getNotificationAction() {
        // Kept until another notification or push intent brings a new action. Reading it does not
        // clear it.
        return notificationAction;
    }

    public void displayInNotch() {
        // Uses the stored launcher activity, which is null after onDestroy.
        ImmersiveHelper.applyImmersive(activity, false, false, false);
    }

    public String getAbConfigString(String key, String defaultValue) {
        return AbConfig.getInstance().getAbConfigString(key, defaultValue);
    }

    public boolean getAbConfigBoolean(String key, boolean defValue) {
        return AbConfig.getInstance().getAbConfigBoolean(key, defValue);
    }

    public double getAbConfigDouble(String key, double defValue) {
        return AbConfig.getInstance().getAbConfigDouble(key, defValue);
    }

    public float getAbConfigFloat(String key, float defValue) {
        return AbConfig.getInstance().getAbConfigFloat(key, defValue);
    }

    public int getAbConfigInt(String key, int defValue) {
        return AbConfig.getInstance().getAbConfigInt(key, defValue);
    }

    public long getAbConfigLong(String key, long defValue) {
        return AbConfig.getInstance().getAbConfigLong(key, defValue);
    }

    public String getRemoteConfigString(String key) {
        // Without a Firebase service these getters return "", false or 0, the same as a missing
        // key.
        return firebaseService != null ? firebaseService.getString(key) : "";
    }

    public boolean getRemoteConfigBoolean(String key) {
        return firebaseService != null ? firebaseService.getBoolean(key) : false;
    }

    public double getRemoteConfigDouble(String key) {
        return firebaseService != null ? firebaseService.getDouble(key) : 0;
    }

    public long getRemoteConfigLong(String key) {
        return firebaseService != null ? firebaseService.getLong(key) : 0;
    }

    public boolean hasIvyRemoteConfigKey(String key) {
        return com.norvomex.remote.RemoteConfigManager.getInstance().hasKey(key);
    }

    public String getIvyRemoteConfigString(String key) {
        return com.norvomex.remote.RemoteConfigManager.getInstance().getString(key);
    }

    public boolean getIvyRemoteConfigBoolean(String key) {
        return com.norvomex.remote.RemoteConfigManager.getInstance().getBoolean(key);
    }

    public double getIvyRemoteConfigDouble(String key) {
        return com.norvomex.remote.RemoteConfigManager.getInstance().getDouble(key);
    }

    public int getIvyRemoteConfigInt(String key) {
        return com.norvomex.remote.RemoteConfigManager.getInstance().getInt(key);
    }

    public long getIvyRemoteConfigLong(String key) {
        return com.norvomex.remote.RemoteConfigManager.getInstance().getLong(key);
    }

    /** Loads the A/B config; the game hears once, when it is in or when timeout ms have passed. */
    public void enableAbTest(int timeout) {
        // A one-element array, so the lambda below can change the flag.
        boolean[] told = {false};
        AbConfig.AbResultCallback tell = success -> {
            // Only the first success is passed on. Failures are dropped here, so a failed load
            // leaves the game waiting for the timeout.
            if (!told[0] && success) {
                told[0] = true;
                forwardAbLoaded(this, true);
            }
        };
        // When the timeout fires it reports success whether or not the load finished. Example:
        // timeout 3000 and a successful load at 1200 tells the game at 1200, and the post at 3000
        // finds told already set. A failed load at 1200 tells it at 3000.
        new Handler(Looper.getMainLooper()).postDelayed(() -> tell.onResult(true), timeout);
        AbConfig.getInstance().loadAbConfig(appId, debug, tell);
    }

    public void pullAbTestConfigs() {
        // No timeout and no once-only guard: each successful load tells the game again.
        AbConfig.getInstance().loadAbConfig(appId, debug, success -> forwardAbLoaded(this, success));
    }

    public boolean isAuthPlatformReady() {
        // Set only by loginListener.onPlatformsInitialized. Nothing sets it back to false.
        return authPlatformReady;
    }

    public boolean hasFacebookSigned() {
        return gamesReady() ? gamesService.isFacebookLoggedIn() : false;
    }

    public String getFacebookUserInfo() {
        return gamesReady() ? gamesService.getFacebookUserInfo() : "{}";
    }

    public void readPlayGamesArchive(String name) {
        if (gamesReady()) {
            gamesService.readPlayGamesArchive(name);
        } else if (statusListener != null) {
            statusListener.onReadArchive(name, "");
        }
    }

    public void savePlayGamesArchive(String name, String key, String value) {
        if (gamesReady()) {
            gamesService.writePlayGamesArchive(name, key, value);
        } else if (statusListener != null) {
            statusListener.onWriteArchive(name, key, false);
        }
    }

    public boolean isPaymentValid() {
        // Needs a payment manager that is also connected.
        return paymentManager != null && paymentManager.isConnected();
    }

    public void setPaymentUserId(String key) {
        BillingUtils.setPaymentUserId(key);
    }

    public boolean isEnjoyPayValid() {
        return paymentManager != null && paymentManager.isAvailable();
    }

    public String getPlayGamesUserInfo() {
        return gamesReady() ? gamesService.getPlayGamesUserInfo() : "{}";
    }

    public boolean hasPlayGamesSigned() {
        return gamesReady() ? gamesService.isPlayGamesLoggedIn() : false;
    }

    public String getFacebookFriends() {
        return gamesReady() ? gamesService.getFacebookFriends() : "[]";
    }

    /** The id the A/B split is keyed on: the AppsFlyer id, else the install id. */
    public String getAbtestSSID() {
        return AbConfig.getInstance().getAppsflyerId();
    }

    public boolean isHelperInitialized() {
        return customer != null && customer.isHelperInitialized();
    }

    public boolean hasNewHelperMessage() {
        return customer != null && customer.hasNewHelperMessage();
    }

    public String getPurchaseInfo(int productId) {
        // Without a payment manager the result is "{}".
        return paymentManager == null ? "{}" : paymentManager.getErrorMessage(productId);
    }

    public String getEnjoyPayPurchaseInfo(int productId) {
        return paymentManager == null ? "{}" : paymentManager.getResultMessage(productId);
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * The inviter id DeepLinkRouter stores from an invite link, as AppsflyerTrack returns it.
     */
    public String getAppsflyerInviterId() {
        return AppsflyerTrack.getInviterId();
    }

    public void setArchive(String collection, String documentId, String data, ArchiveCallback callback) {
        if (gamesReady()) {
            gamesService.setDocument(collection, documentId, data, callback);
        } else if (callback != null) {
            callback.onFailure(collection, documentId, "not_initialized");
        }
    }

    public void mergeArchive(String collection, String documentId, String data, ArchiveCallback callback) {
        if (gamesReady()) {
            gamesService.mergeDocument(collection, documentId, data, callback);
        } else if (callback != null) {
            callback.onFailure(collection, documentId, "not_initialized");
        }
    }

    public void queryArchive(String collection, String query, ArchiveCallback callback) {
        if (gamesReady()) {
            gamesService.queryDocuments(collection, query, callback);
        } else if (callback != null) {
            // A query has no single document, so null is reported as the document id.
            callback.onFailure(collection, null, "not_initialized");
        }
    }

    public void deleteArchive(String collection, String documentId, ArchiveCallback callback) {
        if (gamesReady()) {
            gamesService.deleteDocument(collection, documentId, callback);
        } else if (callback != null) {
            callback.onFailure(collection, documentId, "not_initialized");
        }
    }

    public void readArchive(String collection, String documentId, ArchiveCallback callback) {
        if (gamesReady()) {
            gamesService.readDocument(collection, documentId, callback);
        } else if (callback != null) {
            callback.onFailure(collection, documentId, "not_initialized");
        }
    }

    public void updateArchive(String collection, String documentId, String data, ArchiveCallback callback) {
        if (gamesReady()) {
            gamesService.updateDocument(collection, documentId, data, callback);
        } else if (callback != null) {
            callback.onFailure(collection, documentId, "not_initialized");
        }
    }

    public void snapshotArchive(String collection, String documentId, ArchiveCallback callback) {
        if (gamesReady()) {
            // Passes the call to listenDocument, so the callback may be called more than once.
            gamesService.listenDocument(collection, documentId, callback);
        } else if (callback != null) {
            callback.onFailure(collection, documentId, "not_initialized");
        }
    }

    public boolean isFirebaseAnonymousSign() {
        return gamesReady() ? gamesService.isFirebaseAnonymous() : false;
    }

    public void reloadFirebaseLastSign(LastSignListener listener) {
        if (gamesReady()) {
            gamesService.reloadFirebaseUser(listener);
        } else if (listener != null) {
            listener.onReload(false, "not_initialized");
        }
    }

    public String getFirebaseUserId() {
        return gamesReady() ? gamesService.getFirebaseUserId() : "";
    }

    public void trackEvent(String eventName, String eventType, String eventSource, Map<String, Object> params, List<TrackingProvider> providers) {
        EventTracker.getInstance().trackWithProviders(eventName, eventType, eventSource, params, providers);
    }

    public void trackEventToAxon(String eventName, Map<String, Object> params) {
        // Sent only to Axon, with the common event type and the app source.
        EventTracker.getInstance().trackWithProviders(eventName, EventTypes.COMMON, TrackSources.APP, params, Collections.singletonList(TrackingProvider.AXON));
    }

    public void resetHelperUserInfo() {
        if (customerLoaded("resetHelperUserInfo")) {
            customer.resetHelperUserInfo();
        }
    }

    public void updateHelperLanguage(String language) {
        if (customerLoaded("updateHelperLanguage")) {
            customer.updateHelperLanguage(language);
        }
    }

    public void updateHelperUserInfo(String name, String value) {
        if (customerLoaded("updateHelperUserInfo")) {
            customer.updateHelperUserInfo(name, value);
        }
    }

    public void appsflyerInviteUser(String channel, String campaign, String userId, String userName) {
        AppsflyerTrack.inviteUser(channel, campaign, userId, userName);
    }

    public void setHeaderInfo(String headerInfo) {
        EventTracker.getInstance().setHeaderInfo(headerInfo);
    }

    public void setSessionInterval(long interval) {
        EventTracker.getInstance().setSessionInterval(interval);
    }

    // games service
    private GamesService gamesService;
    private boolean authPlatformReady;

    /**
     * The login listener given to the games service: the platforms' results go to the game's
     * listener, and isAuthPlatformReady turns true once the platforms are set up.
     */
    private final PlatformsInitListener loginListener = new PlatformsInitListener() {
        @Override
        public void onPlatformsInitialized() {
            // Set before the game is told, so a call to isAuthPlatformReady from inside the game's
            // callback already returns true.
            authPlatformReady = true;
            if (statusListener != null) {
                statusListener.onPlatformsInitialized();
            }
        }

        @Override
        public void onLoginResult(String platform, boolean success, String channel, String reason) {
            // Every platform's result is passed on unchanged.
            if (statusListener != null) {
                statusListener.onLoginResult(platform, success, channel, reason);
            }
        }
    };

    public static GamesService getGamesService(CoreSdk sdk) {
        return sdk.gamesService;
    }

    public static void setGamesService(CoreSdk sdk, GamesService gamesService) {
        sdk.gamesService = gamesService;
    }

    public static PlatformsInitListener getLoginListener(CoreSdk sdk) {
        return sdk.loginListener;
    }

    /** The game's listener receives the Play Games results. */
    public static GamesCallback getGameListener(CoreSdk sdk) {
        return sdk.statusListener;
    }

    /** Whether the games service is set up by the games config; logged when not. */
    private boolean gamesReady() {
        // Logs on every call while the service is missing, so one game call can log more than
        // once.
        if (gamesService == null) {
            AppLogger.logWarnTagged(TAG, "games service not configured");
        }
        return gamesService != null;
    }

    /** The extra of a Play Games event: value as a JSON object, or null when it is none. */
    private static JSONObject playGameEventExtra(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        // Example: "{\"score\":5}" gives an object, while "5" throws JSONException and gives null.
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            AppLogger.logWarnTagged(TAG, "play games event extra is no JSON object: " + value);
            return null;
        }
    }

    // help desk
    private customer.CustomerCallback customer;
    /**
     * Set to the StatusListener in onCreate, so it is null before that.
     */
    private helper.HelperListener helperListener;

    public static customer.CustomerCallback getCustomer(CoreSdk sdk) {
        return sdk.customer;
    }

    public static void setCustomer(CoreSdk sdk, customer.CustomerCallback customer) {
        sdk.customer = customer;
    }

    public static helper.HelperListener getHelperListener(CoreSdk sdk) {
        return sdk.helperListener;
    }

    /** Whether the help-desk config is loaded; logs so when it is not. */
    private boolean customerLoaded(String method) {
        // The method name in the log shows which call was dropped.
        if (customer == null) {
            AppLogger.logWarnTagged(TAG, method + ": help desk config not loaded");
            return false;
        }
        return true;
    }

    // ---- app id and A/B strings, for the A/B, translate and trajectory code ----

    /** Set by onCreate from the app's SDK settings. */
    private String appId;

    public String getAppId() {
        return appId;
    }

    public String getAbTestString(String key, String defaultValue) {
        // Reads the same AbConfig values as getAbConfigString.
        return com.norvomex.core.ab.AbConfig.getInstance().getAbConfigString(key, defaultValue);
    }

    // payments
    private PaymentManager paymentManager;
    /**
     * Built on first use by billingListener.trackWithProviders. setPaymentTracker can replace it.
     */
    private PaymentEventBuffer paymentTracker;
    // What PaymentManager and the stores report to: results go on to the game's listener, a
    // purchase's result after its loading dialog is closed; the stores' events wait in the payment
    // tracker until event tracking is up.
    private final BillingListener billingListener = new BillingListener() {
        @Override
        public void onStoreInitialized(boolean success) {
            statusListener.onStoreInitialized(success);
        }

        @Override
        public void payResult(int billId, int status, String orderId, String chargeLevel, String chargeLevelName) {
            // The loading dialog is closed before the game hears the result. A stored
            // paymentManager is assumed to exist here.
            paymentManager.dismissDialog();
            // STATE_ONE marks the user as paying. The stored "1" stays in the prefs across
            // launches.
            if (status == BillingStatus.STATE_ONE) {
                // A paid user: ConfigCallback's user property and the A/B user params read it.
                AppPrefs.prefs.putString(TrackKeys.PAYING_USER, "1");
            }
            statusListener.payResult(billId, status, orderId, chargeLevel, chargeLevelName);
        }

        @Override
        public void onShippingResult(String message, boolean success) {
            statusListener.onShippingResult(message, success);
        }

        @Override
        public void trackWithProviders(String eventName, String eventType, String eventSource, Map<String, Object> params, List<TrackingProvider> providers) {
            // Created on first use, so store events that come before any setup are still buffered.
            if (paymentTracker == null) {
                paymentTracker = new PaymentEventBuffer();
            }
            paymentTracker.track(eventName, eventType, eventSource, params, providers);
        }

        @Override
        public void trackEvent(String eventName, String eventType, String eventSource, Map<String, Object> params) {
            // TrackerUtils receives this listener as its logger, not CoreSdk.
            TrackerUtils.logEventWithParams(this, eventName, eventType, eventSource, params);
        }

        @Override
        public void trackSimpleEvent(String eventName, String eventType, String eventSource) {
            TrackerUtils.logSimpleEvent(this, eventName, eventType, eventSource);
        }

        @Override
        public void trackBundleEvent(String eventName, Bundle params) {
            TrackerUtils.logBundleEvent(this, eventName, params);
        }
    };

    public static PaymentManager getPaymentManager(CoreSdk sdk) {
        return sdk.paymentManager;
    }

    public static void setPaymentManager(CoreSdk sdk, PaymentManager paymentManager) {
        sdk.paymentManager = paymentManager;
    }

    public static BillingListener getBillingListener(CoreSdk sdk) {
        return sdk.billingListener;
    }

    public static PaymentEventBuffer getPaymentTracker(CoreSdk sdk) {
        return sdk.paymentTracker;
    }

    public static void setPaymentTracker(CoreSdk sdk, PaymentEventBuffer paymentTracker) {
        sdk.paymentTracker = paymentTracker;
    }

    // tracking

    /** To the platform named; to every platform when it is null or NONE. */
    public void trackUserProperty(String key, String value, TrackingProvider provider) {
        // A null provider reaches every platform, which AdsTracker relies on.
        EventTracker.getInstance().setUserProperty(key, value, provider);
    }

    @Override
    public void trackWithProviders(String fullEventName, String eventType, String eventSource, Map<String, Object> params, List<TrackingProvider> providers) {
        // CoreSdk's own EventLogger output goes straight to EventTracker, without the payment
        // buffer.
        EventTracker.getInstance().trackWithProviders(fullEventName, eventType, eventSource, params, providers);
    }

    @Override
    public void trackEvent(String eventName, String eventType, String eventSource, Map<String, Object> params) {
        // The short forms go through TrackerUtils, with CoreSdk as the logger.
        TrackerUtils.logEventWithParams(this, eventName, eventType, eventSource, params);
    }

    @Override
    public void trackSimpleEvent(String eventName, String eventType, String eventSource) {
        TrackerUtils.logSimpleEvent(this, eventName, eventType, eventSource);
    }

    @Override
    public void trackBundleEvent(String eventName, Bundle params) {
        TrackerUtils.logBundleEvent(this, eventName, params);
    }

    // notifications
    private static final int NOTIFICATION_PERMISSION_REQUEST = 10012;

    /** The action of the notification the app was last opened from; null when none. */
    private String notificationAction;

    /**
     * Keeps the action of the notification that opened the app (a local one's notification_action
     * extra, a push's payload) and tells the game; a shortcut's id goes to ShortcutHelper.
     */
    private void readNotificationAction(Intent intent) {
        if (intent != null) {
            // Called for every intent, so an intent without a shortcut id passes null.
            ShortcutHelper.setLastShortcutAction(intent.getStringExtra("shortcut_id"));
        }
        // A local notification's notification_action extra takes precedence over a push's payload
        // extra.
        String action = intent == null ? null : intent.getStringExtra("notification_action");
        if (action == null && intent != null) {
            action = intent.getStringExtra("payload");
        }
        // When neither extra is present, the stored action stays as it was and the game is not
        // told.
        if (action == null) {
            return;
        }
        notificationAction = action;
        if (statusListener != null) {
            statusListener.onReceivedNotificationAction(action);
        }
    }

    // Firebase
    /**
     * The Firebase service (FirebaseImpl) that the start-up chain creates and prepares: Firebase
     * Remote Config and Cloud Functions; null until then.
     */
    private firebase.FirebaseService firebaseService;

    /**
     * Null until the start-up chain sets it. The remote-config getters and cloud functions check
     * for that.
     */
    public static firebase.FirebaseService getFirebaseService(CoreSdk sdk) {
        return sdk.firebaseService;
    }

    public static void setFirebaseService(CoreSdk sdk, firebase.FirebaseService firebaseService) {
        sdk.firebaseService = firebaseService;
    }

    /**
     * Receives the default remote config as JSON (the config's "remoteConfig" section): the
     * Firebase Remote Config defaults. Dropped while there is no Firebase service.
     */
    public void setFirebaseUserId(String defaultsJson) {
        // Takes the defaults JSON despite its name. It is dropped silently while there is no
        // Firebase service.
        if (firebaseService != null) {
            firebaseService.setDefaults(defaultsJson);
        }
    }

    // game ads

    private AdManagerImpl adManager;

    /**
     * Sets the game ads up from the SDK config's "ads" section (AdManagerImpl reads it from
     * RemoteConfigHolder), at the start-up chain's ConfigCallback.onAdConfig.
     */
    public static void forwardSetupAds(CoreSdk sdk, Activity activity) {
        // The config listener of an earlier, destroyed launcher hands its own activity: not used.
        if (sdk.adManager != null || activity == null || activity != sdk.activity) {
            // Also returns when ads are already set up, so setup runs at most once for each
            // launcher.
            return;
        }
        sdk.adManager = new AdManagerImpl();
        // AdEvents is an inner class of this sdk, so it reads uacTracker, roasThreshold and
        // statusListener as they are when each event arrives.
        sdk.adManager.setup(activity, new AdsTracker(), new AdSettings(), sdk.new AdEvents(), sdk.debug);
    }

    /** The ads, set up on first use once the config holds an "ads" section; null before that. */
    private AdManagerImpl ads() {
        // Builds the ad manager only once the config has an "ads" section. forwardSetupAds can
        // still refuse, in which case this returns null.
        if (adManager == null && RemoteConfigHolder.getInstance().getString("ads", null) != null) {
            forwardSetupAds(this, activity);
        }
        return adManager;
    }

    /** The ad code's user properties and events, to every tracking platform. */
    private static final class AdsTracker extends BaseTracker {
        @Override
        public void setUserProperty(String key, Object value) {
            // A null provider sends the property to every tracking platform.
            EventTracker.getInstance().setUserProperty(key, value, null);
        }

        @Override
        public void trackWithProviders(String name, String type, String source, Map<String, Object> params, List<TrackingProvider> providers) {
            EventTracker.getInstance().trackWithProviders(name, type, source, params, providers);
        }
    }

    /**
     * The ad code's reports: its analytics events go to the tracking platforms (ad revenue also to
     * the UAC tracker, with the running total, and is gathered until it reaches the adPingThreshold,
     * then sent as ad_roas), the ad callbacks to the game's listener.
     */
    private final class AdEvents implements ads.AdEventListener {
        @Override
        public void logEvent(String eventName, String category, String provider, Map<String, Object> params, boolean needResponse) {
            // Every ad event is tracked first. The lines below handle only the revenue event.
            // params must not be null.
            EventTracker.getInstance().trackEvent(eventName, category, provider, params);
            Object revenue = params.get("revenue");
            // Revenue is counted only for af_ad_revenue with a numeric revenue value, and only
            // after forwardInitUac has built the UAC tracker.
            if ("af_ad_revenue".equals(eventName) && revenue instanceof Number && uacTracker != null) {
                float value = ((Number) revenue).floatValue();
                // The total is kept in the prefs, so it builds up across launches. The UAC tracker
                // receives both this event's value and the new total.
                float total = AppPrefs.prefs.getFloat(TrackKeys.MKV_TOTAL_AD_REVENUE, 0f) + value;
                AppPrefs.prefs.putFloat(TrackKeys.MKV_TOTAL_AD_REVENUE, total);
                uacTracker.onRevenue(value, total);
                // Example with a threshold of 0.05: a stored 0.03 plus 0.01 is 0.04, which is
                // stored. The next 0.02 brings it to 0.06, so ad_roas is sent with 0.06 and the
                // stored sum restarts at 0.
                float roas = AppPrefs.prefs.getFloat(TrackKeys.APP_ROAS, 0f) + value;
                if (roas >= roasThreshold) {
                    // The summed float is sent as "value", with "USD" as the currency.
                    EventTracker.getInstance().trackEvent(TrackKeys.APP_ROAS, EventTypes.AD_REVENUE, TrackSources.SDK, Map.of("value", roas, "currency", "USD"));
                    roas = 0f;
                }
                AppPrefs.prefs.putFloat(TrackKeys.APP_ROAS, roas);
            }
        }

        @Override
        public void onInited() {
            // Each ad callback is passed to the game only when a StatusListener is set. Without
            // one it is dropped.
            if (statusListener != null) {
                statusListener.onInited();
            }
        }

        @Override
        public void onAdShowSuccess(AdFormat2 format, String segment, String placement) {
            if (statusListener != null) {
                statusListener.onAdShowSuccess(format, segment, placement);
            }
        }

        @Override
        public void onAdShowFailed(AdFormat2 format, String reason, String segment, String placement) {
            if (statusListener != null) {
                statusListener.onAdShowFailed(format, reason, segment, placement);
            }
        }

        @Override
        public void onAdClicked(AdFormat2 format, String segment, String placement) {
            if (statusListener != null) {
                statusListener.onAdClicked(format, segment, placement);
            }
        }

        @Override
        public void onAdClosed(AdFormat2 format, boolean rewarded, String segment, String placement) {
            if (statusListener != null) {
                statusListener.onAdClosed(format, rewarded, segment, placement);
            }
        }
    }
}
