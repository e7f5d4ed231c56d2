/*
 * Holds the process-wide application Context and a lazily built event uploader. init stores the
 * first usable context it gets. When called with null, as getAppContext does on first use, it
 * falls back to ApplicationFinder, which obtains the Application by reflection on
 * android.app.ActivityThread. Once set, the context is never replaced.
 */
package com.bytedance.sdk.openadsdk.mediation.config;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.tracking.EventContext;
import com.bytedance.sdk.openadsdk.mediation.tsf.report.BatchUploader;
import com.bytedance.sdk.openadsdk.mediation.tsf.report.EventV3Uploader;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import java.lang.reflect.Method;

public class SdkContext {
    @SuppressLint({"StaticFieldLeak"})
    private static volatile Context appContext;

    /**
     * Created on the first getAdapterManager call with appContext as it is at that moment. The
     * field is read directly rather than through getAppContext, so calling before init passes null
     * to the uploader.
     */
    private static volatile BatchUploader<EventContext> adapterManager;

    public static Context getAppContext() {
        if (appContext == null) {
            init(null);
        }
        return appContext;
    }

    public static BatchUploader<EventContext> getAdapterManager() {
        // Double-checked locking on the volatile field means only one uploader is built even when
        // several threads race here.
        if (adapterManager == null) {
            synchronized (SdkContext.class) {
                if (adapterManager == null) {
                    adapterManager = new EventV3Uploader(appContext);
                }
            }
        }
        return adapterManager;
    }

    /**
     * The first non-null context wins and later calls do nothing. A given context is replaced by
     * its application context when one is available, so a passed-in Activity is not kept alive.
     * With null and no Application found, appContext stays null and the next getAppContext call
     * tries again.
     */
    public static synchronized void init(Context context) {
        if (appContext == null) {
            synchronized (SdkContext.class) {
                if (appContext == null) {
                    if (context != null) {
                        appContext = context;
                        Context applicationContext = context.getApplicationContext();
                        if (applicationContext != null) {
                            appContext = applicationContext;
                        }
                        return;
                    }
                    try {
                        Application application = SdkContext.ApplicationFinder.getApplication();
                        if (application != null) {
                            appContext = application;
                        }
                    } catch (Throwable th) {
                        ErrorReporter.report(th, "", "", "", 65, "");
                    }
                }
            }
        }
    }

    // Looks up the current Application through the hidden ActivityThread API.
    public static class ApplicationFinder {
        @SuppressLint({"StaticFieldLeak"})
        private static volatile Application application = null;

        static {
            // Runs once, on first use of ApplicationFinder. If the reflection fails,
            // getActivityThread returns null, the call on it throws, the error is reported and
            // application stays null for the rest of the process.
            try {
                Object obj = ApplicationFinder.getActivityThread();
                application = (Application) obj.getClass().getMethod("getApplication", new Class[0]).invoke(obj, new Object[0]);
            } catch (Throwable th) {
                ErrorReporter.report(th, "", "", "", 106, "");
            }
        }

        public static Application getApplication() {
            return application;
        }

        private static Object getActivityThread() {
            try {
                Class<?> cls = Class.forName("android.app.ActivityThread");
                Method method = cls.getMethod("currentActivityThread");
                method.setAccessible(true);
                return method.invoke(null, new Object[]{});
            } catch (Throwable th) {
                ErrorReporter.report(th, "", "", "", 117, "");
                return null;
            }
        }
    }
}
