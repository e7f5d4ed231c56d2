package flow

import kotlin.jvm.internal.Ref

/**
 * Flow that skips upstream values while [transform] returns true and forwards all values after that.
 */
class DropWhileFlow<T>(
    val transform: suspend (T) -> Boolean,
    val upstream: StateFlowCollector<T>,
) : StateFlowCollector<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        // A fresh flag for each collect call, so every collector starts in the dropping phase.
        val collected = Ref.BooleanRef()
        upstream.collect(DropWhileCollector(collected, collector, transform))
    }
}
