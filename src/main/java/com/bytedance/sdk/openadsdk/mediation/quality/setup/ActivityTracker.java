/*
 * Tracks which activity is in the foreground so ad-quality code can fetch it. A singleton
 * registers as the application's lifecycle callback and remembers the last resumed activity
 * through a weak reference. When that reference is empty, it falls back to reading the framework's
 * internal activity records by reflection. The reference is replaced on each resume and cleared
 * only when that same activity is destroyed.
 */
package com.bytedance.sdk.openadsdk.mediation.quality.setup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.mediation.config.SdkContext;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Activity 生命周期追踪 + 当前可见 Activity 查找。
 */
final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Double-checked locking; volatile makes the fully built instance visible to other threads.
     */
    private static volatile ActivityTracker instance;
    /**
     * Weak so the tracker never keeps an activity alive; volatile so a write from the lifecycle
     * callbacks is seen by readers on other threads.
     */
    private volatile WeakReference<Activity> resumedActivityRef = null;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    // 通过反射读取 ActivityThread.mActivities，返回第一个未暂停的 Activity
    private Activity findResumedActivity() {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Object activityThread = clazz.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = clazz.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(activityThread);
            if (activities == null || activities.isEmpty()) return null;
            Class<?> recordClass = null;
            Field pausedField = null;
            // The record class and its paused field are looked up once, from the first record, and
            // reused for the rest. The first record whose paused flag is false wins, so with
            // several unpaused records the map's iteration order decides.
            for (Object record : activities.values()) {
                if (recordClass == null) recordClass = record.getClass();
                if (pausedField == null) pausedField = recordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
            return null;
        } catch (Throwable t) {
            ErrorReporter.report(t, "", "", "", 82, "");
            return null;
        }
    }

    @Nullable
    public Activity getCurrentActivity() {
        WeakReference<Activity> ref = resumedActivityRef;
        if (ref != null) {
            Activity activity = ref.get();
            if (activity != null) return activity;
        }
        // Reached before any resume has been seen, for example when register ran after the
        // activity resumed, or after the remembered activity was collected or destroyed.
        return findResumedActivity();
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        resumedActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        WeakReference<Activity> ref = resumedActivityRef;
        // Compared by identity, so destroying some other activity keeps the current one.
        if (ref != null && ref.get() == activity) {
            resumedActivityRef = null;
        }
    }

    /**
     * 把自己注册到 Application 的 ActivityLifecycleCallbacks。
     */
    public void register() {
        Application app = SdkContext.ApplicationFinder.getApplication();
        // Without an application nothing is registered, and lookups then depend only on
        // reflection.
        if (app != null) {
            app.registerActivityLifecycleCallbacks(this);
        }
    }
}
