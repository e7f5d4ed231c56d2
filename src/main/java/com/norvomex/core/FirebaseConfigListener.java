package com.norvomex.core;

import android.text.TextUtils;

import firebase.FirebaseService;

import com.norvomex.base.util.rx.SingleObserver;

import com.norvomex.remote.RemoteConfigHolder;

import app.push.PushDataReporter;

import adapters.ExceptionFormat;

import com.norvomex.base.util.AppLogger;

class FirebaseConfigListener implements SingleObserver<FirebaseService> {

    final CoreSdk sdk;

    public FirebaseConfigListener(CoreSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(FirebaseService firebaseService) {
        // Stored before prepare so that the getters below return this instance.
        CoreSdk.setFirebaseService(this.sdk, firebaseService);
        CoreSdk.getFirebaseService(this.sdk).prepare();
        // Initialized first: the service takes default values only once its remote config is made.
        CoreSdk.getFirebaseService(this.sdk).initialize(CoreSdk.isDebugOf(this.sdk), new FirebaseInitBridge());
        try {
            // The SDK config came in before the service: its default remote values (a missing or
            // empty remoteConfig is skipped, and any exception is ignored).
            String result = RemoteConfigHolder.getInstance().getString("remoteConfig", null);
            if (!TextUtils.isEmpty(result)) {
                this.sdk.setFirebaseUserId(result);
            }
        } catch (Exception ignored) {
        }
        PushDataReporter.reportPendingPushes();
    }

    /**
     * Static so that FirebaseInitBridge can forward the result without holding a listener
     * instance.
     */
    public static void onInitResult(boolean success) {
        logRemoteConfigInit(success);
    }

    @Override
    public void onError(Throwable e) {
        // Only logs; the firebase service stays unset.
        AppLogger.logErrorTagged("IvySdk", ExceptionFormat.format(e, new StringBuilder("instance firebase impl failed:")));

    }

    private static void logRemoteConfigInit(boolean success) {
        AppLogger.logInfoTagged("IvySdk", "firebase remote config initialize result:" + success);
    }
}
