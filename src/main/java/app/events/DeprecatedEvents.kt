/*
 * Keeps deprecation data parsed from the app's settings JSON and uses it to drop deprecated events
 * from outgoing batches. loadDeprecatedEvents fills deprecatedEventNames with the keys flagged
 * is_deprecated_event, and fills deprecatedEvents with the other keys plus their deprecated_param
 * lists. filterDeprecatedEvents reads only the name set, and only while filterEnabled is true.
 * Both methods stop early once CrashReporter holds a report for this object. Only the load is
 * synchronized.
 */
package app.events

import androidx.annotation.RestrictTo
import com.facebook.appevents.c
import com.facebook.internal.b0
import com.facebook.internal.n_2
import app.crash.CrashReporter
import sdk.SdkConfig
import org.json.JSONObject

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object DeprecatedEvents {
    @JvmField
    val deprecatedEvents: ArrayList<DeprecatedEvent> = ArrayList()
    @JvmField
    val deprecatedEventNames = HashSet<String>()
    @JvmField
    var filterEnabled = false

    class DeprecatedEvent(
        var eventName: String,
        var deprecateParams: ArrayList<String>
    )

    @JvmStatic
    fun filterDeprecatedEvents(events: ArrayList<c>) {
        /**
         * When a crash is already reported, the batch passes through unfiltered.
         */
        if (CrashReporter.isReported(DeprecatedEvents::class.java)) {
            return
        }
        try {
            if (!filterEnabled) {
                return
            }
            // Removing through the iterator lets the ArrayList shrink mid-walk; events.remove here
            // would throw ConcurrentModificationException.
            val it = events.iterator()
            while (it.hasNext()) {
                val event = it.next()
                if (deprecatedEventNames.contains(event.e)) {
                    it.remove()
                }
            }
        } catch (t: Throwable) {
            CrashReporter.reportCrash(DeprecatedEvents::class.java, t)
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashReporter.isReported(this@DeprecatedEvents)) {
            return
        }
        try {
            // Missing settings, or a null or empty raw string, return early and keep the
            // previously loaded collections.
            val settings = n_2.h(SdkConfig.getApplicationId(), false) ?: return
            val rawJson = settings.l
            if (rawJson == null || rawJson.isEmpty()) {
                return
            }
            val json = JSONObject(rawJson)
            // Clearing happens only after parsing succeeds, so malformed top-level JSON keeps the
            // old data. For example,
            // {"a":{"is_deprecated_event":true},"b":{"deprecated_param":["x"]}} adds a to the
            // names and b, with its converted params, to deprecatedEvents.
            deprecatedEvents.clear()
            deprecatedEventNames.clear()
            for (key in json.keys()) {
                // A value that is not an object makes getJSONObject throw JSONException, ending
                // the load with the collections partly filled.
                val objectForEvent = json.getJSONObject(key) ?: continue
                val isDeprecatedEvent = objectForEvent.optBoolean("is_deprecated_event")
                if (isDeprecatedEvent) {
                    deprecatedEventNames.add(key)
                    continue
                }
                val deprecatedParams = objectForEvent.optJSONArray("deprecated_param")
                val deprecatedEvent = DeprecatedEvent(key, ArrayList())
                if (deprecatedParams != null) {
                    deprecatedEvent.deprecateParams = b0.g(deprecatedParams)
                }
                deprecatedEvents.add(deprecatedEvent)
            }
        } catch (e: Exception) {
            // Malformed settings are ignored.
        } catch (t: Throwable) {
            // Errors that are not Exceptions, such as OutOfMemoryError, are reported instead of
            // silently dropped.
            CrashReporter.reportCrash(this, t)
        }
    }
}
