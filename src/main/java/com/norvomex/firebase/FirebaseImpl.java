package com.norvomex.firebase;

import dispatch.NotificationChannels;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.compose.ui.graphics.n_2;
import androidx.compose.ui.graphics.o_2;

import services.FirebaseService;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.Serializable;
import java.util.concurrent.Executor;

import adapters.ExceptionFormat;

import config.RemoteConfigHolder;

import ob.j_2;

import org.json.JSONObject;

import common.AppContext;
import common.Logger2;
import common.RemoteConfigSource;

/**
 * Remote config getters return false, 0 or "" until fetchRemoteConfig has created fbRemoteConfig.
 * setDefaults called before that is dropped without a log.
 */
public class FirebaseImpl implements FirebaseService, RemoteConfigSource {

    private FbRemoteConfig fbRemoteConfig;

    private void cleanup(){
    }

    /**
     * Channels exist only on API 26+. Failures are logged rather than thrown, so init() still
     * completes.
     */
    private void createDefaultChannel(){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannels.ensureCreated();

                NotificationChannel channel = o_2.b();
                n_2.i(channel);
                NotificationManager notificationManager = AppContext.get().getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
                Logger2.info("firebase","default push channel created");
            }
        } catch (Exception e) {
            Logger2.error("firebase",ExceptionFormat.format(e, new StringBuilder("create default push channel failed:")));
        }
    }

    @Override
    public void init() {
        // Firebase must be initialised before the channel setup and before any fetch, which
        // resolve Firebase components.
        FirebaseInitializer.initialize();
        createDefaultChannel();

        cleanup();
    }

    @Override
    public void fetchRemoteConfig(boolean isDebug, final FirebaseService.FetchCallback onFetched){
        // Created once and reused, but each fetch re-resolves its remote config instance.
        if(fbRemoteConfig == null){
            fbRemoteConfig = new FbRemoteConfig();
        }
        fbRemoteConfig.fetch(isDebug, onFetched);
    }

    @Override
    public void setupAnalytics() {
        Logger2.info("firebase","setupFirebaseDataAnalytics moved to background init task.");
    }

    @Override
    public void setDefaults(String default_json) {
        if(fbRemoteConfig!=null){
            fbRemoteConfig.setDefaults(default_json);
        }
    }

    @Override
    public boolean getBoolean(String key) {
        if(fbRemoteConfig!=null){
            return fbRemoteConfig.getBoolean(key);
        }
        return false;
    }

    @Override
    public double getDouble(String key) {
        if(fbRemoteConfig!=null){
            return fbRemoteConfig.getDouble(key);
        }
        return 0;
    }

    @Override
    public String getString(String key) {
        String result = "";
        if(fbRemoteConfig!=null){
            String temp = fbRemoteConfig.getString(key);
            if(temp!=null){
                result = temp;
            }
        }
        return result;
    }

    @Override
    public long getLong(String key) {
        if(fbRemoteConfig!=null){
            return fbRemoteConfig.getLong(key);
        }
        return 0;
    }

    @Override
    public void callCloudFunction(String functionName, JSONObject param, FirebaseService.CloudCallback callback, FirebaseService.CloudErrorCallback errorCallback) {
        // Falls back to "us-central1" when "cf.location" is unset. errorCallback must be non-null
        // here and in every failure path.
        String regionOrCustomDomain = RemoteConfigHolder.get().getString("cf.location", "us-central1");
        if (regionOrCustomDomain == null) {
            Logger2.error("FirebaseCloudFunction", "invalid regionOrCustomDomain");
            errorCallback.onFailure("invalid region or custom domain");
            return;
        }
        TaskCompletionSource<Void> completionSource = ob.g.h;
        w9.g app = w9.g.d();
        Preconditions.checkNotNull(app, "You must call FirebaseApp.initializeApp first.");
        Preconditions.checkNotNull(regionOrCustomDomain);
        j_2 component = app.b(j_2.class);
        Preconditions.checkNotNull(component, "Functions component does not exist.");
        // one functions instance per region or custom domain
        ob.g functions;
        // Locking on the component keeps two concurrent callers from creating separate instances
        // for the same key.
        synchronized (component) {
            functions = (ob.g) component.a.get(regionOrCustomDomain);
            if (functions == null) {
                functions = component.b.create(regionOrCustomDomain);
                component.a.put(regionOrCustomDomain, functions);
            }
        }
        ob.m_2 options = new ob.m_2();
        options.a = ob.m_2.b;
        Task callTask;
        // Both branches wait on ob.g.h's task and run their continuations on functions.d. They
        // differ only in the continuation classes used.
        if (functionName != null) {
            Task readyTask = ob.g.h.getTask();
            com.applovin.impl.sdk.ad.h_2 contextTask = new com.applovin.impl.sdk.ad.h_2(functions, options);
            Executor executor = functions.d;
            callTask = readyTask.continueWithTask(executor, contextTask)
                    .continueWithTask(executor, new ob.d(functions, functionName, param, options));
        } else {
            Task readyTask = ob.g.h.getTask();
            androidx.compose.ui.graphics.colorspace.h_2 contextTask = new androidx.compose.ui.graphics.colorspace.h_2(functions, options);
            Executor executor = functions.d;
            callTask = readyTask.continueWithTask(executor, contextTask)
                    .continueWithTask(executor, new ib.n_2(functions, param, options));
        }
        // Completion is delivered through onCallComplete on whatever thread the task's listener
        // uses.
        callTask.addOnCompleteListener(task -> onCallComplete(functionName, callback, errorCallback, task));
    }

    /**
     * Any exception while reading or serializing the result, or thrown by callback.onSuccess, ends
     * in errorCallback with "invalid response". A throwing success callback is therefore followed
     * by a failure call.
     */
    private static void handleCallResult(String functionName, FirebaseService.CloudCallback callback, FirebaseService.CloudErrorCallback errorCallback, Task task){
        if (task.isSuccessful()) {
            try {
                Serializable response = ((ob.o_2) task.getResult()).a;
                Logger2.debug("FirebaseCloudFunction", functionName+" got response:"+ response);
                String resultStr = com.alibaba.fastjson.a_2.i(response);
                Logger2.error("FirebaseCloudFunction", functionName+" success with response:"+resultStr);
                callback.onSuccess(resultStr);
            } catch (Exception e) {
                Logger2.error("FirebaseCloudFunction", functionName+" failed:invalid response");
                errorCallback.onFailure("invalid response");
            }
        } else {
            // "fail" covers tasks that finish without an exception, such as a cancelled task.
            String errMsg = "fail";
            if (task.getException() != null){
                errMsg = task.getException().getMessage();
            }
            Logger2.error("FirebaseCloudFunction", functionName+ " failed:"+errMsg);
            errorCallback.onFailure(errMsg);
        }
    }

    public static void onCallComplete (String functionName, FirebaseService.CloudCallback callback, FirebaseService.CloudErrorCallback errorCallback, Task task){
        handleCallResult(functionName,callback,errorCallback,task);
    }

}
