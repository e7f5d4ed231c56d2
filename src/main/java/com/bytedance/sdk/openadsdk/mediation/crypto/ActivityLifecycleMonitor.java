/*
 * Turns Android activity start and stop callbacks into app-level foreground and background events
 * for a single ForegroundListener. A counter of started but not yet stopped activities decides
 * when the events fire, and each start also records the activity in MediationState. register must
 * be called with the listener before events flow; unregister detaches the callbacks but keeps the
 * listener reference.
 */
package com.bytedance.sdk.openadsdk.mediation.crypto;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.config.MediationState;

public class ActivityLifecycleMonitor {

    private ForegroundListener listener;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        // Counts starts minus stops, for example A starts (1, foreground), B starts (2), A stops
        // (1), B stops (0, background), so moving between activities fires nothing.
        private int startedCount = 0;
        @Override
        public void onActivityStarted(Activity activity) {
            MediationState.getInstance().setResumedActivity(activity);
            startedCount++;
            if (startedCount == 1 && listener != null) {
                listener.onForeground();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            if (startedCount == 0 && listener != null) {
                listener.onBackground();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }


        @Override
        public void onActivityResumed(Activity activity) {

        }


        @Override
        public void onActivityPaused(Activity activity) {

        }


        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }


        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public void register(Application application, ForegroundListener listener){
        if (application != null) {
            // The listener is stored before the callbacks are registered, so the first
            // onActivityStarted already sees it.
            this.listener = listener;
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public void unregister(Application application){
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public interface ForegroundListener{
        void onForeground();
        void onBackground();
    }

}
