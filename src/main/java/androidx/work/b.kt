/*
 * Bridges a coroutine launch to a ListenableFuture: the future's completer is handed, together
 * with the block d, to a coroutine started in a scope built from context b with start mode c.
 */
package androidx.work

import androidx.concurrent.futures.CallbackToFutureAdapter

import coroutines.Launcher
import coroutines.ScopeFactory
import coroutines.StartMode
import coroutines.TaskHandle

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2

class b(
    val b: CoroutineContext,
    val c: StartMode?,
    val d: Function2<*, *, *>?
) : CallbackToFutureAdapter.Resolver<Any?> {
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // The job element may be null when context b has none.
        val job: TaskHandle? = b[TaskHandle.Key.instance]
        // DirectExecutor runs the cancellation listener on whichever thread cancels the future.
        completer.addCancellationListener(androidx.core.widget.a_2(job, 1), DirectExecutor.INSTANCE)
        val scope = ScopeFactory.create(b)
        val block = `ListenableFutureKt$launchFuture$1$2`(d, completer, null)
        // CallbackToFutureAdapter uses the returned object only as a debug label for the future.
        return Launcher.launch(scope, null, c, block, 1)
    }
}
