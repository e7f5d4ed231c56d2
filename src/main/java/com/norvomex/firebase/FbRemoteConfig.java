package com.norvomex.firebase;

import androidx.media3.exoplayer.analytics.z0_2;

import services.FirebaseService;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.norvomex.base.test.EventReporter;
import com.norvomex.base.test.data.EventLevel;

import ec.e_2;
import ec.k_2;
import ec.n_2;

import fc.f;
import fc.j_2;

import ia.l_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

import adapters.ExceptionFormat;

import org.json.JSONException;
import org.json.JSONObject;

import common.Logger2;
import common.RemoteConfigSource;

/**
 * Reads values straight from two caches: configManager.c_3 first, then configManager.d_3. Every
 * getter returns false, 0 or "" while remoteConfig is null, which is the case until fetch() has
 * run.
 */
public class FbRemoteConfig implements RemoteConfigSource {
    private boolean defaultsSet = false;
    private static final String LOG_TAG = "FireRemote";

    private e_2 remoteConfig;

    /**
     * A value counts only if it matches pattern f.e (returns true) or f.f (returns false). A c_3
     * value matching neither falls through to d_3. configManager.b is called only for c_3 hits,
     * never for d_3 hits. f.f runs only when neither cache gives a usable value.
     */
    public boolean getBoolean(String key) {
        if (remoteConfig != null) {
            f configManager = remoteConfig.g;
            fc.d oldActivatedRC = configManager.c_3;
            String value = f.e(oldActivatedRC, key);
            if (value != null) {
                Pattern truePattern = f.e;
                if (truePattern.matcher(value).matches()) {
                    configManager.b(key, f.c(oldActivatedRC));
                    return true;
                }
                Pattern falsePattern = f.f;
                if (falsePattern.matcher(value).matches()) {
                    configManager.b(key, f.c(oldActivatedRC));
                    return false;
                }
            }
            fc.d defActivatedRC = configManager.d_3;
            value = f.e(defActivatedRC, key);
            if (value != null) {
                if (f.e.matcher(value).matches()) {
                    return true;
                }
                if (f.f.matcher(value).matches()) {
                    return false;
                }
            }
            f.f(key, "Boolean");
        }
        return false;
    }

    public double getDouble(String key) {
        if (remoteConfig != null) {
            f configManager = remoteConfig.g;
            fc.d oldActivatedRC = configManager.c_3;

            com.google.firebase.remoteconfig.internal.b activeContainer = f.c(oldActivatedRC);
            Double value = null;
            try {
                // A missing or non-numeric key throws JSONException. That leaves value null, so
                // the lookup falls through to the d_3 cache instead of failing.
                value = activeContainer != null ? new Double(activeContainer.b.getDouble(key)) : null;
            }catch (JSONException e){

            }

            if (value != null) {
                configManager.b(key, f.c(oldActivatedRC));
                return value.doubleValue();
            }
            fc.d defActivatedRC = configManager.d_3;

            com.google.firebase.remoteconfig.internal.b defaultContainer = f.c(defActivatedRC);
            Double sValue = null;
            try {
                sValue = defaultContainer != null ? new Double(defaultContainer.b.getDouble(key)) : null;
            }catch (JSONException e){

            }

            if (sValue != null) {
                return sValue.doubleValue();
            }
            f.f(key, "Double");
        }
        return 0;
    }

    public long getLong(String key) {
        if (remoteConfig != null) {
            f configManager = remoteConfig.g;
            fc.d oldActivatedRC = configManager.c_3;
            com.google.firebase.remoteconfig.internal.b activeContainer = f.c(oldActivatedRC);
            Long value =null;
            try {
                // As in getDouble: a JSONException leaves value null and the key falls through to
                // d_3.
                value = activeContainer != null ? new Long(activeContainer.b.getLong(key)) : null;
            }catch (JSONException e){

            }

            if (value != null) {
                configManager.b(key, f.c(oldActivatedRC));
                return value.longValue();
            }
            fc.d defActivatedRC = configManager.d_3;

            com.google.firebase.remoteconfig.internal.b defaultContainer = f.c(defActivatedRC);
            Long sValue = null;
            try {
                sValue = defaultContainer != null ? new Long(defaultContainer.b.getLong(key)) : null;
            }catch (JSONException e){

            }

            if (sValue != null) {
                return sValue.longValue();
            }
            f.f(key, "Long");
        }
        return 0;
    }

    /**
     * Any non-null c_3 value wins, without format checks. configManager.b is called only for that
     * case.
     */
    public String getString(String key) {
        if (remoteConfig != null) {
            f configManager = remoteConfig.g;
            fc.d oldActivatedRC = configManager.c_3;
            String value = f.e(oldActivatedRC, key);
            if (value != null) {
                configManager.b(key, f.c(oldActivatedRC));
                return value;
            }
            fc.d defActivatedRC = configManager.d_3;
            String sValue = f.e(defActivatedRC, key);
            if (sValue != null) {
                return sValue;
            }
            f.f(key, "String");
        }
        return "";
    }

    /**
     * Debug builds report every known key from both caches, resolved the same way as getString. A
     * c_3 hit is tagged 2, a d_3 hit 1, and a key in neither gets "" with 0. Non-debug builds only
     * invoke the callback.
     */
    private void handleFetchResult(boolean isDebug, FirebaseService.FetchCallback callback, Task task) {
        if (task.isSuccessful()) {
            if (isDebug) {
                f configManager = remoteConfig.g;
                HashSet hashSet = new HashSet();
                {
                    fc.d activeConfigCache = configManager.c_3;
                    hashSet.addAll(f.d(activeConfigCache));
                }
                {
                    fc.d defaultConfigCache = configManager.d_3;
                    hashSet.addAll(f.d(defaultConfigCache));
                }
                HashMap hashMap = new HashMap();
                for (Iterator it = ((HashSet) hashSet).iterator(); it.hasNext(); ) {
                    String key = (String) it.next();
                    fc.d activeConfigCache = configManager.c_3;
                    String activeConfig = f.e(activeConfigCache, key);
                    j_2 value = null;
                    if (activeConfig != null) {
                        configManager.b(key, f.c(activeConfigCache));
                        value = new j_2(activeConfig, 2);
                    } else {
                        fc.d defaultConfigCache = configManager.d_3;
                        String staticConfig = f.e(defaultConfigCache, key);
                        if (staticConfig != null) {
                            value = new j_2(staticConfig, 1);
                        } else {
                            f.f(key, "FirebaseRemoteConfigValue");
                            value = new j_2("", 0);
                        }
                    }
                    hashMap.put(key, value);
                }
                Set keys = hashMap.keySet();
                HashMap<String, Object> attribute = new HashMap<>();
                for (Iterator it = keys.iterator(); it.hasNext(); ) {
                    String key = (String) it.next();
                    try {
                        // A failed conversion is logged and that key is skipped, so one bad value
                        // does not drop the whole report.
                        attribute.put(key, ((k_2) hashMap.get(key)).a());
                    } catch (Exception e) {
                        Logger2.warning("TAG","转换firebsae remoteconfig 值失败，key="+key);
                    }
                }
                EventReporter.getInstance().reportMap("Firebase", "RemoteConfig拉取成功", EventLevel.NORMAL, attribute);
            }
            // The debug report is sent before the callback, so the callback observes it already
            // queued.
            if (callback != null) {
                callback.onFetched(true);
            }
        } else {
            EventReporter.getInstance().reportText("Firebase", "RemoteConfig拉取失败", EventLevel.WARNING, "");
            if (callback != null) {
                callback.onFetched(false);
            }
        }
    }

    /**
     * Replaces remoteConfig on every call. The minimum fetch interval is 86400 s (24 h) normally
     * and 3600 s (1 h) when debug is true.
     */
    public void fetch(boolean debug, final FirebaseService.FetchCallback onFetched) {
        remoteConfig = w9.g.d().b(n_2.class).b();
        final boolean isDebug = debug;
        long j = 86400;
        ec.j_2.a_2 a_2Var = new ec.j_2.a_2();
        if (isDebug) {
            j = 3600;
        }

        if (j < 0) {
            throw new IllegalArgumentException(
                    String.format(
                            "Minimum interval between fetches has to be a non-negative number. %d is an invalid argument",
                            new Object[] {Long.valueOf(j)}));
        } else {
            a_2Var.a = j;

            ec.j_2 j_2Var = new ec.j_2(a_2Var);

            // The settings task is submitted but not awaited before the fetch chain below starts.
            Tasks.call(remoteConfig.b_4, new ec.d(remoteConfig, j_2Var));

            final e_2 fetchTask = remoteConfig;

            com.google.firebase.remoteconfig.internal.c cacheFetch = fetchTask.f;

            // Reads the stored "minimum_fetch_interval_in_seconds", falling back to c.j when
            // absent.
            long minFetchInMillis = cacheFetch.h.a.getLong("minimum_fetch_interval_in_seconds",
                            com.google.firebase.remoteconfig.internal.c.j
            );

            // The copy lets the fetch-type header be added without changing cacheFetch.i itself.
            HashMap hashMap = new HashMap(cacheFetch.i);
            hashMap.put("X-Firebase-RC-Fetch-Type", "BASE/1");

            Executor executor = cacheFetch.c;
            Task fetchTask2 = cacheFetch.f.b();
            Task fetchTask3 = fetchTask2.continueWithTask(executor, new z0_2(cacheFetch, minFetchInMillis, hashMap));

            androidx.collection.d successTask = new androidx.collection.d(7);
            Task fetchTask4 = fetchTask3.onSuccessTask(l_2.INSTANCE, successTask);
            androidx.compose.ui.graphics.colorspace.b successTask2 = new androidx.compose.ui.graphics.colorspace.b(fetchTask, 5);
            Task fetchTask5 = fetchTask4.onSuccessTask(fetchTask.b_4, successTask2);

            // Runs once the whole chain settles. A failure at any step gives an unsuccessful task,
            // so the callback receives false.
            fetchTask5.addOnCompleteListener(
                    new OnCompleteListener() {
                        @Override
                        public void onComplete(Task task) {
                            FbRemoteConfig.this.handleFetchResult(isDebug, onFetched, task);
                        }
                    });

        }
    }

    /**
     * Applies defaults at most once per instance. The flag is set before the remoteConfig null
     * check, so a call made before fetch() still uses up that single chance and only logs an
     * error. Later calls are ignored.
     */
    public void setDefaults(String jsonStr) {
        try {
            if (jsonStr != null && !defaultsSet) {
                defaultsSet = true;
                HashMap map = new HashMap();
                JSONObject jsonObject = new JSONObject(jsonStr);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.opt(key);
                    map.put(key, value != null ? value : "");
                }
                if (remoteConfig != null) {
                    remoteConfig.b(map);
                } else {
                    throw new IllegalAccessException("had not call init firebase remote config before use");
                }
            }
        } catch (Exception e) {
            Logger2.error(LOG_TAG,ExceptionFormat.format(e, new StringBuilder("setup default remote config data err:")));
        }
    }
}
