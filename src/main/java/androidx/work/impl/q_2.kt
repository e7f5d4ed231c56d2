/*
 * Returns one value per call, chosen by id, from target. Branch 0 clears and re-runs scheduling
 * for a WorkManagerImpl. Branches 1 to 3 trigger listener or publisher actions and return Unit.
 * Ids 4 to 13 forward to static functions. Any other id returns a Context's cache directory.
 */
package androidx.work.impl

import android.content.Context

import androidx.work.impl.background.systemjob.SystemJobScheduler

import com.inmobi.media.ci_2
import com.inmobi.media.gj_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.d1_2
import com.moloco.sdk.publisher.createAdInfo

import yads.am1
import yads.am2
import yads.li1
import yads.nq5
import yads.po0
import yads.rd0
import yads.yo0
import yads.zl2

// Produces one of several values, chosen by [id], from the captured [target].
class q_2(
    @JvmField val target: Any?,
    @JvmField val id: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (id) {
            0 -> {
                val workManagerImpl = target as WorkManagerImpl
                // The order matters. Jobs in every JobScheduler namespace are cancelled first, and
                // then the scheduled state in the database is reset. Because of this, the
                // Schedulers.schedule call sees that work as unscheduled and can submit it again.
                SystemJobScheduler.cancelAllInAllNamespaces(workManagerImpl.applicationContext)
                workManagerImpl.workDatabase.workSpecDao().resetScheduledState()
                Schedulers.schedule(workManagerImpl.configuration, workManagerImpl.workDatabase, workManagerImpl.schedulers)
                return Unit
            }

            1 -> {
                val rewardedInterstitialAdShowListenerImpl = target as com.moloco.sdk.internal.publisher.h_2
                // When f is true, a is called right away with ad info built from e. When f is
                // false, only a log line is written.
                if (rewardedInterstitialAdShowListenerImpl.f) {
                    MolocoLogger.info("RewardedInterstitialAdShowListenerImpl", "onCloseOrSkipButtonShown called - granting reward as skip button is now available (feature flag enabled)")
                    rewardedInterstitialAdShowListenerImpl.a(createAdInfo(rewardedInterstitialAdShowListenerImpl.e))
                } else {
                    MolocoLogger.info("RewardedInterstitialAdShowListenerImpl", "onCloseOrSkipButtonShown called - skip button shown but reward requires user click (feature flag disabled)")
                }
                return Unit
            }

            2 -> {
                val listener = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2
                val mediaRenderEventPublisher = listener.s
                val arg = listener.B
                val pending = mediaRenderEventPublisher.a
                // The pending value is published once and then cleared. A second invoke does
                // nothing until mediaRenderEventPublisher.a is set again.
                if (pending != null) {
                    mediaRenderEventPublisher.c.a(pending, null, arg, listener.k)
                    mediaRenderEventPublisher.a = null
                }
                return Unit
            }

            3 -> {
                // This bare cast smart-casts target so that a() can be called on it. A wrong type
                // throws ClassCastException.
                target as d1_2
                target.a()
                return Unit
            }

            4 -> return ci_2.l(target as String)
            5 -> return gj_2.r(target as gj_2)
            6 -> return am1.a(target as am1)
            7 -> return am2.i(target as am2)
            8 -> return li1.a(target as li1)
            9 -> return nq5.c(target as nq5)
            10 -> return po0.c(target as po0)
            11 -> return rd0.f(target as rd0)
            12 -> return yo0.b(target as yo0)
            13 -> return zl2.h(target as zl2)
            else -> {
                val context = target as Context
                val cacheDir = context.cacheDir
                // A null cacheDir throws IllegalStateException instead of being returned. The
                // mkdirs result is not checked, and it is false when the directory already exists.
                if (cacheDir == null) {
                    throw IllegalStateException("cacheDir == null")
                }
                cacheDir.mkdirs()
                return cacheDir
            }
        }
    }
}
