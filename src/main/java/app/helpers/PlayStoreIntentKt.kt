package app.helpers

import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * Points the intent at the Play Store activity if it can handle it,
 * otherwise at the first activity that can
 *
 * @param intent - (Intent)
 * @return whether a component was set (Boolean)
 */
internal fun Context.setPlayStoreComponent(intent: Intent): Boolean {
    // Flags 0 also lists matches without the default category.
    val list = packageManager.queryIntentActivities(intent, 0)
    val targetComponent = if (list.isEmpty()) {
        null
    } else {
        val playStoreActivity = list.firstOrNull { info ->
            info.activityInfo.packageName == "com.android.vending"
        }
        // The package manager's list order decides the fallback.
        val fallbackActivity = list.first()
        val targetActivity = playStoreActivity ?: fallbackActivity
        ComponentName(targetActivity.activityInfo.packageName, targetActivity.activityInfo.name)
    }
    // An empty result leaves the intent's component unchanged.
    return if (targetComponent != null) {
        intent.component = targetComponent
        true
    } else {
        false
    }
}
