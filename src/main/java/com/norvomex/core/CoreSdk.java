package com.norvomex.core;

import android.app.Activity;
import android.content.Intent;

import archive.ArchiveCallback;

import auth.LastSignListener;
import auth.LoginListener;
import auth.UnlinkListener;

import com.android.client.Callback;
import com.norvomex.base.track.TrackingProvider;
import com.norvomex.base.util.AppLogger;

import common.ActivityTracker;
import common.AppContext;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK behind AndroidSdk: one instance, started by the launcher's onCreate. Each job's methods
 * call the class that does its work; a method whose job is not joined yet only logs so.
 */
public class CoreSdk {
    private static final String TAG = "IvySdk";
    private static final CoreSdk INSTANCE = new CoreSdk();

    private Activity activity;
    private StatusListener statusListener;

    private CoreSdk() {
    }

    public static CoreSdk getInstance() {
        return INSTANCE;
    }

    private static void notJoined(String method) {
        AppLogger.logWarnTagged(TAG, method + ": its job is not joined yet");
    }

    public void onCreate(Activity activity, StatusListener statusListener) {
        this.activity = activity;
        this.statusListener = statusListener;
        AppContext.init(activity.getApplication());
        ActivityTracker.getInstance().setActivity(activity);
    }

    public void onStart() {
        ActivityTracker.getInstance().setActivity(activity);
    }

    public void onResume() {
        notJoined("onResume");
    }

    public void onPause() {
        notJoined("onPause");
    }

    public void onStop() {
        // Another activity of the SDK may be in front by now; only this one's entry is cleared.
        if (ActivityTracker.getInstance().getCurrentActivity() == activity) {
            ActivityTracker.getInstance().setActivity(null);
        }
    }

    public void onDestroy() {
        activity = null;
    }

    public void onNewIntent(Intent intent) {
        notJoined("onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        notJoined("onActivityResult");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        notJoined("onRequestPermissionsResult");
    }

    public void addBootNotification(String key, String pkgName, String className, String title, String msg, String iconResName, String largeIconUrl, String bigTextStyle) {
        notJoined("addBootNotification");
    }

    public void pushNotificationTask(String key, String workTag, String builderText, String builderTextColor, String builderBackground, String actionId, String extraData, long alertTime, long timeInterval, boolean repeat, String largeIconUrl, boolean updateReqResNotification) {
        notJoined("pushNotificationTask");
    }

    public void removeBootNotification(String tag) {
        notJoined("removeBootNotification");
    }

    public void cancelNotification(String tag) {
        notJoined("cancelNotification");
    }

    public void setUserProperty(String key, String value, TrackingProvider platform) {
        notJoined("setUserProperty");
    }

    public void enjoyPay(int payId, String productId, String format) {
        notJoined("enjoyPay");
    }

    public void pay(int payId, String productId, String format) {
        notJoined("pay");
    }

    public void query(int payId) {
        notJoined("query");
    }

    public void queryEnjoyPurchase(int payId) {
        notJoined("queryEnjoyPurchase");
    }

    public void startTrackEvent() {
        notJoined("startTrackEvent");
    }

    public void showInterstitialAd(String from, String placement, String mediationPlatform) {
        notJoined("showInterstitialAd");
    }

    public void triggerInterstitialAd(String from, String mediationPlatform) {
        notJoined("triggerInterstitialAd");
    }

    public void loadInterstitialAd() {
        notJoined("loadInterstitialAd");
    }

    public void showRewardedAd(String from, String placement, String mediationPlatform) {
        notJoined("showRewardedAd");
    }

    public void triggerRewardedAd(String from, String mediationPlatform) {
        notJoined("triggerRewardedAd");
    }

    public void loadRewardedAd() {
        notJoined("loadRewardedAd");
    }

    public int loadNotificationPermissionState() {
        notJoined("loadNotificationPermissionState");
        return 0;
    }

    public void requestNotificationPermission() {
        notJoined("requestNotificationPermission");
    }

    public void openNotificationSettings() {
        notJoined("openNotificationSettings");
    }

    public void triggerBannerAd(String from, String mediationPlatform) {
        notJoined("triggerBannerAd");
    }

    public void loadBannerAd() {
        notJoined("loadBannerAd");
    }

    public boolean hasInterstitialAd(String mediationPlatform, String placement) {
        notJoined("hasInterstitialAd");
        return false;
    }

    public boolean hasRewardedAd(String mediationPlatform, String placement) {
        notJoined("hasRewardedAd");
        return false;
    }

    public boolean hasBannerAd(String mediationPlatform, String placement) {
        notJoined("hasBannerAd");
        return false;
    }

    public void loginWithEmailAndPassword(String email, String password, LoginListener listener) {
        notJoined("loginWithEmailAndPassword");
    }

    public void loginFacebook() {
        notJoined("loginFacebook");
    }

    public void loginWithFacebook(LoginListener listener) {
        notJoined("loginWithFacebook");
    }

    public void logoutFacebook() {
        notJoined("logoutFacebook");
    }

    public void loginGoogle() {
        notJoined("loginGoogle");
    }

    public void loginWithGoogle(LoginListener listener) {
        notJoined("loginWithGoogle");
    }

    public void logoutGoogle() {
        notJoined("logoutGoogle");
    }

    public void loginPlayGames() {
        notJoined("loginPlayGames");
    }

    public void loginWithPlayGames(LoginListener listener) {
        notJoined("loginWithPlayGames");
    }

    public void logoutPlayGames() {
        notJoined("logoutPlayGames");
    }

    public void loginAnonymous(LoginListener listener) {
        notJoined("loginAnonymous");
    }

    public void logoutFirebase() {
        notJoined("logoutFirebase");
    }

    public void setUserInfo(String userInfo) {
        notJoined("setUserInfo");
    }

    public void shippingGoods(String payload) {
        notJoined("shippingGoods");
    }

    public void showAchievement() {
        notJoined("showAchievement");
    }

    public void updateLeaderboard(String leaderboardId, long score) {
        notJoined("updateLeaderboard");
    }

    public void unlockAchievement(String achievementId) {
        notJoined("unlockAchievement");
    }

    public void showLeaderboards() {
        notJoined("showLeaderboards");
    }

    public void showHelper(String userId, String gameServerId, String roleId, String jsonParams) {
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
        notJoined("showLeaderboard");
    }

    public void increaseAchievement(String achievementId, int steps) {
        notJoined("increaseAchievement");
    }

    public void setAchievementStep(String achievementId, int steps) {
        notJoined("setAchievementStep");
    }

    public void showBannerAd(int align, String placeId, String reward, String event) {
        notJoined("showBannerAd");
    }

    public void closeBannerAd(String placement) {
        notJoined("closeBannerAd");
    }

    public void loadCountryCode(Callback callback) {
        notJoined("loadCountryCode");
    }

    public String getFirebaseUserInfo(String field) {
        notJoined("getFirebaseUserInfo");
        return null;
    }

    public void firebaseCloudFunctions(String name, JSONObject params, Callback callback, Callback errorCallback) {
        notJoined("firebaseCloudFunctions");
    }

    public String getAdSetName() {
        notJoined("getAdSetName");
        return null;
    }

    public String getMediaSource() {
        notJoined("getMediaSource");
        return null;
    }

    public String getCampaignName() {
        notJoined("getCampaignName");
        return null;
    }

    public String getGoogleUserInfo() {
        notJoined("getGoogleUserInfo");
        return null;
    }

    public boolean isGoogleLogged() {
        notJoined("isGoogleLogged");
        return false;
    }

    public String getGoogleUserId() {
        notJoined("getGoogleUserId");
        return null;
    }

    public boolean isFirebaseLinkedWithChannel(String channel) {
        notJoined("isFirebaseLinkedWithChannel");
        return false;
    }

    public boolean canFirebaseUnlinkWithChannel(String channel) {
        notJoined("canFirebaseUnlinkWithChannel");
        return false;
    }

    public void unlinkFirebaseWithChannel(String channel, UnlinkListener listener) {
        notJoined("unlinkFirebaseWithChannel");
    }

    public void loadLeaderboardScore(String leaderboardId) {
        notJoined("loadLeaderboardScore");
    }

    public void loadPlayGamesActivityEvents() {
        notJoined("loadPlayGamesActivityEvents");
    }

    public void loadPlayGamesActivityEventById(String eventId) {
        notJoined("loadPlayGamesActivityEventById");
    }

    public void submitPlayGameEvent(String eventId, String value) {
        notJoined("submitPlayGameEvent");
    }

    public void submitPlayGamesActivityEvent(String eventId, int number) {
        notJoined("submitPlayGamesActivityEvent");
    }

    public void setBXId(String userId) {
        notJoined("setBXId");
    }

    public boolean hasGestureBar() {
        notJoined("hasGestureBar");
        return false;
    }

    public int getGestureBarHeight() {
        notJoined("getGestureBarHeight");
        return 0;
    }

    public boolean hasNotch() {
        notJoined("hasNotch");
        return false;
    }

    public int getNotchHeight() {
        notJoined("getNotchHeight");
        return 0;
    }

    public String getNotificationAction() {
        notJoined("getNotificationAction");
        return null;
    }

    public void displayInNotch() {
        notJoined("displayInNotch");
    }

    public String getAbConfigString(String key, String defaultValue) {
        notJoined("getAbConfigString");
        return null;
    }

    public boolean getAbConfigBoolean(String key, boolean defValue) {
        notJoined("getAbConfigBoolean");
        return false;
    }

    public double getAbConfigDouble(String key, double defValue) {
        notJoined("getAbConfigDouble");
        return 0;
    }

    public float getAbConfigFloat(String key, float defValue) {
        notJoined("getAbConfigFloat");
        return 0;
    }

    public int getAbConfigInt(String key, int defValue) {
        notJoined("getAbConfigInt");
        return 0;
    }

    public long getAbConfigLong(String key, long defValue) {
        notJoined("getAbConfigLong");
        return 0;
    }

    public String getRemoteConfigString(String key) {
        notJoined("getRemoteConfigString");
        return null;
    }

    public boolean getRemoteConfigBoolean(String key) {
        notJoined("getRemoteConfigBoolean");
        return false;
    }

    public double getRemoteConfigDouble(String key) {
        notJoined("getRemoteConfigDouble");
        return 0;
    }

    public long getRemoteConfigLong(String key) {
        notJoined("getRemoteConfigLong");
        return 0;
    }

    public boolean hasIvyRemoteConfigKey(String key) {
        notJoined("hasIvyRemoteConfigKey");
        return false;
    }

    public String getIvyRemoteConfigString(String key) {
        notJoined("getIvyRemoteConfigString");
        return null;
    }

    public boolean getIvyRemoteConfigBoolean(String key) {
        notJoined("getIvyRemoteConfigBoolean");
        return false;
    }

    public double getIvyRemoteConfigDouble(String key) {
        notJoined("getIvyRemoteConfigDouble");
        return 0;
    }

    public int getIvyRemoteConfigInt(String key) {
        notJoined("getIvyRemoteConfigInt");
        return 0;
    }

    public long getIvyRemoteConfigLong(String key) {
        notJoined("getIvyRemoteConfigLong");
        return 0;
    }

    public void enableAbTest(int timeout) {
        notJoined("enableAbTest");
    }

    public void pullAbTestConfigs() {
        notJoined("pullAbTestConfigs");
    }

    public boolean isAuthPlatformReady() {
        notJoined("isAuthPlatformReady");
        return false;
    }

    public boolean hasFacebookSigned() {
        notJoined("hasFacebookSigned");
        return false;
    }

    public String getFacebookUserInfo() {
        notJoined("getFacebookUserInfo");
        return null;
    }

    public void readPlayGamesArchive(String extra) {
        notJoined("readPlayGamesArchive");
    }

    public void savePlayGamesArchive(String extra, String value, String key) {
        notJoined("savePlayGamesArchive");
    }

    public boolean isPaymentValid() {
        notJoined("isPaymentValid");
        return false;
    }

    public void setPaymentUserId(String key) {
        notJoined("setPaymentUserId");
    }

    public boolean isEnjoyPayValid() {
        notJoined("isEnjoyPayValid");
        return false;
    }

    public String getPlayGamesUserInfo() {
        notJoined("getPlayGamesUserInfo");
        return null;
    }

    public boolean hasPlayGamesSigned() {
        notJoined("hasPlayGamesSigned");
        return false;
    }

    public String getFacebookFriends() {
        notJoined("getFacebookFriends");
        return null;
    }

    public String getAbtestSSID() {
        notJoined("getAbtestSSID");
        return null;
    }

    public boolean isHelperInitialized() {
        return customer != null && customer.isHelperInitialized();
    }

    public boolean hasNewHelperMessage() {
        return customer != null && customer.hasNewHelperMessage();
    }

    public String getPurchaseInfo(int productId) {
        notJoined("getPurchaseInfo");
        return null;
    }

    public String getEnjoyPayPurchaseInfo(int productId) {
        notJoined("getEnjoyPayPurchaseInfo");
        return null;
    }

    public boolean isDebug() {
        notJoined("isDebug");
        return false;
    }

    public String getAppsflyerInviterId() {
        notJoined("getAppsflyerInviterId");
        return null;
    }

    public void setArchive(String key, String preferences, String key1, ArchiveCallback callback) {
        notJoined("setArchive");
    }

    public void mergeArchive(String key, String preferences, String key1, ArchiveCallback callback) {
        notJoined("mergeArchive");
    }

    public void queryArchive(String key, String preferences, ArchiveCallback callback) {
        notJoined("queryArchive");
    }

    public void deleteArchive(String key, String preferences, ArchiveCallback callback) {
        notJoined("deleteArchive");
    }

    public void readArchive(String key, String preferences, ArchiveCallback callback) {
        notJoined("readArchive");
    }

    public void updateArchive(String key, String preferences, String key1, ArchiveCallback callback) {
        notJoined("updateArchive");
    }

    public void snapshotArchive(String key, String preferences, ArchiveCallback callback) {
        notJoined("snapshotArchive");
    }

    public boolean isFirebaseAnonymousSign() {
        notJoined("isFirebaseAnonymousSign");
        return false;
    }

    public void reloadFirebaseLastSign(LastSignListener listener) {
        notJoined("reloadFirebaseLastSign");
    }

    public String getFirebaseUserId() {
        notJoined("getFirebaseUserId");
        return null;
    }

    public void trackEvent(String tag, String type, String source, Map<String, Object> data, List<TrackingProvider> platforms) {
        notJoined("trackEvent");
    }

    public void trackEventToAxon(String value, Map<String, Object> data) {
        notJoined("trackEventToAxon");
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
        notJoined("appsflyerInviteUser");
    }

    public void setHeaderInfo(String headerInfo) {
        notJoined("setHeaderInfo");
    }

    public void setSessionInterval(long interval) {
        notJoined("setSessionInterval");
    }

    // job 16: help desk
    private customer.CustomerCallback customer;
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
        if (customer == null) {
            AppLogger.logWarnTagged(TAG, method + ": help desk config not loaded");
            return false;
        }
        return true;
    }

    // ---- app id and A/B strings, for the A/B, translate and trajectory code ----

    /**
     * Nothing in the program sets the app id yet (the start-up config chain reads it), so this is
     * null until the start sets it.
     */
    private String appId;

    public String getAppId() {
        return appId;
    }

    public String getAbTestString(String key, String defaultValue) {
        return com.norvomex.core.ab.AbConfig.getInstance().getAbConfigString(key, defaultValue);
    }
}
