/*
 * Adapts FbRemoteConfig and Firebase Cloud Functions to the FirebaseService and RemoteConfigSource
 * interfaces. prepare initializes Firebase and creates notification channels. initialize creates
 * the remote config wrapper once and starts a fetch on every call, and the getters delegate to
 * that wrapper. callCloudFunction picks a region or custom domain from RemoteConfigHolder, invokes
 * the callable, and routes the outcome to exactly one of the two callbacks, with the response
 * serialized to a JSON string by fastjson.
 */
package com.norvomex.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import firebase.FirebaseService;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;
import com.norvomex.base.util.AppLogger;

import adapters.ExceptionFormat;

import com.norvomex.remote.RemoteConfigHolder;

import org.json.JSONObject;

import common.AppContext;
import common.RemoteConfigSource;

/**
 * Remote config getters return false, 0 or "" until initialize has created fbRemoteConfig.
 * setDefaults called before that is dropped without a log.
 */
public class FirebaseImpl implements FirebaseService, RemoteConfigSource {

    /**
     * Created on the first initialize and kept for the lifetime of this object, so defaults
     * applied to it survive later fetches.
     */
    private FbRemoteConfig fbRemoteConfig;

    private void cleanup(){
    }

    private void createDefaultChannel(){
        try {
            // Notification channels exist only from API 26, so older devices skip this block
            // entirely.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationHelper.ensureChannel(AppContext.get());

                // Creating a channel with an id that already exists only updates its name and
                // description, so running prepare again is harmless.
                NotificationChannel channel = new NotificationChannel("notice_channel", "Important Notice", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("Used to display important in-game system notifications");
                NotificationManager notificationManager = AppContext.get().getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
                AppLogger.logInfoTagged("firebase","default push channel created");
            }
        } catch (Exception e) {
            // A channel failure is logged and does not stop prepare.
            AppLogger.logErrorTagged("firebase",ExceptionFormat.format(e, new StringBuilder("create default push channel failed:")));
        }
    }

    @Override
    public void prepare() {
        // Firebase is initialized before the channels are created and before any remote config
        // use.
        FirebaseInitializer.initialize();
        createDefaultChannel();

        cleanup();
    }

    @Override
    public void initialize(boolean isDebug, final FirebaseService.InitListener onFetched){
        // Repeated calls reuse the same instance but start a new fetch each time. onFetched
        // receives true or false once the fetch task completes.
        if(fbRemoteConfig == null){
            fbRemoteConfig = new FbRemoteConfig();
        }
        fbRemoteConfig.fetch(isDebug, onFetched);
    }

    @Override
    public void setupAnalytics() {
        AppLogger.logInfoTagged("firebase","setupFirebaseDataAnalytics moved to background init task.");
    }

    @Override
    public void setDefaults(String defaultJson) {
        if(fbRemoteConfig!=null){
            // FbRemoteConfig applies only the first non-null JSON it receives, so later calls have
            // no effect.
            fbRemoteConfig.setDefaults(defaultJson);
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
            String value = fbRemoteConfig.getString(key);
            // Maps a null value to "", so callers never get null.
            if(value!=null){
                result = value;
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
        // The value can be a region name or a custom domain; both are accepted by
        // FirebaseFunctions.getInstance. The default is "us-central1".
        String regionOrCustomDomain = RemoteConfigHolder.getInstance().getString("cf.location", "us-central1");
        // Only null is rejected here; an empty string goes through.
        if (regionOrCustomDomain == null) {
            AppLogger.logErrorTagged("FirebaseCloudFunction", "invalid regionOrCustomDomain");
            // errorCallback is dereferenced without a check, so it must be non-null, as callback
            // must be in the success path.
            errorCallback.onFailure("invalid region or custom domain");
            return;
        }
        // One functions instance per region or custom domain; the call goes to the named function.
        Task callTask = FirebaseFunctions.getInstance(regionOrCustomDomain).getHttpsCallable(functionName).call(param);
        // Play services Task listeners added without an executor run on the main thread.
        callTask.addOnCompleteListener(task -> onCallComplete(functionName, callback, errorCallback, task));
    }

    private static void handleCallResult(String functionName, FirebaseService.CloudCallback callback, FirebaseService.CloudErrorCallback errorCallback, Task task){
        if (task.isSuccessful()) {
            try {
                // getData holds the decoded callable result: a Map, a List, a primitive or null.
                Object response = ((HttpsCallableResult) task.getResult()).getData();
                AppLogger.logDebugTagged("FirebaseCloudFunction", functionName+" got response:"+ response);
                // Example: a Map {ok=true} becomes "{\"ok\":true}", and a null result becomes
                // "null".
                String resultStr = JSON.toJSONString(response);
                AppLogger.logErrorTagged("FirebaseCloudFunction", functionName+" success with response:"+resultStr);
                callback.onSuccess(resultStr);
            } catch (Exception e) {
                // This also catches a failed cast and any exception thrown by callback.onSuccess
                // itself, in which case errorCallback runs after callback.
                AppLogger.logErrorTagged("FirebaseCloudFunction", functionName+" failed:invalid response");
                errorCallback.onFailure("invalid response");
            }
        } else {
            // "fail" is used when the task has no exception, for example when it was cancelled.
            String errMsg = "fail";
            if (task.getException() != null){
                errMsg = task.getException().getMessage();
            }
            AppLogger.logErrorTagged("FirebaseCloudFunction", functionName+ " failed:"+errMsg);
            errorCallback.onFailure(errMsg);
        }
    }

    /**
     * Public static entry point that only forwards; the lambda in callCloudFunction goes through
     * it.
     */
    public static void onCallComplete (String functionName, FirebaseService.CloudCallback callback, FirebaseService.CloudErrorCallback errorCallback, Task task){
        handleCallResult(functionName,callback,errorCallback,task);
    }

}
