package download

import kotlin.time.Duration

/**
 * Data about a completed network call.
 *
 * @property executionTime Time spent executing the call.
 * @property headers Headers of the call's response.
 */
data class CallData(
    val executionTime: Duration,
    val headers: Map<String, List<String>>
)
