package com.norvomex.core;

import android.text.TextUtils;

import androidx.compose.animation.f;

import firebase.FirebaseService;

import com.norvomex.base.util.rx.SingleObserver;

import remoteconfig.RemoteConfigHolder;

import app.push.PushDataReporter;

import common.Logger2;

class FirebaseConfigListener implements SingleObserver<FirebaseService> {

    final IvySdk sdk;

    public FirebaseConfigListener(IvySdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(FirebaseService firebaseService) {
        // Stored before prepare so that the getters below return this instance.
        IvySdk.setFirebaseService(this.sdk, firebaseService);
        IvySdk.getFirebaseService(this.sdk).prepare();
        try {
            // A missing or empty remoteConfig is skipped, and any exception is ignored so that
            // initialize still runs.
            String result = RemoteConfigHolder.getInstance().getString("remoteConfig", null);
            if (!TextUtils.isEmpty(result)) {
                this.sdk.setFirebaseUserId(result);
            }
        } catch (Exception ignored) {
        }
        IvySdk.getFirebaseService(this.sdk).initialize(IvySdk.isDebugOf(this.sdk), new FirebaseInitBridge());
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
        Logger2.error("IvySdk", androidx.activity.a_2.d(e, new StringBuilder("instance firebase impl failed:")));

    }

    private static void logRemoteConfigInit(boolean success) {
        Logger2.info("IvySdk", f.l("firebase remote config initialize result:", success));
    }
}
