/*
 * Handles calendar-scheme URIs by building a calendar insert request from the eventJson query
 * parameter and reporting the outcome to an Observer. canHandle checks only the scheme. processUrl
 * passes the decoded parameter to y_2.a, copies the non-null fields of the result into an INSERT
 * intent on the Events content URI, and starts that intent through a chooser from the application
 * context. The callback receives false when no event comes back or the launch throws, and true
 * once startActivity returns.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import app.helpers.Observer
import ads.render.SingleThreadExecutorHolder
import io.bidmachine.iab.mraid.c
import io.bidmachine.iab.mraid.g
import io.bidmachine.iab.mraid.k_2
import io.bidmachine.iab.mraid.y_2
import oh.LogUtils
import xl.CallbackUtils

class CalendarDeeplinkProcessor(
    val urlParser: k_2,
    intentLauncher: SingleThreadExecutorHolder
) : DeeplinkProcessor{

    override fun canHandle(uri: Uri): Boolean {
        // Host, path and query are not checked, so a calendar URI without eventJson still returns
        // true here.
        return "calendar" == uri.scheme
    }

    override fun processUrl(context: Context, uri: Uri, callback: Observer<Boolean>) {
        // A parse failure is treated the same as a missing event
        val mraidCalendarEvent: c? = try {
            val eventJson = Uri.decode(uri.getQueryParameter("eventJson"))
            y_2.a(eventJson)
        } catch (th: Exception) {
            g.a.b("MraidNativeFeatureUrlParser", th)
            null
        }
        if (mraidCalendarEvent == null) {
            LogUtils.logger.log(4, "MraidCalendarDeeplinkProcessor", "processUrl (mraidCalendarEvent is null)")
            CallbackUtils.deliver(false, callback)
            return
        }
        // The application context has no activity task, which is why the chooser below carries
        // FLAG_ACTIVITY_NEW_TASK.
        val applicationContext = context.applicationContext
        val intent = Intent("android.intent.action.INSERT")
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, mraidCalendarEvent.a)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, mraidCalendarEvent.b.time)
        // End time, description, location and recurrence rule are optional, and each extra is only
        // added when its value is non-null.
        val date = mraidCalendarEvent.e
        if (date != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, date.time)
        }
        val str = mraidCalendarEvent.d
        if (str != null) {
            intent.putExtra(CalendarContract.Events.DESCRIPTION, str)
        }
        val str2 = mraidCalendarEvent.c
        if (str2 != null) {
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, str2)
        }
        if (mraidCalendarEvent.f != null) {
            // Maps confirmed to 1 (STATUS_CONFIRMED), cancelled to 2 (STATUS_CANCELED), and any
            // other text, e.g. tentative, to 0 (STATUS_TENTATIVE).
            var eventStatus = 1
            val eventStatus2 = mraidCalendarEvent.f
            if (eventStatus2 != "confirmed") {
                eventStatus = if (eventStatus2 == "cancelled") 2 else 0
            }
            intent.putExtra(CalendarContract.Events.STATUS, eventStatus)
        }
        if (mraidCalendarEvent.g_3 != null) {
            // Maps transparent to 1 (AVAILABILITY_FREE), opaque to 0 (AVAILABILITY_BUSY), and any
            // other value to 2 (AVAILABILITY_TENTATIVE).
            var eventStatus3 = 1
            val eventStatus4 = mraidCalendarEvent.g_3
            if (eventStatus4 != "transparent") {
                eventStatus3 = if (eventStatus4 == "opaque") 0 else 2
            }
            intent.putExtra(CalendarContract.Events.AVAILABILITY, eventStatus3)
        }
        val str3 = mraidCalendarEvent.h
        if (str3 != null) {
            intent.putExtra(CalendarContract.Events.RRULE, str3)
        }
        // The flag is set on the chooser rather than the inner intent, because the chooser is the
        // intent that gets started.
        val createChooser =
            Intent.createChooser(intent, "").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            applicationContext.startActivity(createChooser)
            // True only means the start did not throw, not that the user saved the event.
            CallbackUtils.deliver(true, callback)
        } catch (e: Exception) {
            com.android.volley.toolbox.a_2.n(e)
            CallbackUtils.deliver(false, callback)
        }
    }
}
