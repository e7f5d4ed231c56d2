/*
 * Exposes the app's SDK features as static calls and passes each one to the CoreSdk singleton or
 * to a helper utility. Calls that change state, open UI or start work are posted to a Handler
 * bound to the main looper. They are posted either as lambdas or as small Runnable objects built
 * from the arguments plus an int selector. Getters and checks such as hasRewardedAd or
 * getAbConfigInt run at once on the caller's thread and return the core's answer. The static do*
 * methods hold the direct core or utility call: the private ones are reached through lambdas here,
 * and the package-private ones are visible to the rest of the package. The only state kept here is
 * that static handler, so posted tasks run one at a time on the main thread, in the order they
 * were posted.
 */
package com.android.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norvomex.core.CoreSdk;
import com.norvomex.core.ab.AbConfig;

import auth.LoginListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class AndroidSdk {
    /**
     * Log tag shared by the AppLogger calls in this class; encodeData and decodeData pass their
     * own literal tag instead.
     */
    private static final String TAG = "";
    /**
     * Created with the main looper when the class loads, so every posted task runs on the UI
     * thread whichever thread called the public method.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Always posts, even when the caller is already on the main thread, so the work runs after the
     * current message finishes rather than inline. Tasks posted from one thread keep their posting
     * order. The caller returns before the work happens, which is why none of the posting methods
     * can hand back a result.
     */
    private static void runUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * A null message is dropped here, before anything is queued; otherwise the runnable gets the
     * message with selector 0.
     */
    public static void toast(String message) {
        if (message != null) {
            runUiThread(new StringActionRunnable(message, 0));
        }
    }

    /**
     * Makes no thread switch of its own and calls ToastUtils directly, unlike toast, which posts
     * first.
     */
    static void doToast(String message) {
        com.norvomex.base.util.ToastUtils.show(message);
    }

    /**
     * All eight strings are captured as they are and handed to CoreSdk on the main thread; none is
     * checked here.
     */
    public static void addBootNotification(String key, String pkgName, String className, String title, String msg, String iconResName, String largeIconUrl, String bigTextStyle) {
        runUiThread(() -> CoreSdk.getInstance().addBootNotification(key, pkgName, className, title, msg, iconResName, largeIconUrl, bigTextStyle));
    }

    public static void removeBootNotification(String key) {
        // Reuses the runnable type that toast builds, told apart by selector 1 instead of 0.
        runUiThread(new StringActionRunnable(key, 1));
    }

    /**
     * Checks run on the caller's thread before posting: a null or empty key or workTag logs an
     * error and returns without queuing anything. The other arguments, including alertTime and
     * timeInterval, pass through unchecked.
     */
    public static void pushNotificationTask(String key, String workTag, String builderText, String builderTextColor, String builderBackground, String actionId, String extraData, long alertTime, long timeInterval, boolean repeat, String largeIconUrl, boolean updateReqResNotification) {
        if (TextUtils.isEmpty(key)) {
            com.norvomex.base.util.AppLogger.logErrorTagged(TAG, "invalid notification tag! cannot be null");
            return;
        }
        if (TextUtils.isEmpty(workTag)) {
            com.norvomex.base.util.AppLogger.logErrorTagged(TAG, "invalid notification title! cannot be null");
            return;
        }
        runUiThread(() -> CoreSdk.getInstance().pushNotificationTask(key, workTag, builderText, builderTextColor, builderBackground, actionId, extraData, alertTime, timeInterval, repeat, largeIconUrl, updateReqResNotification));
    }

    /**
     * Direct core call with no thread switch; removeBootNotification posts rather than calling the
     * core itself.
     */
    static void doRemoveBootNotification(String tag) {
        CoreSdk.getInstance().removeBootNotification(tag);
    }

    public static void cancelNotification(String tag) {
        // Selector 0 of StringSdkActionRunnable; systemShareText uses selector 1 of the same type.
        runUiThread(new StringSdkActionRunnable(tag, 0));
    }

    static void doCancelNotification(String tag) {
        CoreSdk.getInstance().cancelNotification(tag);
    }

    /**
     * roleType chooses the tracking provider inside the posted task: 1 FIREBASE, 2 FACEBOOK, 3
     * APPSFLYER, 4 THINKING_DATA and 6 AXON, while 5 passes a null provider. Any other value, such
     * as 0 or 7, matches no branch, so the task runs and does nothing. The value is checked on the
     * main thread, not at call time.
     */
    public static void setUserProperty(final String key, final String value, final int roleType) {
        runUiThread(() -> {
            if (roleType == 6) {
                CoreSdk.getInstance().setUserProperty(key, value, com.norvomex.base.track.TrackingProvider.AXON);
            } else if (roleType == 5) {
                CoreSdk.getInstance().setUserProperty(key, value, null);
            } else if (roleType == 4) {
                CoreSdk.getInstance().setUserProperty(key, value, com.norvomex.base.track.TrackingProvider.THINKING_DATA);
            } else if (roleType == 3) {
                CoreSdk.getInstance().setUserProperty(key, value, com.norvomex.base.track.TrackingProvider.APPSFLYER);
            } else if (roleType == 2) {
                CoreSdk.getInstance().setUserProperty(key, value, com.norvomex.base.track.TrackingProvider.FACEBOOK);
            } else if (roleType == 1) {
                CoreSdk.getInstance().setUserProperty(key, value, com.norvomex.base.track.TrackingProvider.FIREBASE);
            }
        });
    }

    public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The Intent is captured by reference, so any change made to it before the task runs is
        // what the core sees.
        runUiThread(() -> CoreSdk.getInstance().onActivityResult(requestCode, resultCode, data));
    }

    public static void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        // The permissions and grantResults arrays are captured by reference, not copied, and
        // forwarded later on the main thread.
        runUiThread(() -> CoreSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults));
    }

    public static void enjoyPay(final int payId, final String productId, final String format) {
        // The runnable is built with productId and format first and payId last, unlike this
        // method's parameter order.
        runUiThread(new SdkCallRunnable(productId, format, payId));
    }

    static void doEnjoyPay(int payId, String productId, String format) {
        CoreSdk.getInstance().enjoyPay(payId, productId, format);
    }

    public static void pay(final int payId, final String productId, final String format) {
        // Takes the same arguments as enjoyPay but goes to CoreSdk.pay through a lambda instead of
        // a runnable object.
        runUiThread(() -> CoreSdk.getInstance().pay(payId, productId, format));
    }

    /**
     * Runs on the caller's thread without posting. Below API 26, or when duration or amplitude is
     * zero or negative, nothing happens and nothing is logged; for example, vibrate(200, 0) is
     * ignored. No upper bound on amplitude is checked here.
     */
    public static void vibrate(long duration, int amplitude) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && amplitude > 0 && duration > 0) {
            com.norvomex.base.util.VibrationHelper.getInstance().vibrate(common.AppContext.get(), duration, amplitude);
        }
    }

    /**
     * Both strings are comma lists, parsed entry by entry with spaces trimmed. Pattern "0, 200,
     * 100" gives timings [0, 200, 100], and amplitude "0,255,0" gives [0, 255, 0]. That is three
     * against three, so the waveform is played with repeat -1. A null string or a non-numeric
     * entry throws out of this method, since nothing catches it.
     */
    public static void vibrateWithCure(String pattern, String amplitude) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String[] timingTexts = pattern.split(",");
            long[] timings = new long[timingTexts.length];
            for (int i = 0; i < timingTexts.length; i++) {
                timings[i] = Long.parseLong(timingTexts[i].trim());
            }

            String[] amplitudeTexts = amplitude.split(",");
            int[] amplitudes = new int[amplitudeTexts.length];
            for (int i = 0; i < amplitudeTexts.length; i++) {
                amplitudes[i] = Integer.parseInt(amplitudeTexts[i].trim());
            }
            // Mismatched counts, such as four timings against three amplitudes, skip playback
            // silently.
            if (timings.length == amplitudes.length) {
                com.norvomex.base.util.VibrationHelper.getInstance().vibrateWaveform(common.AppContext.get(), timings, amplitudes, -1);
            }
        }
    }

    public static void cancelVibrate() {
        // Runs directly on the caller's thread, unlike the other vibration-free actions, which
        // post to the handler.
        com.norvomex.base.util.VibrationHelper.getInstance().cancel();
    }

    public static void query(final int payId) {
        runUiThread(() -> CoreSdk.getInstance().query(payId));
    }

    public static void queryEnjoyPurchase(final int payId) {
        runUiThread(() -> CoreSdk.getInstance().queryEnjoyPurchase(payId));
    }

    static void doStartTrackEvent() {
        CoreSdk.getInstance().startTrackEvent();
    }

    public static void startTrackEvent() {
        runUiThread(new NoArgSdkRunnable());
    }

    public static void showWebView(String url, String urlNote) {
        // url goes into the runnable first and urlNote second, with selector 0; systemShareImage
        // uses selector 1 of the same type.
        runUiThread(new PairActionRunnable(url, urlNote, 0));
    }

    static void doShowWebView(String url, String urlNote) {
        com.norvomex.base.util.IntentUtils.showWebView(url, urlNote);
    }

    public static void systemShareText(String msg) {
        runUiThread(new StringSdkActionRunnable(msg, 1));
    }

    static void doSystemShareText(String msg) {
        // A null or empty message logs an error and shares nothing. With text but no current
        // activity from ActivityTracker, the method returns quietly and logs nothing.
        if (msg == null || msg.isEmpty()) {
            com.norvomex.base.util.AppLogger.logErrorTagged(TAG, "share msg can not be null");
            return;
        }
        Activity activity = common.ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            com.norvomex.base.util.IntentUtils.shareText(activity, msg);
        }
    }

    public static void systemShareImage(String title, String imagePath) {
        // The runnable gets imagePath before title, the reverse of this method's parameters and
        // the same order doSystemShareImage takes.
        runUiThread(new PairActionRunnable(imagePath, title, 1));
    }

    /**
     * An empty path is logged and dropped, and a null or empty title falls back to "Share". The
     * current activity only gates the call: shareImage receives just the title and path, and with
     * no activity nothing happens.
     */
    static void doSystemShareImage(String imagePath, String title) {
        if (imagePath == null || imagePath.isEmpty()) {
            com.norvomex.base.util.AppLogger.logErrorTagged(TAG, "share image path can not be null");
            return;
        }
        if (title == null || title.isEmpty()) {
            title = "Share";
        }
        Activity activity = common.ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            com.norvomex.base.util.IntentUtils.shareImage(title, imagePath);
        }
    }

    public static void copyTxt(String msg) {
        runUiThread(new StringSdkRunnable(msg, 0));
    }

    /**
     * For a non-null message, whatever copyToClipboard returns is appended to an info log line;
     * null only logs a failure line, also at info level.
     */
    static void doCopyTxt(String msg) {
        if (msg != null) {
            com.norvomex.base.util.AppLogger.logInfoTagged(TAG, "copy txt result:" + com.norvomex.base.util.AppUtils.copyToClipboard(msg));
        } else {
            com.norvomex.base.util.AppLogger.logInfoTagged(TAG, "copy txt failed");
        }
    }

    public static void showInterstitialAd(String mediationPlatform, String from, String placement) {
        // The runnable receives placement first, then mediationPlatform and from, with selector 0.
        runUiThread(new AdTaskRunnable(placement, mediationPlatform, from, 0));
    }

    static void doShowInterstitialAd(String from, String placement, String mediationPlatform) {
        CoreSdk.getInstance().showInterstitialAd(from, placement, mediationPlatform);
    }

    public static void triggerInterstitialAd(String mediationPlatform, String from) {
        // MultiActionRunnable takes its selector 0 as the first argument, ahead of the two
        // strings.
        runUiThread(new MultiActionRunnable(0, mediationPlatform, from));
    }

    static void doTriggerInterstitialAd(String from, String mediationPlatform) {
        CoreSdk.getInstance().triggerInterstitialAd(from, mediationPlatform);
    }

    public static void loadInterstitialAd() {
        runUiThread(new LoadInterstitialRunnable());
    }

    static void doLoadInterstitialAd() {
        CoreSdk.getInstance().loadInterstitialAd();
    }

    public static void showRewardedAd(String mediationPlatform, String from, String placement) {
        runUiThread(() -> doShowRewardedAd(mediationPlatform, from, placement));
    }

    private static void doShowRewardedAd(String from, String placement, String mediationPlatform) {
        CoreSdk.getInstance().showRewardedAd(from, placement, mediationPlatform);
    }

    public static void triggerRewardedAd(String mediationPlatform, String from) {
        runUiThread(() -> doTriggerRewardedAd(mediationPlatform, from));
    }

    private static void doTriggerRewardedAd(String from, String mediationPlatform) {
        CoreSdk.getInstance().triggerRewardedAd(from, mediationPlatform);
    }

    public static void loadRewardedAd() {
        // Selector 0 of SdkActionRunnable; requestNotificationPermission uses selector 1.
        runUiThread(new SdkActionRunnable(0));
    }

    static void doLoadRewardedAd() {
        CoreSdk.getInstance().loadRewardedAd();
    }

    /**
     * Not posted, unlike requestNotificationPermission, so it returns the core's current value at
     * once on the caller's thread.
     */
    public static int loadNotificationPermissionState() {
        return CoreSdk.getInstance().loadNotificationPermissionState();
    }

    public static void requestNotificationPermission() {
        runUiThread(new SdkActionRunnable(1));
    }

    static void doRequestNotificationPermission() {
        CoreSdk.getInstance().requestNotificationPermission();
    }

    public static void openNotificationSettings() {
        // SdkIndexedRunnable serves three calls, told apart by selector: 0 here, 1 for
        // loadBannerAd and 2 for onResume.
        runUiThread(new SdkIndexedRunnable(0));
    }

    static void doOpenNotificationSettings() {
        CoreSdk.getInstance().openNotificationSettings();
    }

    public static void triggerBannerAd(String mediationPlatform, String from) {
        runUiThread(() -> doTriggerBannerAd(mediationPlatform, from));
    }

    private static void doTriggerBannerAd(String from, String mediationPlatform) {
        CoreSdk.getInstance().triggerBannerAd(from, mediationPlatform);
    }

    public static void loadBannerAd() {
        runUiThread(new SdkIndexedRunnable(1));
    }

    static void doLoadBannerAd() {
        CoreSdk.getInstance().loadBannerAd();
    }

    /**
     * The three has* checks are not posted; each asks CoreSdk on the calling thread and returns
     * its answer directly.
     */
    public static boolean hasInterstitialAd(String mediationPlatform, String placement) {
        return CoreSdk.getInstance().hasInterstitialAd(mediationPlatform, placement);
    }

    public static boolean hasRewardedAd(String mediationPlatform, String placement) {
        return CoreSdk.getInstance().hasRewardedAd(mediationPlatform, placement);
    }

    public static boolean hasBannerAd(String mediationPlatform, String placement) {
        return CoreSdk.getInstance().hasBannerAd(mediationPlatform, placement);
    }

    /**
     * The Activity and listener are captured, and CoreSdk.onCreate runs on the main thread after
     * this method returns. Actions posted afterwards from the same thread run after it.
     */
    public static void onCreate(final Activity activity, final com.norvomex.core.StatusListener statusListener) {
        runUiThread(() -> doOnCreate(activity, statusListener));
    }

    private static void doOnCreate(Activity activity, com.norvomex.core.StatusListener statusListener) {
        CoreSdk.getInstance().onCreate(activity, statusListener);
    }

    public static void onResume() {
        runUiThread(new SdkIndexedRunnable(2));
    }

    static void doOnResume() {
        CoreSdk.getInstance().onResume();
    }

    public static void onStart() {
        // onStart posts an ActionRunnable and onStop an AppEventRunnable, each with selector 0.
        // These lifecycle forwards take their turn in the same queue as every other posted action.
        runUiThread(new ActionRunnable(0));
    }

    static void doOnStart() {
        CoreSdk.getInstance().onStart();
    }

    public static void onStop() {
        runUiThread(new AppEventRunnable(0));
    }

    static void doOnStop() {
        CoreSdk.getInstance().onStop();
    }

    /**
     * The credentials and listener are captured and handed to CoreSdk on the main thread. Nothing
     * is returned, so the listener passed in is the only route back to the caller.
     */
    public static void loginWithEmailAndPassword(String email, String password, LoginListener listener) {
        runUiThread(() -> doLoginWithEmailAndPassword(email, password, listener));
    }

    private static void doLoginWithEmailAndPassword(String email, String password, LoginListener listener) {
        CoreSdk.getInstance().loginWithEmailAndPassword(email, password, listener);
    }

    public static void loginFacebook() {
        // loginFacebook and logoutFacebook share SdkDispatchRunnable with selectors 0 and 1. The
        // Google pair uses SdkCleanupRunnable and the Play Games pair uses SdkSwitchRunnable in
        // the same way.
        runUiThread(new SdkDispatchRunnable(0));
    }

    static void doLoginFacebook() {
        CoreSdk.getInstance().loginFacebook();
    }

    public static void loginWithFacebook(LoginListener listener) {
        runUiThread(() -> doLoginWithFacebook(listener));
    }

    private static void doLoginWithFacebook(LoginListener listener) {
        CoreSdk.getInstance().loginWithFacebook(listener);
    }

    public static void logoutFacebook() {
        runUiThread(new SdkDispatchRunnable(1));
    }

    static void doLogoutFacebook() {
        CoreSdk.getInstance().logoutFacebook();
    }

    public static void loginGoogle() {
        runUiThread(new SdkCleanupRunnable(0));
    }

    static void doLoginGoogle() {
        CoreSdk.getInstance().loginGoogle();
    }

    public static void loginWithGoogle(LoginListener listener) {
        runUiThread(() -> doLoginWithGoogle(listener));
    }

    private static void doLoginWithGoogle(LoginListener listener) {
        CoreSdk.getInstance().loginWithGoogle(listener);
    }

    public static void logoutGoogle() {
        runUiThread(new SdkCleanupRunnable(1));
    }

    static void doLogoutGoogle() {
        CoreSdk.getInstance().logoutGoogle();
    }

    public static void loginPlayGames() {
        runUiThread(new SdkSwitchRunnable(0));
    }

    static void doLoginPlayGames() {
        CoreSdk.getInstance().loginPlayGames();
    }

    public static void loginWithPlayGames(LoginListener listener) {
        runUiThread(() -> doLoginWithPlayGames(listener));
    }

    private static void doLoginWithPlayGames(LoginListener listener) {
        CoreSdk.getInstance().loginWithPlayGames(listener);
    }

    public static void logoutPlayGames() {
        runUiThread(new SdkSwitchRunnable(1));
    }

    static void doLogoutPlayGames() {
        CoreSdk.getInstance().logoutPlayGames();
    }

    public static void loginAnonymous(LoginListener listener) {
        runUiThread(() -> doLoginAnonymous(listener));
    }

    private static void doLoginAnonymous(LoginListener listener) {
        CoreSdk.getInstance().loginAnonymous(listener);
    }

    public static void logoutFirebase() {
        runUiThread(new IndexDispatchRunnable(0));
    }

    static void doLogoutFirebase() {
        CoreSdk.getInstance().logoutFirebase();
    }

    public static void setUserInfo(String userInfo) {
        // StringSdkRunnable is shared with copyTxt, which uses selector 0; setUserInfo uses 1.
        runUiThread(new StringSdkRunnable(userInfo, 1));
    }

    static void doSetUserInfo(String userInfo) {
        CoreSdk.getInstance().setUserInfo(userInfo);
    }

    public static void shippingGoods(String payload) {
        runUiThread(new UrlConnectionRunnable(payload, 0));
    }

    static void doShippingGoods(String payload) {
        CoreSdk.getInstance().shippingGoods(payload);
    }

    public static void onNewIntent(final Intent intent) {
        runUiThread(() -> doOnNewIntent(intent));
    }

    private static void doOnNewIntent(final Intent intent) {
        CoreSdk.getInstance().onNewIntent(intent);
    }

    public static void openUrl(final String url) {
        // UrlPingRunnable is built with the url and selector 0.
        runUiThread(new UrlPingRunnable(url, 0));
    }

    static void doOpenUrl(final String url) {
        // Passes the application context from AppContext, not the current activity, to the URL
        // opener.
        app.helpers.UrlOpenerKtKt.openUrl(common.AppContext.get(), url);
    }

    public static void openFacebookPage(final String url) {
        runUiThread(() -> doOpenFacebookPage(url));
    }

    private static void doOpenFacebookPage(final String url) {
        com.norvomex.base.util.AppUtils.openFacebookPage(url);
    }


    public static void openAppStore(final String pkg, final String url) {
        runUiThread(() -> doOpenAppStore(pkg, url));
    }

    private static void doOpenAppStore(final String pkg, final String url) {
        com.norvomex.base.util.StoreUtils.openAppStore(pkg, url);
    }


    public static void rateUs() {
        runUiThread(new IndexSdkRunnable(0));
    }

    static void doRateUs() {
        com.norvomex.base.util.StoreUtils.rateUs(5, false);
    }

    public static void sendEmail(String emailAddress, String emailTitle, String emailContent) {
        runUiThread(() -> doSendEmail(emailAddress, emailTitle, emailContent));
    }

    /**
     * Builds the mailto: URI by plain string concatenation, so a null address becomes
     * "mailto:null". Subject and body extras are added only when non-null, and
     * FLAG_ACTIVITY_NEW_TASK is set on the intent. With no current activity, an error is logged.
     * Any exception on the way, such as no app able to handle the intent, is caught and logged, so
     * nothing escapes the posted task.
     */
    private static void doSendEmail(String emailAddress, String emailTitle, String emailContent) {
        try {
            Activity activity = common.ActivityTracker.getInstance().getCurrentActivity();
            if (activity != null) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + emailAddress));
                if (emailTitle != null) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, emailTitle);
                }
                if (emailContent != null) {
                    intent.putExtra(Intent.EXTRA_TEXT, emailContent);
                }
                activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                com.norvomex.base.util.AppLogger.logErrorTagged(TAG, "send email failed: invalid activity");
            }
        } catch (Exception e) {
            com.norvomex.base.util.AppLogger.logErrorTagged(TAG, "send email failed: " + e);
        }
    }

    public static void showAchievement() {
        runUiThread(new SdkTaskRunnable(0));
    }

    static void doShowAchievement() {
        CoreSdk.getInstance().showAchievement();
    }

    public static void updateLeaderboard(String leaderboardId, long score) {
        // The score travels as a long in LongActionRunnable with selector 0.
        runUiThread(new LongActionRunnable(leaderboardId, score, 0));
    }

    static void doUpdateLeaderboard(String leaderboardId, long score) {
        CoreSdk.getInstance().updateLeaderboard(leaderboardId, score);
    }


    public static void unlockAchievement(String achievementId) {
        runUiThread(() -> doUnlockAchievement(achievementId));
    }

    private static void doUnlockAchievement(String achievementId) {
        CoreSdk.getInstance().unlockAchievement(achievementId);
    }

    public static void showLeaderboards() {
        runUiThread(new SimpleTaskRunnable(0));
    }

    static void doShowLeaderboards() {
        CoreSdk.getInstance().showLeaderboards();
    }

    public static void showHelper(String userId, String gameServerId, String roleId, String jsonParams) {
        // TripleActionRunnable is built here with four strings and selector 1. updateArchive uses
        // the same type with selector 0 and an archive callback in the fourth slot.
        runUiThread(new TripleActionRunnable(userId, gameServerId, roleId, jsonParams, 1));
    }

    static void doShowHelper(String userId, String gameServerId, String roleId, String jsonParams) {
        CoreSdk.getInstance().showHelper(userId, gameServerId, roleId, jsonParams);
    }

    public static void showHelperSingleFAQ(String faqId, int questionId) {
        runUiThread(new StringIntRunnable(faqId, questionId));
    }

    static void doShowHelperSingleFAQ(String faqId, int questionId) {
        CoreSdk.getInstance().showHelperSingleFAQ(faqId, questionId);
    }

    /**
     * The flag is captured as given. stopListenHelperUnreadMsgCount posts its own task rather than
     * passing false through here.
     */
    public static void listenHelperUnreadMsgCount(boolean needListenerUnreadMsgCount) {
        runUiThread(() -> CoreSdk.getInstance().listenHelperUnreadMsgCount(needListenerUnreadMsgCount));
    }

    public static void stopListenHelperUnreadMsgCount() {
        runUiThread(new ClassCheckRunnable(0));
    }

    static void doStopListenHelperUnreadMsgCount() {
        CoreSdk.getInstance().stopListenHelperUnreadMsgCount();
    }

    public static void closeHelper() {
        runUiThread(new FeatureInitRunnable(0));
    }

    static void doCloseHelper() {
        CoreSdk.getInstance().closeHelper();
    }

    private static void doShowLeaderboard(String leaderboardId) {
        CoreSdk.getInstance().showLeaderboard(leaderboardId);
    }

    public static void showLeaderboard(String leaderboardId) {
        runUiThread(() -> doShowLeaderboard(leaderboardId));
    }

    public static void increaseAchievement(String achievementId, int steps) {
        // increaseAchievement and setAchievementStep carry the same id and step count but in
        // different runnable types, NamedCallRunnable and NamedHandlerRunnable.
        runUiThread(new NamedCallRunnable(achievementId, steps));
    }

    static void doIncreaseAchievement(String achievementId, int steps) {
        CoreSdk.getInstance().increaseAchievement(achievementId, steps);
    }

    public static void setAchievementStep(String achievementId, final int steps) {
        runUiThread(new NamedHandlerRunnable(achievementId, steps));
    }

    static void doSetAchievementStep(String achievementId, final int steps) {
        CoreSdk.getInstance().setAchievementStep(achievementId, steps);
    }

    public static void addShortcut(String id, String shortcuts, String iconUrl, String shortLabel) {
        // QuadActionRunnable receives id, shortcuts, iconUrl and shortLabel in that order, with
        // selector 0.
        runUiThread(new QuadActionRunnable(id, shortcuts, iconUrl, shortLabel, 0));
    }

    static void doAddShortcut(String id, String shortcuts, String iconUrl, String shortLabel) {
        // createShortcut takes shortLabel second, so shortLabel moves ahead of shortcuts and
        // iconUrl in this call.
        com.norvomex.base.util.ShortcutHelper.createShortcut(id, shortLabel, shortcuts, iconUrl);
    }

    public static void deleteShortcut(String id) {
        runUiThread(() -> doDeleteShortcut(id));
    }

    private static void doDeleteShortcut(String id) {
        com.norvomex.base.util.ShortcutHelper.removeShortcut(id);
    }

    public static String getShortcutAction() {
        // Read synchronously from ShortcutHelper on the caller's thread, with no posting.
        return com.norvomex.base.util.ShortcutHelper.getLastShortcutAction();
    }

    public static void showBannerAd(String placeId, int align, String reward, String event) {
        // CoreSdk takes align before placeId, so the first two arguments trade places inside the
        // posted task.
        runUiThread(() -> CoreSdk.getInstance().showBannerAd(align, placeId, reward, event));
    }

    public static void closeBannerAd(String placement) {
        runUiThread(() -> doCloseBannerAd(placement));
    }

    private static void doCloseBannerAd(String placement) {
        CoreSdk.getInstance().closeBannerAd(placement);
    }

    public static void loadCountryCode(final com.android.client.Callback callback) {
        runUiThread(() -> doLoadCountryCode(callback));
    }

    private static void doLoadCountryCode(final com.android.client.Callback callback) {
        // Wraps the caller's callback in a CallbackAdapter with selector 0 before handing it to
        // the core.
        CoreSdk.getInstance().loadCountryCode(new CallbackAdapter(callback, 0));
    }

    /**
     * A null callback means nothing happens. A null country code becomes an empty string before
     * the callback sees it, so through this path a callback never receives null.
     */
    static void doLoadCountryCodeResult(final Callback callback, String countryCode) {
        if (callback != null) {
            if (countryCode == null) {
                countryCode = "";
            }
            callback.onResponse(countryCode);
        }
    }

    public static String getFirebaseUserInfo(String field) {
        return CoreSdk.getInstance().getFirebaseUserInfo(field);
    }

    public static void firebaseCloudFunctions(String name, JSONObject params, Callback callback, Callback errorCallback) {
        // Both outcomes pass through doInvokeCallback, so either callback may be null and that
        // outcome is simply dropped. The params JSONObject is passed by reference.
        runUiThread(() -> CoreSdk.getInstance().firebaseCloudFunctions(name, params, response -> doInvokeCallback(callback, response), error -> doInvokeCallback(errorCallback, error)));
    }

    public static String getAdSetName() {
        return CoreSdk.getInstance().getAdSetName();
    }

    public static String getMediaSource() {
        return CoreSdk.getInstance().getMediaSource();
    }

    public static String getCampaignName() {
        return CoreSdk.getInstance().getCampaignName();
    }

    public static String getGoogleUserInfo() {
        return CoreSdk.getInstance().getGoogleUserInfo();
    }

    public static boolean isGoogleLogged() {
        return CoreSdk.getInstance().isGoogleLogged();
    }

    public static String getGoogleUserId() {
        return CoreSdk.getInstance().getGoogleUserId();
    }

    public static boolean isFirebaseLinkedWithChannel(String channel) {
        return CoreSdk.getInstance().isFirebaseLinkedWithChannel(channel);
    }

    public static boolean canFirebaseUnlinkWithChannel(String channel) {
        return CoreSdk.getInstance().canFirebaseUnlinkWithChannel(channel);
    }

    public static void unlinkFirebaseWithChannel(final String channel, final auth.UnlinkListener realListener) {
        runUiThread(() -> doUnlinkFirebaseWithChannel(channel, realListener));
    }

    private static void doUnlinkFirebaseWithChannel(final String channel, final auth.UnlinkListener realListener) {
        CoreSdk.getInstance().unlinkFirebaseWithChannel(channel, realListener);
    }

    public static void loadLeaderboardScore(String leaderboardId) {
        runUiThread(() -> doLoadLeaderboardScore(leaderboardId));
    }

    private static void doLoadLeaderboardScore(String leaderboardId) {
        CoreSdk.getInstance().loadLeaderboardScore(leaderboardId);
    }

    public static void loadPlayGamesActivityEvents() {
        // The method reference posts just like a lambda with no captured arguments.
        runUiThread(AndroidSdk::doLoadPlayGamesActivityEvents);
    }

    private static void doLoadPlayGamesActivityEvents() {
        CoreSdk.getInstance().loadPlayGamesActivityEvents();
    }

    public static void loadPlayGamesActivityEventById(String eventId) {
        runUiThread(() -> doLoadPlayGamesActivityEventById(eventId));
    }

    private static void doLoadPlayGamesActivityEventById(String eventId) {
        CoreSdk.getInstance().loadPlayGamesActivityEventById(eventId);
    }

    public static void submitPlayGameEvent(String eventId, String value) {
        runUiThread(() -> doSubmitPlayGameEvent(eventId, value));
    }

    private static void doSubmitPlayGameEvent(String eventId, String value) {
        CoreSdk.getInstance().submitPlayGameEvent(eventId, value);
    }

    public static void submitPlayGamesActivityEvent(String eventId, int value) {
        runUiThread(new TextCallRunnable(eventId, value));
    }

    static void doSubmitPlayGamesActivityEvent(String eventId, int number) {
        CoreSdk.getInstance().submitPlayGamesActivityEvent(eventId, number);
    }

    public static void setBXId(String userId) {
        runUiThread(() -> doSetBXId(userId));
    }

    private static void doSetBXId(String userId) {
        CoreSdk.getInstance().setBXId(userId);
    }

    public static boolean hasGestureBar() {
        return CoreSdk.getInstance().hasGestureBar();
    }

    public static int getGestureBarHeight() {
        return CoreSdk.getInstance().getGestureBarHeight();
    }

    public static boolean hasNotch() {
        return CoreSdk.getInstance().hasNotch();
    }

    public static int getNotchHeight() {
        return CoreSdk.getInstance().getNotchHeight();
    }

    public static String getNotificationAction() {
        return CoreSdk.getInstance().getNotificationAction();
    }

    public static void displayInNotch() {
        runUiThread(AndroidSdk::doDisplayInNotch);
    }

    private static void doDisplayInNotch() {
        CoreSdk.getInstance().displayInNotch();
    }

    public static String getAbConfigString(String key, String defaultValue) {
        return CoreSdk.getInstance().getAbConfigString(key, defaultValue);
    }

    public static boolean getAbConfigBoolean(String key, boolean defValue) {
        return CoreSdk.getInstance().getAbConfigBoolean(key, defValue);
    }

    public static double getAbConfigDouble(String key, double defValue) {
        return CoreSdk.getInstance().getAbConfigDouble(key, defValue);
    }

    public static float getAbConfigFloat(String key, float defValue) {
        return CoreSdk.getInstance().getAbConfigFloat(key, defValue);
    }

    public static int getAbConfigInt(String key, int defValue) {
        return CoreSdk.getInstance().getAbConfigInt(key, defValue);
    }

    public static long getAbConfigLong(String key, long defValue) {
        return CoreSdk.getInstance().getAbConfigLong(key, defValue);
    }

    public static String getRemoteConfigString(String key) {
        return CoreSdk.getInstance().getRemoteConfigString(key);
    }

    public static boolean getRemoteConfigBoolean(String key) {
        return CoreSdk.getInstance().getRemoteConfigBoolean(key);
    }

    public static double getRemoteConfigDouble(String key) {
        return CoreSdk.getInstance().getRemoteConfigDouble(key);
    }

    public static int getRemoteConfigInt(String key) {
        // Narrows the core's long to int by dropping the high 32 bits, so out-of-range values
        // wrap: 4294967297 comes back as 1, and 2147483648 as -2147483648.
        return (int) CoreSdk.getInstance().getRemoteConfigLong(key);
    }

    public static long getRemoteConfigLong(String key) {
        return CoreSdk.getInstance().getRemoteConfigLong(key);
    }

    public static boolean hasIvyRemoteConfigKey(String key) {
        return CoreSdk.getInstance().hasIvyRemoteConfigKey(key);
    }

    public static String getIvyRemoteConfigString(String key) {
        return CoreSdk.getInstance().getIvyRemoteConfigString(key);
    }

    public static boolean getIvyRemoteConfigBoolean(String key) {
        return CoreSdk.getInstance().getIvyRemoteConfigBoolean(key);
    }

    public static double getIvyRemoteConfigDouble(String key) {
        return CoreSdk.getInstance().getIvyRemoteConfigDouble(key);
    }

    public static int getIvyRemoteConfigInt(String key) {
        // Unlike getRemoteConfigInt, this one asks CoreSdk for an int directly, with no cast here.
        return CoreSdk.getInstance().getIvyRemoteConfigInt(key);
    }

    public static long getIvyRemoteConfigLong(String key) {
        return CoreSdk.getInstance().getIvyRemoteConfigLong(key);
    }

    public static void enableAbTest(int timeout) {
        runUiThread(() -> CoreSdk.getInstance().enableAbTest(timeout));
    }

    public static void pullAbTestConfigs() {
        runUiThread(AndroidSdk::doPullAbTestConfigs);
    }

    private static void doPullAbTestConfigs() {
        CoreSdk.getInstance().pullAbTestConfigs();
    }

    public static boolean isAuthPlatformReady() {
        return CoreSdk.getInstance().isAuthPlatformReady();
    }

    public static void onPause() {
        runUiThread(AndroidSdk::doOnPause);
    }

    private static void doOnPause() {
        CoreSdk.getInstance().onPause();
    }

    private static void doOnDestroy() {
        CoreSdk.getInstance().onDestroy();
    }

    public static boolean hasFacebookSigned() {
        return CoreSdk.getInstance().hasFacebookSigned();
    }

    public static String getFacebookUserInfo() {
        return CoreSdk.getInstance().getFacebookUserInfo();
    }

    public static void onDestroy() {
        // Posted like the other lifecycle calls, so the core sees onDestroy only after any work
        // already queued ahead of it.
        runUiThread(AndroidSdk::doOnDestroy);
    }

    /**
     * Any exception from encryptText is logged under the literal tag "AndroidSDK" and turned into
     * a null return, so callers need to handle null.
     */
    public static String encodeData(String input) {
        try {
            return com.norvomex.base.util.AppUtils.encryptText(common.AppContext.get(), input);
        } catch (Exception exception) {
            com.norvomex.base.util.AppLogger.logErrorTagged("AndroidSDK", "encode failed:" + exception);
        }
        return null;
    }

    /**
     * Mirrors encodeData: a decryption failure is logged and the method returns null instead of
     * throwing.
     */
    public static String decodeData(String input) {
        try {
            return com.norvomex.base.util.AppUtils.decryptText(common.AppContext.get(), input);
        } catch (Exception exception) {
            com.norvomex.base.util.AppLogger.logErrorTagged("AndroidSDK", "decode failed:" + exception);
        }
        return null;
    }

    public static void readPlayGamesArchive(String name) {
        runUiThread(() -> doReadPlayGamesArchive(name));
    }

    private static void doReadPlayGamesArchive(String name) {
        CoreSdk.getInstance().readPlayGamesArchive(name);
    }

    public static void savePlayGamesArchive(String name, String key, String value) {
        runUiThread(() -> doSavePlayGamesArchive(name, key, value));
    }

    private static void doSavePlayGamesArchive(String name, String key, String value) {
        CoreSdk.getInstance().savePlayGamesArchive(name, key, value);
    }


    public static void translate(final String text, final String httpURL, final String endURL, final com.norvomex.core.translate.TextTranslator.TranslateCallback listener) {
        // Not posted, so it runs on the caller's thread. It also reorders the arguments for
        // TextTranslator, moving text from first to third.
        com.norvomex.core.translate.TextTranslator.translate(httpURL, endURL, text, listener);
    }

    public static String getConfig(int index) {
        // A null entry from ConfigTable becomes an empty string, so this method never returns
        // null.
        String config = appconfig.ConfigTable.get(index);
        return config != null ? config : "";
    }

    public static void uploadTrajectory(int code, String methodName, String messageBody) {
        // A negative code or a null or empty messageBody returns before TrajectoryManager is
        // touched. Code 0 is accepted, and methodName is not checked.
        if (code < 0 || TextUtils.isEmpty(messageBody)) {
            return;
        }
        app.trajectory.TrajectoryManager.getInstance().upload(code, methodName, messageBody);
    }

    public static boolean isNetworkConnected() {
        return com.norvomex.base.util.AppUtils.isNetworkConnected();
    }

    public static boolean isNightMode() {
        return com.norvomex.base.util.AppUtils.isDarkMode();
    }

    public static boolean isPaymentValid() {
        return CoreSdk.getInstance().isPaymentValid();
    }

    private static void doSetPaymentUserId(String key) {
        CoreSdk.getInstance().setPaymentUserId(key);
    }

    public static boolean isEnjoyPayValid() {
        return CoreSdk.getInstance().isEnjoyPayValid();
    }

    public static String getPlayGamesUserInfo() {
        return CoreSdk.getInstance().getPlayGamesUserInfo();
    }

    public static boolean hasPlayGamesSigned() {
        return CoreSdk.getInstance().hasPlayGamesSigned();
    }

    public static String getFacebookFriends() {
        return CoreSdk.getInstance().getFacebookFriends();
    }

    public static String getABHitResult() {
        // Read from the AbConfig singleton directly rather than through CoreSdk, unlike
        // getAbtestSSID.
        return AbConfig.getInstance().getExtraTag();
    }

    public static String getAbtestSSID() {
        return CoreSdk.getInstance().getAbtestSSID();
    }

    public static String getAllAbConfigs() {
        return AbConfig.getInstance().getAbConfigJson();
    }

    public static boolean isHelperInitialized() {
        return CoreSdk.getInstance().isHelperInitialized();
    }

    public static boolean hasNewHelperMessage() {
        return CoreSdk.getInstance().hasNewHelperMessage();
    }

    public static String getPurchaseInfo(int productId) {
        return CoreSdk.getInstance().getPurchaseInfo(productId);
    }

    public static String getEnjoyPayPurchaseInfo(int productId) {
        return CoreSdk.getInstance().getEnjoyPayPurchaseInfo(productId);
    }

    public static boolean isDebug() {
        return CoreSdk.getInstance().isDebug();
    }

    public static String getAppsflyerInviterId() {
        return CoreSdk.getInstance().getAppsflyerInviterId();
    }

    public static void setArchive(String collection, String documentId, final String data, final archive.ArchiveCallback callback) {
        // Each archive operation posts to the main thread with its callback captured. set, merge,
        // query, delete and update go through runnable objects, while read and snapshot use
        // lambdas straight into CoreSdk.
        runUiThread(new QuadDispatchRunnable(collection, documentId, data, callback, 0));
    }

    public static void mergeArchive(String collection, String documentId, final String data, final archive.ArchiveCallback callback) {
        runUiThread(new QuadSwitchRunnable(collection, documentId, data, callback, 0));
    }

    public static void queryArchive(String collection, final String query, final archive.ArchiveCallback callback) {
        runUiThread(new MixedArgRunnable(collection, query, callback, 0));
    }

    public static void deleteArchive(String collection, final String documentId, final archive.ArchiveCallback callback) {
        runUiThread(new RewardRunnable(collection, documentId, callback, 0));
    }

    public static void readArchive(String collection, String documentId, final archive.ArchiveCallback callback) {
        runUiThread(() -> CoreSdk.getInstance().readArchive(collection, documentId, callback));
    }

    public static void updateArchive(String collection, String documentId, final String data, final archive.ArchiveCallback callback) {
        runUiThread(new TripleActionRunnable(collection, documentId, data, callback, 0));
    }

    public static void snapshotArchive(String collection, final String documentId, final archive.ArchiveCallback callback) {
        runUiThread(() -> CoreSdk.getInstance().snapshotArchive(collection, documentId, callback));
    }

    /**
     * Shared null guard for callback paths: with a null callback the response is dropped silently.
     */
    private static void doInvokeCallback(Callback callback, String result) {
        if (callback != null) {
            callback.onResponse(result);
        }
    }

    public static void setPaymentUserId(String key) {
        runUiThread(() -> doSetPaymentUserId(key));
    }

    public static boolean isFirebaseAnonymousSign() {
        return CoreSdk.getInstance().isFirebaseAnonymousSign();
    }

    public static void reloadFirebaseLastSign(auth.LastSignListener callback) {
        runUiThread(() -> doReloadFirebaseLastSign(callback));
    }

    private static void doReloadFirebaseLastSign(auth.LastSignListener callback) {
        CoreSdk.getInstance().reloadFirebaseLastSign(callback);
    }

    public static String getFirebaseUserId() {
        return CoreSdk.getInstance().getFirebaseUserId();
    }

    /**
     * The public order is (eventName, paramsJson, value), but the private method takes
     * (paramsJson, eventName, value), so the first two are swapped here on purpose. paramsJson is
     * the JSON parameter string and eventName is the event name sent to CoreSdk.
     */
    public static void trackEvent(String eventName, String paramsJson, int value) {
        // EventDispatchRunnable is built with value first, then paramsJson and eventName.
        runUiThread(new EventDispatchRunnable(value, paramsJson, eventName));
    }

    /**
     * Turns paramsJson into a parameter map and value into a provider list. It then makes one
     * CoreSdk.trackEvent call with the fixed strings "common" and "app".
     */
    static void doTrackEvent(String paramsJson, String eventName, int value) {
        // The data map stays null when paramsJson is empty or fails to parse. The event is still
        // tracked in both cases, just without parameters.
        HashMap<String, Object> dataMap = null;
        if (!TextUtils.isEmpty(paramsJson)) {
            try {
                dataMap = new HashMap<String, Object>();
                JSONObject json = new JSONObject(paramsJson);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String paramKey = keys.next();
                    Object param = json.get(paramKey);
                    // JSON booleans become 1 or 0, and other values keep their JSON type, so
                    // {"vip":true,"lv":3} gives vip=1 and lv=3.
                    if ((param instanceof Boolean)) {
                        param = Boolean.parseBoolean(param.toString()) ? 1 : 0;//bool-transfer
                    }
                    dataMap.put(paramKey, param);
                }
            } catch (Exception e) {
                com.norvomex.base.util.AppLogger.logErrorTagged(TAG, "track event:" + eventName + " failed!!!" + e);
                // Parsing can fail after some keys were already added; resetting to null drops
                // that partial map, so half a set of parameters is never sent.
                dataMap = null;
                e.printStackTrace();
            }
        }
        // value chooses the providers: 1 to 4 give a one-element list, 5 gives null, and any other
        // value leaves the list empty. That includes 6, which setUserProperty maps to AXON.
        ArrayList<com.norvomex.base.track.TrackingProvider> providers = new ArrayList<com.norvomex.base.track.TrackingProvider>();
        if (5 == value) {
            providers = null;
        } else if (4 == value) {
            providers.add(com.norvomex.base.track.TrackingProvider.THINKING_DATA);
        } else if (3 == value) {
            providers.add(com.norvomex.base.track.TrackingProvider.APPSFLYER);
        } else if (2 == value) {
            providers.add(com.norvomex.base.track.TrackingProvider.FACEBOOK);
        } else if (1 == value) {
            providers.add(com.norvomex.base.track.TrackingProvider.FIREBASE);
        }
        CoreSdk.getInstance().trackEvent(eventName, "common", "app", dataMap, providers);
    }

    public static void trackEventToAxon(String eventName, String paramsJson) {
        runUiThread(() -> doTrackEventToAxon(paramsJson, eventName));
    }

    /**
     * Posted from trackEventToAxon. Unlike doTrackEvent, nothing is sent when parsing fails: an
     * empty or malformed paramsJson throws inside the try, and the empty catch drops the event
     * without any log.
     */
    private static void doTrackEventToAxon(String paramsJson, String eventName) {
        // map情况下代表一个事件值，有多个参数
        try {
            HashMap<String, Object> dataMap = new HashMap<String, Object>();
            JSONObject json = new JSONObject(paramsJson);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String paramKey = keys.next();
                Object param = json.get(paramKey);
                if (param instanceof Boolean) {
                    // Booleans are unboxed directly to 1 or 0; doTrackEvent reaches the same
                    // values by parsing toString().
                    param = (Boolean) param ? 1 : 0;//bool-transfer
                }
                dataMap.put(paramKey, param);
            }
            CoreSdk.getInstance().trackEventToAxon(eventName, dataMap);
        } catch (Exception e) {
        }
    }

    public static void resetHelperUserInfo() {
        runUiThread(AndroidSdk::doResetHelperUserInfo);
    }

    private static void doResetHelperUserInfo() {
        CoreSdk.getInstance().resetHelperUserInfo();
    }

    public static void updateHelperLanguage(String language) {
        runUiThread(() -> doUpdateHelperLanguage(language));
    }

    private static void doUpdateHelperLanguage(String language) {
        CoreSdk.getInstance().updateHelperLanguage(language);
    }

    public static void updateHelperUserInfo(String name, String value) {
        runUiThread(() -> doUpdateHelperUserInfo(name, value));
    }

    private static void doUpdateHelperUserInfo(String name, String value) {
        CoreSdk.getInstance().updateHelperUserInfo(name, value);
    }

    public static int getDiskSize() {
        // Each of the four size getters here converts a byte count with bytesToMb and returns an
        // int, computed synchronously on the caller's thread.
        return com.norvomex.base.util.AppUtils.bytesToMb(com.norvomex.base.util.AppUtils.getTotalStorageBytes());
    }

    public static int getFreeDiskSize() {
        return com.norvomex.base.util.AppUtils.bytesToMb(com.norvomex.base.util.AppUtils.getAvailableStorageBytes());
    }

    public static int getTotalMemory() {
        return com.norvomex.base.util.AppUtils.bytesToMb(com.norvomex.base.util.AppUtils.getTotalRam());
    }

    public static int getFreeMemory() {
        return com.norvomex.base.util.AppUtils.bytesToMb(com.norvomex.base.util.AppUtils.getAvailMem());
    }

    /**
     * A null callback makes the method reference callback::onResult throw NullPointerException as
     * it is evaluated. That lands in the catch, whose null check then skips the fallback, so
     * nothing is delivered. A synchronous failure inside getAdIdAsync delivers the value from
     * getOrCreateUuid instead.
     */
    public static void getAdId(final com.norvomex.base.util.AppUtils.ResultCallback callback) {
        try {
            com.norvomex.base.util.AppUtils.getAdIdAsync(callback::onResult);
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(com.norvomex.base.util.AppUtils.getOrCreateUuid());
            }
        }
    }

    /**
     * If the install time can't be read, the current time is returned instead of an error.
     */
    public static long getAppInstallTimestamp() {
        try {
            return com.norvomex.base.util.AppUtils.getFirstInstallTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    public static void appsflyerInviteUser(String userId, String userName) {
        // The two leading strings are fixed here; only userId and userName come from the caller.
        runUiThread(() -> CoreSdk.getInstance().appsflyerInviteUser("android_user_invite", "user_invite", userId, userName));
    }

    /**
     * Uses roleType 5, so the property goes to CoreSdk with a null provider. The property is
     * posted while activateVariant runs at once: on the main thread the variant is activated
     * before the property task runs, but from another thread the two can overlap.
     */
    public static void enterVariants(String variants) {
        setUserProperty("ab_test_user", "true", 5);
        com.norvomex.core.ab.AbLocalManager.activateVariant(common.AppContext.get(), variants);
    }

    public static void forceQuit() {
        // Kills this process immediately from the caller's thread; tasks still waiting in the
        // handler's queue never run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void goLauncher() {
        // Written as an anonymous Runnable but posted through the same handler as the lambdas.
        runUiThread(new Runnable() {
            @Override
            public void run() {
                com.norvomex.base.util.AppUtils.goToHomeScreen();
            }
        });
    }

    public static void setHeaderInfo(String headerInfo) {
        runUiThread(() -> doSetHeaderInfo(headerInfo));
    }

    private static void doSetHeaderInfo(String headerInfo) {
        CoreSdk.getInstance().setHeaderInfo(headerInfo);
    }

    public static void setSessionInterval(long interval) {
        // The interval is captured and applied on the main thread, with no range check here.
        runUiThread(() -> CoreSdk.getInstance().setSessionInterval(interval));
    }
}
