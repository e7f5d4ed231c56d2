package flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Drops values while [predicate] holds; once it fails, [collected] is set and every value is forwarded.
 */
class DropWhileCollector<T>(
    val collected: Ref.BooleanRef,
    val downstream: FlowCollector<T>,
    val predicate: suspend (T) -> Boolean,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        when {
            // Once set, the predicate is never called again, even for values it would match.
            collected.element -> downstream.emit(value)
            predicate(value) -> return
            else -> {
                // The first value that fails the predicate is itself forwarded, not dropped.
                collected.element = true
                downstream.emit(value)
            }
        }
    }
}
