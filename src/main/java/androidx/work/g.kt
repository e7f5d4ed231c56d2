/*
 * Runs one of several unrelated jobs, choosing by mode b_4 and casting the stored target c_3 to
 * that mode's type. Some modes only forward to a static or instance method. Others do real work:
 * setting a flag, re-running an index backfill on a timer, creating the target tables, moving
 * control-bar children between two containers to fit the width, recording clickable text views,
 * and counting down a latch. Mode 9 repeats itself by scheduling a new g for the same task with
 * mode 9.
 */
package androidx.work

import android.app.Activity
import android.view.View

import clicks.ClickRecorder
import clicks.ClickScanner
import clicks.ViewInspector

import com.amazon.device.ads.r_2
import com.inmobi.media.Dk
import com.inmobi.media.a2_2
import com.inmobi.media.hi_2
import com.inmobi.media.l1_2
import com.ironsource.Ee
import com.ironsource.se_2
import com.ironsource.z
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.services.ads.UnityAdsImplementation

import controls.ControlBarLayout

import coroutines.PendingResult

import io.bidmachine.AdCridThreadHandler

import java.util.concurrent.atomic.AtomicBoolean

import presenter.AdPresenter

import privacy.ViewFilter

import safety.CrashGuard

import storage.BackfillRunner
import storage.SchemaMigration

import sync.Countdown

import util.DebugLogger
import util.TaskQueue

import views.RootViews

import yads.mu4
import yads.qe_2
import yads.wl3

class g(val c_3: Any?, val b_4: Int) : Runnable {
    override fun run() {
        when (b_4) {
            0 -> (c_3 as AtomicBoolean).set(true)
            // Open is reported before left-application, both for the same p.
            1 -> (c_3 as r_2).apply {
                r.onAdOpen(p)
                r.onAdLeftApplication(p)
            }

            2 -> se_2.j(c_3 as Ee?)
            3 -> z.f(c_3 as z?)
            4 -> UnityAdsImplementation.b(c_3 as IUnityAdsTokenListener?)
            5 -> Dk.a(c_3 as Dk?)
            6 -> a2_2.d(c_3 as a2_2?)
            7 -> hi_2.a(c_3 as hi_2?)
            8 -> l1_2.b(c_3 as l1_2?)
            9 -> (c_3 as BackfillRunner.Task).apply {
                val runner = `this$0`
                // The transaction result is cast to Int and logged as the count of documents
                // written.
                val documentsWritten = runner.persistence.runTransaction(
                    "Backfill Indexes",
                    androidx.compose.ui.graphics.colorspace.b(runner, 7)
                ) as Int

                DebugLogger.log("IndexBackfiller", "Documents written: %s", documentsWritten)

                // Schedule the next run of this task
                queue.schedule(
                    TaskQueue.TimerType.INDEX_BACKFILL,
                    BackfillRunner.rescheduleDelay,
                    g(this, 9)
                )
            }

            10 -> {
                (c_3 as SchemaMigration).let {
                    val db = it.db
                    // None of these statements uses IF NOT EXISTS, so running them against a
                    // database that already has these tables throws. Each index is created after
                    // its table.
                    db.execSQL("CREATE TABLE targets (target_id INTEGER PRIMARY KEY, canonical_id TEXT, snapshot_version_seconds INTEGER, snapshot_version_nanos INTEGER, resume_token BLOB, last_listen_sequence_number INTEGER,target_proto BLOB)")
                    db.execSQL("CREATE INDEX query_targets ON targets (canonical_id, target_id)")
                    db.execSQL("CREATE TABLE target_globals (highest_target_id INTEGER, highest_listen_sequence_number INTEGER, last_remote_snapshot_version_seconds INTEGER, last_remote_snapshot_version_nanos INTEGER)")
                    db.execSQL("CREATE TABLE target_documents (target_id INTEGER, path TEXT, PRIMARY KEY (target_id, path))")
                    db.execSQL("CREATE INDEX document_targets ON target_documents (path, target_id)")
                }
            }

            11 -> AdCridThreadHandler.a(c_3 as AdCridThreadHandler?)

            12 -> {
                (c_3 as ControlBarLayout).apply {
                    // Nothing happens unless both containers exist.
                    val containerView = container ?: return
                    val closeView = closeContainer ?: return

                    // Usable width excludes the root's horizontal padding; for example, a width of
                    // 1080 with 24 padding on each side gives 1032.
                    val containerWidth = rootView.width - rootView.paddingLeft - rootView.paddingRight

                    // Move all but the last child from the close container back into the container
                    while (closeView.childCount > 1) {
                        // Taking the child just before the last one, and inserting it at position
                        // 0, restores the moved children in their original order. For example, a
                        // close container holding [A, B, X] first moves B, then A, so the
                        // container starts with A, B, and X stays.
                        val idx = closeView.childCount - 2
                        val child = closeView.getChildAt(idx)
                        closeView.removeViewAt(idx)
                        containerView.addView(child, 0)
                    }

                    // Hide close icon view
                    closeIconView?.visibility = View.GONE

                    // Required width is the leading view plus every container child except the
                    // last.
                    var requiredWidth = ControlBarLayout.widthOf(leadingView)
                    // The last child is left out
                    for (index in 0 until containerView.childCount - 1) {
                        requiredWidth += ControlBarLayout.widthOf(containerView.getChildAt(index))
                    }

                    // On overflow the icon's width is added, then children are taken from the
                    // front until the rest fit. For example, a limit of 1000, a required 1200 and
                    // a 50-wide icon give 1250; removing children of 100 and then 200 reaches 950,
                    // so two children are hidden.
                    if (requiredWidth > containerWidth) {
                        closeIconView?.let { icon ->
                            // Show close icon view
                            icon.visibility = View.VISIBLE
                            requiredWidth += ControlBarLayout.widthOf(icon)
                        }

                        val hidden = mutableListOf<View>()
                        // The last child is left out
                        for (index in 0 until containerView.childCount - 1) {
                            val child = containerView.getChildAt(index)
                            requiredWidth -= ControlBarLayout.widthOf(child)
                            hidden.add(child)
                            if (requiredWidth <= containerWidth) break
                        }
                        if (hidden.isNotEmpty()) {
                            // The hidden children are exactly the first hidden.size children,
                            // because the loop collected them from index 0. They go in before the
                            // close container's last child, keeping their order.
                            containerView.removeViews(0, hidden.size)
                            for (view in hidden) {
                                closeView.addView(view, closeView.childCount - 1)
                            }
                        }
                    } else {
                        // When everything fits, the text view's show animation starts only if the
                        // view is visible and that animation is not already running. The hide
                        // animation is cancelled first.
                        textView?.let { view ->
                            if (view.visibility == View.VISIBLE && !showAnimator.isStarted) {
                                hideAnimator.cancel()
                                showAnimator.start()
                            }
                        }
                    }
                }
            }

            13 -> (c_3 as mu4).a()
            14 -> qe_2.a(c_3 as PendingResult?)
            15 -> wl3.a(c_3 as wl3?)
            16 -> (c_3 as com.google.android.exoplayer2.ui.d).n()
            // The presenter passes itself to its callback; there is no call if no callback is set.
            17 -> (c_3 as AdPresenter).callback?.onUpdate(c_3)
            18 -> (c_3 as ClickScanner).apply {
                // The scan is skipped entirely while CrashGuard has this class disabled.
                if (!CrashGuard.isDisabled(ClickScanner::class.java)) {
                    try {
                        val rootView = RootViews.rootViewOf(activityRef.get())
                        val activity: Activity? = activityRef.get()
                        if (rootView != null && activity != null) {
                            for (node in ViewInspector.childViews(rootView) as List<View>) {
                                if (ViewFilter.isExcluded(node)) continue

                                val text = ViewInspector.textOf(node)
                                // Only nodes whose text is non-empty and at most 300 characters
                                // are recorded.
                                if (text.isNotEmpty() && text.length <= 300) {
                                    ClickRecorder.Registry.record(node, rootView, activity.localClassName)
                                }
                            }
                        }
                    } catch (ignored: Exception) {
                        // Failures while scanning views are ignored
                    } catch (th: Throwable) {
                        // Ordinary exceptions are swallowed above; other throwables, such as
                        // errors, are reported to CrashGuard instead.
                        CrashGuard.handle(ClickScanner::class.java, th)
                    }
                }
            }

            else -> (c_3 as Countdown).apply {
                // Under the lock, each run after the countdown finishes has no effect. Otherwise
                // each run decrements remaining: reaching exactly zero completes it, and dropping
                // below zero fails it. For example, remaining 2 completes on the second run.
                synchronized(lock) {
                    if (!finished) {
                        remaining--
                        if (remaining <= 0L) {
                            if (remaining < 0L) fail(IllegalStateException())
                            else complete()
                        }
                    }
                }
            }
        }
    }
}
