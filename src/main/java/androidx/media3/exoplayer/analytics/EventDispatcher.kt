/*
 * Bundles an event type with a target and an argument so that one object can act as a listener
 * event, future resolver, task continuation or cancel hook. Each method casts target and argument
 * to the types it needs, which must match how the instance was built. invoke branches on
 * eventType, and the remaining methods ignore it.
 */
package androidx.media3.exoplayer.analytics

import android.os.Handler
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.DecoderCounters
import androidx.work.DirectExecutor
import client.ProcessClient
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.ironsource.T6
import com.ironsource.`U6$a`
import core.ProcessInput
import core.Processor
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import yads.d03
import yads.ge_2
import yads.ie_2
import yads.nh0
import yads.ug0

/**
 * Helper class to simplify dispatching events to AnalyticsListener.
 */
class EventDispatcher(
    val eventType: Int,
    val target: Any,
    val argument: Any
) : ListenerSet.Event<Any>, CallbackToFutureAdapter.Resolver<Any>, T6.a_2.a_3, Continuation<Any, Any>, d03 {
    /**
     * eventType 0 reports onVideoDisabled, 4 passes a String argument, and every other value takes
     * the last branch with the argument cast to ug0.
     */
    override fun invoke(listener: Any) {
        when (eventType) {
            0 -> (listener as AnalyticsListener).onVideoDisabled(
                target as AnalyticsListener.EventTime,
                argument as DecoderCounters
            )
            0x4 -> nh0.a(
                target as ge_2,
                argument as String,
                listener as ie_2
            )
            else -> nh0.d(
                target as ge_2,
                argument as ug0,
                listener as ie_2
            )
        }
    }

    /**
     * task.result throws if the task failed. The processor then runs synchronously on the
     * continuation's thread, and its output is wrapped in an already completed Task.
     */
    override fun then(task: Task<Any>): Any {
        val client = target as ProcessClient
        val result = task.result as Processor
        val options = client.options
        return Tasks.forResult(result.process(argument as ProcessInput, options))
    }

    /**
     * The AtomicBoolean is passed to both the cancellation listener and the runnable. The listener
     * runs on DirectExecutor, on the thread that cancels. Unit is returned as the future's tag.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any {
        val completed = AtomicBoolean(false)
        completer.addCancellationListener(androidx.work.g(completed, 0), DirectExecutor.INSTANCE)
        val r = androidx.work.h_2(completed, completer, argument as Function0<*>, 0)
        (target as Executor).execute(r)
        return Unit
    }

    override fun cancel() {
        `U6$a`.b(target as Handler, argument as Runnable)
    }
}
