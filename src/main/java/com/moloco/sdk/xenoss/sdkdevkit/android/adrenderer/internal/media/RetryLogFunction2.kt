/*
 * Serves as a two-argument callback whose kindId picks one of two bodies. Kind 0 logs a retry
 * attempt, with the attempt number and the item taken from the r0 argument. Any other kind is one
 * fold step over coroutine context elements. It compares each element with the one stored under
 * the same key in the v_2 target's t, counts the matches and drops to Int.MIN_VALUE on a mismatch.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import com.moloco.sdk.internal.MolocoLogger
import jp.b2_2
import jp.r_2
import jp.v1_2
import ln.r0
import np.v_2
import on.c
import op.w_2
import kotlin.coroutines.CoroutineContext

class RetryLogFunction2(
    val target: Any?, val kindId: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kindId) {

            0 -> {

                first as r0; second as c
                target as ChunkedMediaDownloader

                // DispatchFunction1 kind 0 builds this with a ChunkedMediaDownloader target, and
                // the log tag is fixed.
                MolocoLogger.info(
                    "ChunkedMediaDownloader", "Retry attempt #${first.b} for ${first.a.a}"
                )
                Unit
            }

            else -> {
                // acc is the running count. For example, a context whose two elements both match t
                // folds from 0 to 2.
                var acc = first as Int; val element = second as CoroutineContext.Element

                with(target as v_2) {
                    val key = element.key; val expectedElement = t[key]

                    if (key === v1_2.a_2.b) { /*
                        * Process the job in a special way to keep the collector's child
                        *      invariant.
                        * "Transparent" w_2 jobs are skipped up to their parent;
                        *    any other job must be the collector's own job.
                    */
                        val expectedJob = expectedElement as v1_2?
                        var collectJob = element as v1_2?
                        while (true) {
                            // Climbs from the emitting job through its w_2 ancestors and stops at
                            // null, at the expected job or at a job that is not a w_2.
                            if (collectJob != null && collectJob !== expectedJob &&
                                collectJob is w_2
                            ) collectJob = (b2_2.c_3.get(collectJob) as r_2?)?.parent
                            else break
                        }

                        if (collectJob !== expectedJob) throw
                            IllegalStateException(
                                "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of $collectJob, expected child of $expectedJob.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")

                        // A matching job counts only when one is expected, so null on both sides
                        // leaves acc unchanged.
                        if (expectedJob != null) acc++
                        acc
                    }

                    else if (element !== expectedElement) Int.MIN_VALUE
                    else acc + 1
                }
            }
        }
    }
}
