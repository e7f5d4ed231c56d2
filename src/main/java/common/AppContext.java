package common;

import android.app.Application;
import android.content.Context;

/**
 * The application context, set once at start by the launcher or a service started on its own, and
 * read by the helpers that run outside an activity.
 */
public final class AppContext {
    private static Application application;

    private AppContext() {
    }

    public static void init(Application app) {
        if (app != null) {
            application = app;
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context get() {
        return application;
    }
}
