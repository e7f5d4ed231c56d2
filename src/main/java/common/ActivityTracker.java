package common;

import android.app.Activity;

import app.helpers.ActivityHolder;

import java.lang.ref.WeakReference;

/**
 * The activity in front, kept weakly in ActivityHolder. The host sets it when an activity starts
 * and clears it when it stops.
 */
public final class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        ActivityHolder.currentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        WeakReference<Activity> ref = ActivityHolder.currentActivity;
        return ref == null ? null : ref.get();
    }

    public Activity getActivity() {
        return getCurrentActivity();
    }
}
