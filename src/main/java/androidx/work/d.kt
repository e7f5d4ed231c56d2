/*
 * Completes a future off the caller's thread: attachCompleter only queues an e_2 task on executor
 * b, passing it the completer and the stored values.
 */
package androidx.work

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.MutableLiveData

import java.util.concurrent.Executor

import kotlin.jvm.functions.Function0

class d(
    val b: Executor,
    val c: Tracer?,
    val d: String?,
    val e: Function0<Any?>?,
    val f: MutableLiveData<Any?>?
) : CallbackToFutureAdapter.Resolver<Any?> {
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        b.execute(
            e_2(c, d, e, f, completer, 0)
        )
        // The returned value serves only as the future's debug label.
        return Unit
    }
}
