/*
 * Computes one value per call, chosen by id, from target and argument. Any id other than 0 or 1
 * treats target as a Context and argument as rd0.
 */
package androidx.work.impl

import android.content.Context

import androidx.work.WorkRequest

import yads.nq5
import yads.pq5
import yads.rd0

// Produces one of several values, chosen by [id], from the two captured values.
class s_2(
    @JvmField val id: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : () -> Any? {
    override fun invoke(): Any? {
        when (id) {
            0 -> {
                val workManagerImpl = target as WorkManagerImpl
                val workRequest = argument as WorkRequest
                // Unpacks the WorkManagerImpl into its processor, database, configuration and
                // schedulers. These go to WorkerUpdater.a with the request's workSpec and tags,
                // and its result is returned.
                return WorkerUpdater.a(workManagerImpl.processor, workManagerImpl.workDatabase, workManagerImpl.configuration, workManagerImpl.schedulers, workRequest.workSpec, workRequest.tags)
            }

            1 -> return nq5.a(target as nq5, argument as pq5)
            else -> return rd0.b(target as Context, argument as rd0)
        }
    }
}
