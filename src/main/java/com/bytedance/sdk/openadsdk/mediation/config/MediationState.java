/*
 * Keeps the process-wide mediation state in one eagerly created singleton: app id and name, the
 * fetched config JSON, network lists, request timeout, ad and scene type, user segment info and
 * the activities used to show ads. Most members are plain getters and setters with no locking;
 * only addDebugLog synchronizes. A few getters fill themselves lazily: the user id and first
 * install time are read from PrefsCache and created and persisted when absent, and the app name
 * falls back to the package's label. Activities are held only through weak references, so this
 * state never keeps one alive.
 */
package com.bytedance.sdk.openadsdk.mediation.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.PAGMUserInfoForSegment;
import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.mediation.thread.ThreadPoolManager;
import com.bytedance.sdk.openadsdk.mediation.crypto.PrefsCache;
import com.bytedance.sdk.openadsdk.mediation.crypto.ToolUtils;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class MediationState {
    public static final Set<String> TEST_PACKAGE_NAMES = new HashSet<String>() {
        {
            add("");
            add("");
        }
    };
    private static final MediationState INSTANCE = new MediationState();

    private int adType;
    private String appId;
    private String appName;
    private JSONObject configJson;
    private boolean debugMode;
    private ArrayList<String> debugLogs;
    /**
     * -1 means not yet loaded. getFirstInstallTime and recordFirstInstallTime use it, and the same
     * value in PrefsCache, as the absent marker.
     */
    private long firstInstallTime = -1;
    private List<String> extraNetworks;
    private int mediationType;
    private int requestTimeout;

    private int sceneType;
    private List<String> supportedNetworks;
    private WeakReference<Activity> requestActivityRef;
    private WeakReference<Activity> topActivityRef;
    private WeakReference<Activity> resumedActivityRef;
    private PAGMUserInfoForSegment userInfo;
    private String userId;

    private MediationState() {
    }

    public static MediationState getInstance() {
        return INSTANCE;
    }

    public String getPlaceholder() {
        return "";
    }

    public boolean isInternationalTestBuild() {
        if ("com.union_test.internationad".equals(ToolUtils.getPackageName2())) {
            return true;
        }
        return false;
    }

    /**
     * Returns the cached id if present, otherwise the one stored in PrefsCache. If neither exists
     * it creates one from the current time in milliseconds, persists it with putString2 and caches
     * it, so later calls and later process starts reuse the same value.
     */
    public String getUserId() {
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }
        String storedId = PrefsCache.getInstance(null, SdkContext.getAppContext()).getUserId();
        userId = storedId;
        if (TextUtils.isEmpty(storedId)) {
            String newId = String.valueOf(System.currentTimeMillis());
            PrefsCache.getInstance(null, SdkContext.getAppContext()).putString2(newId);
            userId = newId;
        }
        return userId;
    }

    // Prefers the request's activity, then the resumed one, then the one passed in as context.
    public Activity getActivity() {
        WeakReference<Activity> requestRef = this.requestActivityRef;
        if (requestRef != null) {
            Activity activity = requestRef.get();
            if (activity != null) {
                return activity;
            }
        }
        WeakReference<Activity> resumedRef = this.resumedActivityRef;
        if (resumedRef != null) {
            Activity resumedActivity = resumedRef.get();
            if (resumedActivity != null) {
                return resumedActivity;
            }
        }
        // The last fallback returns whatever the weak reference holds, so the result can still be
        // null when that activity was collected.
        WeakReference<Activity> topRef = this.topActivityRef;
        if (topRef != null) {
            return topRef.get();
        }
        return null;
    }

    public List<String> getSupportedNetworks() {
        return this.supportedNetworks;
    }

    public List<String> getExtraNetworks() {
        return this.extraNetworks;
    }

    /**
     * Caches the looked-up label in appName. Because getAppLabel returns an empty string on
     * failure, an empty label is looked up again on the next call rather than kept.
     */
    public String getAppName() {
        String str;
        if (TextUtils.isEmpty(this.appName)) {
            str = getAppLabel(SdkContext.getAppContext());
        } else {
            str = this.appName;
        }
        this.appName = str;
        return str;
    }

    /**
     * True only when the host app's package name matches the test package and the configured app
     * id is also in TEST_PACKAGE_NAMES. getPpeInfo depends on this.
     */
    public boolean isTestApp() {
        return "com.union_test.internationad".equals(SdkContext.getAppContext().getPackageName()) && TEST_PACKAGE_NAMES.contains(this.appId);
    }

    public int getMediationType() {
        return this.mediationType;
    }

    public ArrayList<String> getDebugLogs() {
        return this.debugLogs;
    }

    public String getAppId() {
        return this.appId;
    }

    public PAGMUserInfoForSegment getUserInfo() {
        return this.userInfo;
    }

    public int getAdType() {
        return this.adType;
    }

    public int getRequestTimeout() {
        return this.requestTimeout;
    }

    public boolean isTestPackage() {
        return TEST_PACKAGE_NAMES.contains(this.appId);
    }

    /**
     * Returns null for any app that is not the test app, and also when reading the pagm_ppe_info
     * preferences throws, after reporting the error.
     */
    public String getPpeInfo() {
        if (isTestApp()) {
            try {
                return PrefsCache.getInstance("pagm_ppe_info", SdkContext.getAppContext()).getString("");
            } catch (Exception e) {
                ErrorReporter.report(e, "", "", "", 121, "");
                return null;
            }
        }
        return null;
    }

    public int getSceneType() {
        return this.sceneType;
    }

    public JSONObject getConfigJson() {
        return this.configJson;
    }

    public void setRequestTimeout(int timeout) {
        this.requestTimeout = timeout;
    }

    /**
     * Runs on the init thread pool, so the caller does not wait for the preference write. The
     * value is stored only when PrefsCache has no first_install_time yet, which makes the first
     * recorded time permanent. If getFirstInstallTime has already written the current time, this
     * later call changes nothing.
     */
    public void recordFirstInstallTime(final long installTime) {
        ThreadPoolManager.executeInit(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    PrefsCache prefs = MediationConfigManager.getInstance().getConfigProvider().getPrefsCache();
                    if (prefs != null && prefs.getLong("first_install_time", -1L) == -1) {
                        MediationState.this.firstInstallTime = installTime;
                        prefs.putLong2("first_install_time", MediationState.this.firstInstallTime);
                    }
                } catch (Exception e) {
                    ErrorReporter.report(e, "", "", "", 82, "");
                }
            }
        });
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * Serves the cached value when set. Otherwise it reads first_install_time from PrefsCache and,
     * when that is absent, stores the current time so the same value is returned from then on.
     * Returns 0 when no PrefsCache is available or reading fails, without caching, so a later call
     * tries again.
     */
    public long getFirstInstallTime() {
        long cachedTime = this.firstInstallTime;
        if (cachedTime != -1) {
            return cachedTime;
        }
        try {
            PrefsCache prefs = MediationConfigManager.getInstance().getConfigProvider().getPrefsCache();
            if (prefs != null) {
                long storedTime = prefs.getLong("first_install_time", -1L);
                if (storedTime == -1) {
                    storedTime = System.currentTimeMillis();
                    prefs.putLong2("first_install_time", storedTime);
                }
                this.firstInstallTime = storedTime;
                return storedTime;
            }
        } catch (Exception e) {
            ErrorReporter.report(e, "", "", "", 107, "");
        }
        return 0L;
    }

    public boolean isLimited() {
        return false;
    }

    /**
     * Flag 128 is PackageManager.GET_META_DATA. Any failure, including a missing package, is
     * reported and yields an empty string.
     */
    private String getAppLabel(Context context) {
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            return (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 128));
        } catch (Throwable th) {
            ErrorReporter.report(th, "", "", "", 169, "");
            return "";
        }
    }

    /**
     * Locks on the class object, so all threads share one lock. The list is created on the first
     * log, which is why getDebugLogs returns null until then.
     */
    public void addDebugLog(String log) {
        synchronized (MediationState.class) {
            if (this.debugLogs == null) {
                this.debugLogs = new ArrayList<>();
            }
            this.debugLogs.add(log);
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    // Unless silent, a changed segment triggers a re-report of the init status.
    public void setUserInfo(PAGMUserInfoForSegment newUserInfo, boolean silent) {
        if (!silent) {
            PAGMUserInfoForSegment currentUserInfo = this.userInfo;
            // Two nulls count as unchanged, and a null on one side only counts as changed;
            // otherwise equals decides. Example: replacing null with a segment leaves unchanged
            // false, stores the new value, then calls reportInitStatus(1).
            boolean unchanged = false;
            if (currentUserInfo == null && newUserInfo == null) {
                unchanged = true;
            } else if (currentUserInfo != null && newUserInfo != null) {
                unchanged = currentUserInfo.equals(newUserInfo);
            }
            this.userInfo = newUserInfo;
            if (!unchanged) {
                AdnInitManager.getInstance().reportInitStatus(1);
                return;
            }
            return;
        }
        this.userInfo = newUserInfo;
    }

    public void setExtraNetworks(List<String> list) {
        this.extraNetworks = list;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setConfigJson(JSONObject configJson) {
        this.configJson = configJson;
    }

    public void setSupportedNetworks(List<String> list) {
        this.supportedNetworks = list;
    }

    public void setResumedActivity(Activity activity) {
        this.resumedActivityRef = new WeakReference<>(activity);
    }

    /**
     * A null request leaves the previous reference in place. Otherwise the request's own weak
     * reference is stored as it is rather than wrapped anew.
     */
    public void setRequestActivity(PAGRequest request) {
        if (request == null) {
            return;
        }
        this.requestActivityRef = request.getContext();
    }

    /**
     * Contexts that are not Activities, such as the application context, are ignored and leave the
     * previous top activity in place.
     */
    public void setTopActivity(Context context) {
        if (context instanceof Activity) {
            this.topActivityRef = new WeakReference<>((Activity) context);
        }
    }

    public void setMediationType(int mediationType) {
        this.mediationType = mediationType;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
