/*
 * Returns a lambda that, when invoked, records the milliseconds elapsed since startTimeMs on the
 * response.
 */
package app.http

import android.os.SystemClock
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration

@OptIn(ExperimentalTime::class)
fun TimerStartAction(response: NetworkResponse<Any>, startTimeMs: Long) = {
    if (response.elapsedTime == null) {
        response.elapsedTime = (SystemClock.elapsedRealtime() - startTimeMs).toDuration(DurationUnit.MILLISECONDS)
    }
}
