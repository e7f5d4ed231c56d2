/*
 * Tracks the app's current activity as a weak reference, updated when an activity is created or
 * resumed, and notifies the handler in c when an activity resumes or is destroyed. The weak
 * reference lets a finished activity be garbage collected. a(Context) sets the tracked activity
 * directly by walking down nested ContextWrapper base contexts until it reaches an Activity; it
 * stops without change at a context that is not a ContextWrapper.
 */
package com.amazon.device.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class a_2 implements Application.ActivityLifecycleCallbacks {
	public static a_2 d;

	public WeakReference<Activity> b;

	public u_2 c;

	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		b = new WeakReference<>(activity);
	}

	@Override
	public final void onActivityStarted(Activity activity) {
	}

	@Override
	public final void onActivityResumed(Activity activity) {
		b = new WeakReference<>(activity);
		e_2 lFHandler = c;
		if (lFHandler != null) {
			lFHandler.b();
		}
	}

	@Override
	public final void onActivityPaused(Activity activity) {
	}

	@Override
	public final void onActivityStopped(Activity activity) {
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
		e_2 lFHandler = c;
		if (lFHandler != null) {
			lFHandler.a();
			var activeActivity = b != null ? b.get() : null;
			// Cleared only when the destroyed activity is the tracked one, so destroying a
			// background activity keeps the current one.
			if (activeActivity == activity) {
				b = null;
			}
		}
	}

	public final void a(Context context) {
		if (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				b = new WeakReference<>((Activity) context);
			} else {
				a(((ContextWrapper) context).getBaseContext());
			}
		}
	}
}
