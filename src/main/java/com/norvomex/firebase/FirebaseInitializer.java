/*
 * Brings Firebase up in two stages. First, initialize() registers the default FirebaseApp on the
 * calling thread. Then a pool thread sets the four consent types to GRANTED, enables Analytics
 * collection and FCM auto-init, and requests the FCM token; its callback stores a non-empty token
 * in AppPrefs under fb_push_token. The volatile initialized flag, shared by both stages, makes
 * later initialize() calls return at once, and each stage's outcome is logged and reported through
 * EventReporter.
 */
package com.norvomex.firebase;

import adapters.ExceptionFormat;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import com.norvomex.base.test.EventReporter;
import com.norvomex.base.test.data.EventLevel;
import com.norvomex.base.util.AppLogger;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import common.AppContext;

import prefs.AppPrefs;

/**
 * Firebase 初始化器：初始化 FirebaseApp，并启用 Analytics 与 FCM。
 */
public class FirebaseInitializer {

    /**
     * Written on the pool thread and read by callers of initialize() and isInitialized(), hence
     * volatile; it stays false if FirebaseApp setup or the Analytics step throws, so a later
     * initialize() tries again.
     */
    private static volatile boolean initialized;

    private static void initializeAppInfrastructure() {
        try {
            Application application = AppContext.getApplication();
            // getApps copies the apps under Firebase's lock, so the emptiness check sees a
            // consistent snapshot.
            List<FirebaseApp> arrayList = FirebaseApp.getApps(application);
            if (!arrayList.isEmpty()) {
                // Firebase 已初始化，可以安全跳过
                initialized = true;
                return;
            }
            // Only reached when no app is registered yet; a second initialize() that arrives after
            // this line but before the background stage ends finds the app in getApps and sets the
            // flag without waiting for Analytics or FCM.
            FirebaseApp.initializeApp(application);
            AppLogger.logInfoTagged("firebase", "firebase called initialize");
            EventReporter.getInstance().reportText("Firebase", "初始化成功",EventLevel.NORMAL,"");
            // Analytics and FCM setup runs off the calling thread; initialized is left false here
            // and is only set at the end of that task.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> enableInBackground(application));
        } catch (Exception e) {
            AppLogger.logErrorTagged("firebase", ExceptionFormat.format(e, new StringBuilder("firebase app call init err:")));
            EventReporter.getInstance().reportText("Firebase", "初始化失败!,检查原因",EventLevel.ERROR,e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns whether Firebase has been initialized.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Enables Firebase Analytics collection and FCM.
     * Should be called on a background thread.
     */
    private static void enableAnalyticsAndMessaging(Context context) {
        try {
            // 1. 合规配置：授予 Analytics 全部同意项
            FirebaseAnalytics.ConsentStatus granted = FirebaseAnalytics.ConsentStatus.GRANTED;
            Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consent =
                    new EnumMap<>(FirebaseAnalytics.ConsentType.class);
            consent.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, granted);
            consent.put(FirebaseAnalytics.ConsentType.AD_STORAGE, granted);
            consent.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, granted);
            consent.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, granted);

            // 2. 启用 Analytics 数据收集
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.setConsent(consent);
            firebaseAnalytics.setAnalyticsCollectionEnabled(true);
            EventReporter.getInstance().reportText("Firebase", "analytics初始化成功",EventLevel.NORMAL,"");
            try{
                FirebaseMessaging messaging;
                synchronized (FirebaseMessaging.class) {
                    messaging = FirebaseMessaging.getInstance();
                }
                messaging.setAutoInitEnabled(true);
                // 获取当前设备的 FCM Token
                final Task<String> tokenRequest = FirebaseMessaging.getInstance().getToken();
                // 建立监听回调，将结果统一交由 handleFcmToken 处理
                tokenRequest.addOnCompleteListener(FirebaseInitializer::handleFcmToken);
                EventReporter.getInstance().reportText("Firebase", "messaging初始化成功",EventLevel.NORMAL,"");
            }catch (Throwable m){
                // Catching Throwable here keeps an FCM failure from reaching the outer catch, so
                // initialized is still set afterwards; only an exception from the Analytics steps
                // leaves the flag false.
                EventReporter.getInstance().reportText("Firebase", "messaging初始化失败",EventLevel.ERROR,m.getMessage());
                AppLogger.logErrorTagged("firebase", "激活 FCM 异常: " + m.getMessage());
            }
            // Mark as initialized for other components
            initialized = true;
            AppLogger.logInfoTagged("firebase","firebase integration completely enabled in background thread.");
        } catch (Exception e) {
            AppLogger.logErrorTagged("firebase",ExceptionFormat.format(e, new StringBuilder("firebase bg enable error: ")));
            EventReporter.getInstance().reportText("Firebase", "模块初始化失败",EventLevel.ERROR,e.getMessage());
        }
    }


    /**
     * FCM Token 请求完成时的回调。
     */
    public static void handleFcmToken(Task<String> task) {
        // Used as the OnCompleteListener for the token request, so it runs once that Task
        // completes, whether it succeeded or failed.
        saveFcmToken(task);
    }

    /**
     * 启用 Analytics 与 FCM，应在后台线程调用。
     */
    public static void enableInBackground(Application application) {
        enableAnalyticsAndMessaging(application);
    }


    /**
     * 初始化 FirebaseApp，已初始化时直接返回。
     */
    public static void initialize() {
        if (initialized) return;
        initializeAppInfrastructure();
    }



    /**
     * The isSuccessful check short-circuits first, so getResult is never called on a failed task,
     * where it would throw; a null token also stops here, and an empty one is logged but not
     * stored.
     */
    private static void saveFcmToken(Task<String> task) {
        // 请求失败或没有 Token 时不写入
        if (!task.isSuccessful() || task.getResult() == null) return;

        String fcmToken = task.getResult();
        AppLogger.logInfoTagged("firebase","FCM 激活成功，当前有效 fb_push_token: " + fcmToken);
        // 保存 Token
        if (!TextUtils.isEmpty(fcmToken)) {
            AppPrefs.prefs.putString("fb_push_token", fcmToken);
        }
    }


}
