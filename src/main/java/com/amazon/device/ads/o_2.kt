/*
 * Runs one of several deferred actions chosen by an integer selector, with a single untyped target
 * object cast to whatever type the chosen branch needs. The target and selector are fixed when the
 * runnable is built, so a mismatched pair only fails with a ClassCastException once run()
 * executes. Most branches forward to one call on the target. A few do real work: sending queued
 * metrics over HTTP, reading notification-delegation settings from the manifest, creating a table,
 * and applying minimal-mode layout to player controls. Any selector outside 0 to 12 treats the
 * target as an AdView2.
 */
package com.amazon.device.ads

import adview.AdView2
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.inmobi.media.a2_2
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.o6_2
import com.ironsource.se_2
import com.rioo.runnersubway.R
import kotlin.jvm.functions.Function0
import persistence.SchemaUpgrader
import player.ControlsLayoutManager
import yads.as3
import yads.cs3
import yads.wl3
import yads.x75
import yads.yd4

class o_2(@JvmField val c: Any, @JvmField val b: Int) : Runnable {
    override fun run() {
        when (b) {
            0 -> {
                val adController = c as r_2
                adController.r.onAdError(adController.p)
            }
            1 -> {
                // Submits queued metrics in order and stops at the first failed submission
                val metricsBatch = c as e1_2.a_2
                c1_2.a("Starting metrics submission..")
                // An explicit iterator is used so entries can be removed while the list is walked.
                // Entries that have not been sent when the loop breaks stay in metricsBatch.a, in
                // their original order.
                val iterator = metricsBatch.a.iterator()
                // Counts every entry visited, including skipped ones, starting at 1, and is used
                // only in log text.
                var sequence = 0
                while (iterator.hasNext()) {
                    val metric = iterator.next() as e1_2
                    sequence++
                    c1_2.a("Starting metrics submission - Sequence $sequence")
                    // An entry without a base URL is removed for good and never retried, and the
                    // loop moves on to the next entry.
                    if (metric.d == null) {
                        iterator.remove()
                        c1_2.a("No metric url found- Sequence $sequence, skipping..")
                        continue
                    }
                    // The URL is the entry's base URL followed by s0.c applied to the entry's
                    // string form.
                    val url = "${metric.d}${s0.c(metric.toString())}"
                    c1_2.a("Metrics URL:$url")
                    try {
                        val request = b1_2(url)
                        request.e = u0_2.d()
                        request.b()
                        // Only status 200 counts as success. Any other code, even another 2xx such
                        // as 204, leaves the entry queued and stops the loop.
                        if (request.d == 200) {
                            c1_2.a("Metrics submitted- Sequence $sequence")
                            iterator.remove()
                            continue
                        }
                        c1_2.a("Metrics submission failed- Sequence $sequence, response invalid")
                    } catch (e: Exception) {
                        c1_2.a("Metrics submission failed- Sequence $sequence, encountered error:$e")
                    }
                    // Reached after a non-200 response or an exception. For example, with three
                    // entries where the second returns 500, only the first is removed and the
                    // second and third wait for a later pass.
                    break
                }
                c1_2.a("Metrics submission thread complete.")
            }
            2 -> {
                val firebaseMessaging = c as FirebaseMessaging
                val context = firebaseMessaging.d
                // Throws a NullPointerException if the messaging instance holds no context.
                val application = context!!.applicationContext
                // Falls back to the original context when it has no application context.
                var applicationContext = application ?: context
                val sharedPreferences = applicationContext.getSharedPreferences("com.google.firebase.messaging", 0)
                // All of the work below is skipped once the preference flag reads true.
                if (!sharedPreferences.getBoolean("proxy_notification_initialized", false)) {
                    // Defaults to true when the manifest has no metadata, lacks the key, or the
                    // package lookup fails.
                    var enableProxyNotifications = true
                    try {
                        applicationContext = context.applicationContext
                        val packageManager = applicationContext.packageManager
                        if (packageManager != null) {
                            val applicationInfo =
                                packageManager.getApplicationInfo(
                                    applicationContext.packageName,
                                    PackageManager.GET_META_DATA
                                )
                            if (applicationInfo != null) {
                                val metaDataBundle = applicationInfo.metaData
                                if (metaDataBundle != null && metaDataBundle.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                    enableProxyNotifications =
                                        applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                                }
                            }
                        }
                    } catch (ignored: PackageManager.NameNotFoundException) {
                    }
                    // Below Android Q, the branch produces only an already-completed task and does
                    // no other work.
                    if (!PlatformVersion.isAtLeastQ()) {
                        Tasks.forResult<Any?>(null as Any?)
                    } else {
                        val taskCompletionSource = TaskCompletionSource<Void>()
                        // Runs v_2 inline on the current thread instead of posting it, and passes
                        // it the resolved flag and the completion source.
                        com.google.firebase.messaging.v_2(context, enableProxyNotifications, taskCompletionSource).run()
                        taskCompletionSource.getTask()
                    }
                }
            }
            3 -> {
                o6_2.d(c as o6_2)
            }
            4 -> {
                se_2.i(c as IronSourceError)
            }
            5 -> {
                a2_2.f(c as a2_2)
            }
            6 -> {
                val collectionDb = c as SchemaUpgrader
                // The composite key lets a given (collection_id, parent) pair be stored only once.
                // Plain CREATE TABLE fails if the table already exists, so this must run only once
                // per database.
                collectionDb.db.execSQL("CREATE TABLE collection_parents (collection_id TEXT, parent TEXT, PRIMARY KEY(collection_id, parent))")
            }
            7 -> {
                val layoutManager = c as ControlsLayoutManager
                val minimalControls = layoutManager.minimalControls
                if (minimalControls != null) {
                    // INVISIBLE keeps the view's layout space when it is hidden, unlike GONE.
                    minimalControls.visibility = if (layoutManager.isMinimalMode) View.VISIBLE else View.INVISIBLE
                }
                val timeBar = layoutManager.timeBar
                if (timeBar != null) {
                    val dimensionPixelSize = layoutManager.playerControlView.resources
                        .getDimensionPixelSize(R.dimen.exo_styled_progress_margin_bottom)
                    val layoutParams = timeBar.layoutParams as ViewGroup.MarginLayoutParams?
                    if (layoutParams != null) {
                        // In minimal mode the time bar sits flush at the bottom; otherwise it gets
                        // the margin from the dimension resource.
                        layoutParams.bottomMargin = if (layoutManager.isMinimalMode) 0 else dimensionPixelSize
                        // Assigning the params back makes the view request a new layout, which
                        // editing the fields alone would not do.
                        timeBar.layoutParams = layoutParams
                    }
                    if (timeBar is io.bidmachine.media3.ui.b) {
                        val bounds = timeBar.b
                        // Minimal mode sets H to true and G to 0. Outside minimal mode, uxState 1
                        // sets G to 0, uxState 3 leaves the bar untouched, and every other state
                        // sets G to 1. Each case cancels a running animator first.
                        if (layoutManager.isMinimalMode) {
                            val animator = timeBar.F
                            if (animator.isStarted) {
                                animator.cancel()
                            }
                            timeBar.H = true
                            timeBar.G = 0.0f
                            timeBar.invalidate(bounds)
                        } else {
                            val uxState = layoutManager.uxState
                            if (uxState == 1) {
                                val animator = timeBar.F
                                if (animator.isStarted) {
                                    animator.cancel()
                                }
                                timeBar.H = false
                                timeBar.G = 0.0f
                                timeBar.invalidate(bounds)
                            } else if (uxState != 3) {
                                val animator = timeBar.F
                                if (animator.isStarted) {
                                    animator.cancel()
                                }
                                timeBar.H = false
                                timeBar.G = 1.0f
                                timeBar.invalidate(bounds)
                            }
                        }
                    }
                }
                // Every shown button is set visible unless minimal mode is on and the button is
                // marked to hide, so leaving minimal mode restores all of them.
                for (view in layoutManager.shownButtons) {
                    view.visibility =
                        if (layoutManager.isMinimalMode && ControlsLayoutManager.shouldHideInMinimalMode(view)) View.INVISIBLE else View.VISIBLE
                }
            }
            8 -> {
                as3.a(c as cs3)
            }
            9 -> {
                wl3.c(c as wl3)
            }
            10 -> {
                x75.b(c as Function0<*>)
            }
            11 -> {
                (c as yd4).a()
            }
            12 -> {
                com.lormetix.adn.q.d.w(c as com.lormetix.adn.q.d)
            }
            else -> {
                // Catches every selector not listed above, including negative ones. Nothing is
                // reported when no listener is set.
                val adView = c as AdView2
                adView.listener?.onShown(adView)
            }
        }
    }
}
