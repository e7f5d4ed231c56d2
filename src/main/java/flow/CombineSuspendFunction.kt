/*
 * Emits transform applied to values[0] and values[1], so values needs at least two entries.
 */
package flow

import kotlinx.coroutines.flow.FlowCollector

class CombineSuspendFunction(
    val transform: suspend (Any?, Any?) -> Any?,
) {

    suspend operator fun invoke(collector: FlowCollector<Any?>, values: Array<Any?>) {
        collector.emit(transform(values[0], values[1]))
    }
}
