package flow

import kotlinx.coroutines.flow.FlowCollector

class CombineSuspendFunction(
    val transform: suspend (Any?, Any?) -> Any?,
) {

    /**
     * Only the first two entries of values are used; an array shorter than two throws.
     */
    suspend operator fun invoke(collector: FlowCollector<Any?>, values: Array<Any?>) {
        val t1 = values[0]
        val t2 = values[1]
        val result = transform(t1, t2)
        collector.emit(result)
    }
}
