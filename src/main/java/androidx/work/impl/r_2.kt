/*
 * Implements a six-argument function type that ignores every argument and returns the fixed
 * schedulers.
 */
package androidx.work.impl

import android.content.Context

import androidx.work.Configuration
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.utils.taskexecutor.TaskExecutor

/**
 * Lambda that creates [Scheduler]s, always returning the given ones.
 */
class r_2(
    @JvmField val schedulers: Array<Scheduler>,
) : zo.q_2<Context, Configuration, TaskExecutor, WorkDatabase, Trackers, Processor, List<Scheduler>> {
    override fun invoke(
        context: Context,
        configuration: Configuration,
        executor: TaskExecutor,
        database: WorkDatabase,
        trackers: Trackers,
        processor: Processor,
    ): List<Scheduler> {
        // toList builds a new list on each call. Callers changing the list do not touch the array,
        // but later writes to the array show up in later calls.
        return schedulers.toList()
    }
}
