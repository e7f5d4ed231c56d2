/*
 * Turns an optional network response and optional header map into a successful CallData result.
 * Missing inputs get defaults, so this mapping never returns a failure.
 */
package download

import kotlin.jvm.functions.Function2
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import app.http.NetworkResponse

internal class CallDataMapper : Function2<NetworkResponse?, Map<String, List<String>>?, Result<CallData>> {

    companion object {

        val instance = CallDataMapper()
    }

    override operator fun invoke(
        response: NetworkResponse?,
        map: Map<String, List<String>>?
    ): Result<CallData> {
        // A missing response yields a zero-millisecond duration.
        val executionTime = response?.executionTime ?: 0.toDuration(DurationUnit.MILLISECONDS)
        val headers = map ?: emptyMap()
        return Result.success(CallData(executionTime, headers))
    }
}
