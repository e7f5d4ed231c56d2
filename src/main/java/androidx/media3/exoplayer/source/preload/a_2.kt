/*
 * Defers a batch of unrelated callbacks behind one Runnable. The constructor stores a type code, a
 * target and a payload, and run() picks a branch by taskType. Each branch casts target and payload
 * to the types it expects and calls into them. Branches share no state, and the fields never
 * change after construction, so an instance does the same work each time it runs. Whoever builds
 * an instance must pair the code with matching argument types. Each cast is unchecked, so a
 * mismatch throws ClassCastException only when run() executes.
 */
package androidx.media3.exoplayer.source.preload

import ads.AdInstance
import ads.AdRenderer
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.media3.exoplayer.analytics.s1_2
import auth.AccessTokenRefresher
import billing.BillingClientWrapper
import com.lormetix.adn.ads.LormeTixAd
import com.amazon.device.ads.DTBAdActivity
import com.amazon.device.ads.g0_2
import com.amazon.device.ads.n_2
import com.amazon.device.ads.r_2
import com.amazon.device.ads.x1_2
import com.android.client.AndroidSdk
import com.android.client.y_2
import com.applovin.impl.sdk.k_2
import com.applovin.sdk.AppLovinSdk
import com.appsflyer.internal.AFj1sSDK
import com.facebook.AccessToken
import com.google.android.gms.tasks.TaskCompletionSource
import com.ironsource.Ca
import com.unity3d.mediation.LevelPlayAdInfo
import com.vungle.ads.internal.util.ImageLoader
import app.crash.CrashReporter
import events.EventHub
import handlers.EventListener
import metrics.PlaybackStats
import playback.PlaybackCallback
import util.AppPreferences
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import yads.a5_2
import yads.o74
import yads.w4_2
import yads.wm4

// Runs one of several deferred callbacks, selected by taskType.
class a_2(val taskType: Int, val target: Any?, val payload: Any?) : Runnable {

    /**
     * Each taskType from 0 to 14 has its own branch; every other value, including negatives, falls
     * into the else branch and is treated as a PlaybackCallback.
     */
    override fun run() {
        when (taskType) {
            0 -> {
                val owner = target as DefaultPreloadManager
                val argument = payload as PreloadMediaSource
                owner.e.sendEvent(-1, androidx.media3.common.c0(argument, 1))
                owner.b(argument)
            }
            // There are two paths. With a url entry, the ad is shown in a separate activity
            // (two-part expand). Without one, the existing view p is lifted into an overlay on the
            // root view and animated (one-part expand).
            1 -> { // expand
                val owner = target as r_2
                val expandProperties = payload as HashMap<*, *>
                if (expandProperties["url"] as String? != null) {
                    val url = expandProperties["url"] as String?
                    val context = g0_2.b(owner.p)
                    // The extras tell the launched activity which url to load, that it starts
                    // expanded, which controller index it belongs to and that this is a two-part
                    // expand; orientation is added only when the map provides one.
                    val i = Intent(context, DTBAdActivity::class.java)
                    if (url != null) i.putExtra("url", url)
                    i.putExtra("ad_state", "expanded")
                    i.putExtra("cntrl_index", owner.A)
                    i.putExtra("two_part_expand", true)
                    if (expandProperties["orientation"] != null) i.putExtra("orientation", expandProperties["orientation"] as Serializable)
                    context.startActivity(i)
                    owner.e("expand")
                    owner.K(x1_2.EXPANDED)
                    // The shared static list r_2.E holds only a WeakReference, so it does not keep
                    // the owner reachable on its own.
                    r_2.E.add(WeakReference(owner))
                } else {
                    val x = owner.p.x
                    val y = owner.p.y
                    val rootView = g0_2.c(owner.p)
                    // Without a root view there is nowhere to place the overlay: an error is
                    // reported for the expand command, e("expand") is still called, and run()
                    // returns with p left in its original parent.
                    if (rootView == null) {
                        owner.m("expand", "rootview doesn't exist in one part expand")
                        owner.e("expand")
                        return
                    }
                    val twoPartLocation = IntArray(2)
                    owner.p.getLocationInWindow(twoPartLocation)
                    // Parent and layout params are saved in s and z before p is detached, because
                    // after removeView p no longer has a parent to read them from.
                    owner.s = owner.p.parent as ViewGroup
                    owner.z = owner.p.layoutParams
                    owner.s.removeView(owner.p)
                    val rootLocation = IntArray(2)
                    rootView.getLocationInWindow(rootLocation)
                    var rootHeight = rootView.height
                    val rootWidth = rootView.width
                    // B is p's rectangle relative to the root view, e.g. p at window (100, 300)
                    // and root at (0, 50) give x 100 and y 250, with p's current width and height.
                    owner.B = r_2.a_2(
                        twoPartLocation[0] - rootLocation[0],
                        twoPartLocation[1] - rootLocation[1],
                        owner.p.width,
                        owner.p.height
                    )
                    // Expanded size defaults to the full root width and height. The optional
                    // position map overrides each only with a value above zero, after conversion
                    // by g0_2.g. Its width, height and useCustomClose entries must be stored as
                    // Int and Boolean, or the cast throws.
                    var width = rootWidth
                    var useCustomClose = false
                    if (expandProperties.containsKey("position") && expandProperties["position"] is Map<*, *>) {
                        val expandDimensions: Map<*, *> = expandProperties["position"] as Map<*, *>
                        val expandedWidth: Int = if (expandDimensions.containsKey("width")) {
                            expandDimensions["width"] as Int
                        } else {
                            0
                        }
                        if (expandedWidth > 0) width = g0_2.g(expandedWidth)
                        if (expandDimensions.containsKey("height")) {
                            val height: Int = expandDimensions["height"] as Int
                            if (height > 0) rootHeight = g0_2.g(height)
                        }
                        if (expandDimensions.containsKey("useCustomClose")) {
                            useCustomClose = expandDimensions["useCustomClose"] as Boolean
                        }
                    }

                    // The container fills the root view and is brought to the front, and p is
                    // re-added inside it with margins equal to B, so it first appears where it sat
                    // before being detached.
                    val dialog = r_2.b(owner.p.context)
                    dialog.orientation = LinearLayout.VERTICAL
                    owner.t = dialog
                    dialog.setBackgroundColor(Color.TRANSPARENT)
                    rootView.addView(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    val adLayoutParams = ViewGroup.MarginLayoutParams(owner.p.width, owner.p.height)
                    adLayoutParams.leftMargin = owner.B.a
                    adLayoutParams.topMargin = owner.B.b
                    rootView.bringChildToFront(dialog)
                    dialog.addView(owner.p, adLayoutParams)
                    owner.p.x = owner.B.a.toFloat()
                    owner.p.y = owner.B.b.toFloat()
                    // C is the target rectangle, anchored at the root's top-left corner with the
                    // expanded width and height chosen above.
                    owner.C = r_2.a_2(0, 0, width, rootHeight)
                    val widthDp = g0_2.f(width)
                    val heightDp = g0_2.f(rootHeight)
                    // Only when b_4 is set does J receive the expanded size, in the units returned
                    // by g0_2.f, together with p's current on-screen position.
                    if (owner.b_4) {
                        val defaultDimensions = IntArray(2)
                        owner.p.getLocationOnScreen(defaultDimensions)
                        val defaultX: Int = defaultDimensions[0]
                        val defaultY: Int = defaultDimensions[1]
                        owner.J(widthDp, heightDp, defaultX, defaultY)
                    }
                    // ObjectAnimator drives the property by name, so owner must expose a
                    // setAnimationProgress(float) setter. The value runs from 0 to 1 over 500 ms,
                    // and the n_2 listener is invoked on each update with the root width and
                    // useCustomClose.
                    owner.u = ObjectAnimator.ofFloat(owner, "animationProgress", 0F, 1F)
                    owner.u.addUpdateListener(n_2(owner, rootWidth, useCustomClose))
                    owner.u.duration = 500
                    owner.u.start()
                }
            }
            2 -> {
                val owner = target as String
                val argument = payload as String
                AndroidSdk.K(owner, argument)
            }
            3 -> {
                val owner = target as k_2
                val sdkListener = payload as AppLovinSdk.SdkInitializationListener
                k_2.a(owner, sdkListener)
            }
            4 -> {
                val owner = target as AFj1sSDK
                val context = payload as Context
                AFj1sSDK.a(owner, context)
            }
            5 -> {
                val owner = target as LevelPlayAdInfo
                val listener = payload as Ca
                Ca.g(owner, listener)
            }
            6 -> {
                val owner = target as String
                val callback = payload as (Any) -> Unit
                ImageLoader.a(owner, callback)
            }
            7 -> {
                val owner = (target as AdRenderer.Listener).outer.eventDispatcher
                val adInstance = payload as AdInstance
                val handler = owner.handler
                // When the dispatcher has no handler, the ad instance is dropped without notice;
                // otherwise the follow-up work is posted to that handler as an s1_2 task with code
                // 9 instead of running on this thread.
                if (handler != null) {
                    handler.post(s1_2(9, owner, adInstance))
                }
            }
            8 -> {
                val owner = target as AccessTokenRefresher
                val argument = payload as AccessToken.a_2
                owner.refresh(argument)
            }
            9 -> {
                val owner = target as o74
                val adLoadingScreen = payload as wm4
                owner.b(adLoadingScreen)
            }
            10 -> {
                val owner = target as w4_2
                val argument = payload as a5_2
                w4_2.a(owner, argument)
            }
            11 -> {
                val owner = target as com.lormetix.adn.g.a_2
                val ad = payload as LormeTixAd
                owner.d(ad)
            }
            12 -> {
                val taskCompletionSource = target as TaskCompletionSource<Any?>
                val callable: Callable<*> = payload as Callable<*>
                // The callable's value or exception is recorded on the task, so waiters on its
                // Task complete either way. The exception is then also rethrown wrapped in
                // RuntimeException, so the thread running this Runnable sees it too.
                try {
                    taskCompletionSource.setResult(callable.call())
                } catch (e: Exception) {
                    taskCompletionSource.setException(e)
                    throw RuntimeException(e)
                }
            }
            13 -> {
                val owner = target as BillingClientWrapper
                val runnable: y_2 = payload as y_2
                // Once CrashReporter reports this class as crashed, the query is skipped entirely;
                // any Throwable from the query goes to reportCrash instead of propagating.
                if (!CrashReporter.isReported(BillingClientWrapper::class.java)) {
                    try {
                        // ArrayList(owner.purchases) copies the collection, so the query works on
                        // a snapshot that later changes to owner.purchases do not affect.
                        owner.queryPurchaseDetails(ArrayList(owner.purchases), runnable)
                    } catch (e: Throwable) {
                        CrashReporter.reportCrash(BillingClientWrapper::class.java, e)
                    }
                }
            }
            14 -> {
                val owner = target as EventHub
                val listener = payload as EventListener
                owner.dispatch(listener)
            }
            else -> {
                val owner = target as PlaybackCallback
                AppPreferences.sdkVersion
                // The collector is reached through the callback's listener and its outer object,
                // and the payload's stats are reported to it.
                val player = owner.listener.outer
                val listener = payload as PlaybackStats
                player.collector.report(listener)
            }
        }
    }
}
