/*
 * Runs one action per call to run, chosen by the id fixed at construction. Each branch casts
 * target and argument to the types it expects and hands them to one call, so a mismatched id and
 * value pair fails with ClassCastException when run. The instance keeps no state beyond its three
 * fields, so running it again repeats the same action. Branch 0 tells listeners that work
 * finished. Branch 12 counts down a latch after its attempt. Branches 1 and 13 check a held object
 * for null before using it. Any id above 13 reaches the else branch.
 */
package androidx.work.impl

import android.content.Context
import android.database.SQLException
import android.util.Log
import androidx.work.impl.model.WorkGenerationalId

import com.amazon.device.ads.c1_2
import com.amazon.device.ads.j1_2
import com.applovin.impl.n7_2
import com.google.android.gms.ads.LoadAdError
import com.inmobi.media.ci_2
import com.inmobi.media.l1_2
import com.ironsource.de_2
import com.ironsource.environment.thread.IronSourceThreadManager
import com.ironsource.je_2
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity
import com.ironsource.qf_2
import com.ironsource.se_2
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager

import java.util.HashSet
import java.util.concurrent.CountDownLatch

import wl.a0_2

import yads.bm4
import yads.i84
import yads.kr2
import yads.wo2

// Runs one of several small tasks, chosen by [id], on the two captured values.
class c(
    @JvmField val id: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Runnable {
    override fun run() {
        when (id) {
            0 -> {
                val processor = target as Processor
                val workSpecId = argument as WorkGenerationalId
                // The loop runs while holding the monitor of processor.k. Every listener in
                // processor.j gets onExecuted with false as the needs-reschedule flag. A listener
                // that throws stops the ones after it.
                synchronized(processor.k) {
                    for (listener in processor.j) {
                        listener.onExecuted(workSpecId, false)
                    }
                }
            }

            1 -> {
                val measurement = target as j1_2
                val adWebView = argument as m1.g
                val adSession = measurement.b_4
                val severity = p1.b.FATAL
                val category = p1.c.LOG
                // A null session is logged at FATAL severity and the view is left unregistered.
                // Nothing is thrown.
                if (adSession == null) {
                    o1.a_2.b(severity, category, "OMIDSDK Failed to create ad session on register Ad View", null)
                    return
                } else {
                    try {
                        adSession.registerAdView(adWebView)
                        c1_2.h("j1", "OMSDK : Open measurement ad view registered")
                        return
                    } catch (exception: RuntimeException) {
                        o1.a_2.b(severity, p1.c.EXCEPTION, "OMIDSDK Failed to register ad view", exception)
                        return
                    }
                }
            }

            2 -> {
                val context = target as Context
                val value = argument as String
                n7_2.c(context, value)
            }

            3 -> {
                // Here target is the Runnable and argument is the latch.
                val countDownLatch = argument as CountDownLatch
                IronSourceThreadManager.b(target as Runnable, countDownLatch)
            }

            4 -> {
                val testSuiteActivity = target as TestSuiteActivity
                val adView = argument as LevelPlayBannerAdView
                qf_2.c(testSuiteActivity, adView)
            }

            5 -> {
                val owner = target as je_2
                val item = argument as de_2
                se_2.h(item, owner)
            }

            6 -> {
                // argument is the ad id and target is the callback. Success is reported with no
                // further checks.
                val adId = argument as String
                val callback = target as MolocoUnityLoadCallback
                callback.onAdLoadSuccess(adId)
            }

            7 -> {
                val param = argument as String
                val self = target as BiddingBaseManager
                BiddingBaseManager.b(self, param)
            }

            8 -> {
                val owner = target as l1_2
                val ad = argument as ci_2
                l1_2.a(owner, ad)
            }

            9 -> {
                val holder = target as ha.p_2
                val provider = argument as tb.b
                // Locks on holder itself. While holder.b is null, the provider is stored in
                // holder.a without being called. Otherwise provider.get() runs at once and its
                // result is added to holder.b. For example, a provider that arrives before
                // holder.b is set is queued, not invoked.
                synchronized(holder) {
                    val result = holder.b
                    if (result == null) {
                        holder.a.add(provider)
                    } else {
                        result.add(provider.get())
                    }
                }
            }

            10 -> {
                val source = target as i84
                val item = argument as bm4
                i84.a(source, item)
            }

            11 -> {
                val hashSet = target as HashSet<*>
                val action = argument as kr2
                wo2.j(hashSet, action)
            }

            12 -> {
                val queue = target as ta.c
                // The try catches SQLException alone. The countDown below therefore runs after the
                // call chain succeeds, after the type-mismatch warning, or after an SQLException.
                // It is skipped if any other exception escapes.
                try {
                    val transport = queue.h
                    val priority = t5.e_2.HIGHEST
                    // The call chain with HIGHEST priority and the value 1 runs only when the
                    // transport is a w5.t_2. Any other type only leads to the warning.
                    if (transport is w5.t_2) {
                        val context = transport.a.d(priority)
                        w5.u_2.a().d.a(context, 1)
                    } else {
                        val tag = a6.a_2.c("ForcedSender")
                        // Level 5 is Log.WARN, so the message is formatted and written only when
                        // the tag is loggable at warning level.
                        if (Log.isLoggable(tag, 5)) {
                            Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport))
                        }
                    }
                } catch (ignored: SQLException) {
                }
                (argument as CountDownLatch).countDown()
            }

            13 -> {
                val adView = target as vk.d
                val error = argument as a0_2
                val adAdapterListener = adView.k
                // When adView.k is null, the error is dropped without any log.
                if (adAdapterListener != null) {
                    adAdapterListener.e(adView, error)
                }
            }

            else -> {
                // Any id outside 0..13 lands here. The LoadAdError's code and message go into a
                // new om.a_2 built with om.a_2.p, which is then passed with creationCallback.b to
                // creationCallback.c.a.
                val creationCallback = target as zg.e_2.a_2
                val loadError = argument as LoadAdError
                val errorResult = om.a_2(
                    om.a_2.p,
                    loadError.code,
                    loadError.message
                )
                creationCallback.c.a(creationCallback.b, errorResult)
            }
        }
    }
}
