package com.norvomex.core;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.norvomex.firebase.FBAuth;
import com.norvomex.remote.RemoteConfigApi;

import auth.LoginListener;

import org.json.JSONObject;

/**
 * Shared by two callback types; what first, second and third hold depends on the caller. onConfig
 * expects CoreSdk, Activity and SdkConfig.
 */
public final class TaskResultCallback implements RemoteConfigApi.ConfigLoadCallback, OnCompleteListener {

    public final int kind;
    public final Object second;
    public final Object third;
    public final Object first;

    public TaskResultCallback(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onConfig(JSONObject config) {
        CoreSdk.forwardLoadCachedConfig((Activity) this.second, (SdkConfig) this.third, (CoreSdk) this.first, config);
    }

    @Override
    public void onComplete(Task task) {
        // kind 为 1 时处理登录结果. The other kind, Firestore's own call set-up merged into this
        // class, belongs to Firestore's SDK, which is not in the build.
        switch (kind) {
            case 1: {
                FBAuth.handleLoginTask((LoginListener) first, (String) second, (String) third, task);
                break;
            }
        }
    }
}
