/*
 * Stores a nullable weak reference to an Activity in one static field.
 */
package app.helpers;

import android.app.Activity;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Nullable;

public final class ActivityHolder {
    
    @Nullable
    public static WeakReference<Activity> currentActivity;
    
}
