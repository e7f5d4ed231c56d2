/*
 * Runs one of several deferred actions picked by an integer selector, casting a single untyped
 * target to the type each branch needs. Most branches forward one call on the target. Three do
 * their own work: blanking a web view, firing a session timeout at most as allowed by the
 * tracker's state, and moving toolbar children between a visible row and an overflow container so
 * that the row fits its width. Any selector outside 0 to 13 treats the target as an
 * OverflowLayout.
 */
package com.amazon.device.ads

import android.content.Context
import android.view.View
import callbacks.ReloadCallback
import com.lormetix.adn.managers.LormeTixAdSdk
import com.android.client.AndroidSdk
import com.applovin.impl.f4_2
import com.applovin.impl.l4
import com.appsflyer.internal.AFd1ySDK
import com.inmobi.media.M8
import com.inmobi.media.Q5
import com.inmobi.media.ja_2
import com.tiktok.appevents.TTIdentifierFactory
import com.vungle.ads.internal.executor.VungleThreadPoolExecutor
import overflow.OverflowLayout
import session.SessionTracker
import timer.Ticker

class t_2(@JvmField val c_3: Any, @JvmField val b: Int) : Runnable {
    override fun run() {
        when (b) {
            0 -> {
                val webViewHolder = c_3 as u_2
                // Loading about:blank replaces whatever page the view was showing with an empty
                // document.
                webViewHolder.p.loadUrl("about:blank")
            }
            1 -> {
                val reloadRunnable = c_3 as ReloadCallback
                AndroidSdk.P(reloadRunnable)
            }
            2 -> {
                val applovinTask = c_3 as com.applovin.impl.a_2
                applovinTask.b()
            }
            3 -> {
                f4_2.c(c_3 as f4_2)
            }
            4 -> {
                l4.m(c_3 as l4)
            }
            5 -> {
                AFd1ySDK.b(c_3 as AFd1ySDK)
            }
            6 -> {
                com.mbridge.msdk.config.component.common.network.connect.socket.c.a(
                    c_3 as com.mbridge.msdk.config.component.common.network.connect.socket.c
                )
            }
            7 -> {
                TTIdentifierFactory.a(c_3 as Context)
            }
            8 -> {
                VungleThreadPoolExecutor.d(c_3 as VungleThreadPoolExecutor)
            }
            9 -> {
                M8.a(c_3 as Q5)
            }
            10 -> {
                ja_2.a(c_3 as ja_2)
            }
            11 -> {
                (c_3 as io.bidmachine.iab.mraid.v_2).c()
            }
            12 -> {
                (c_3 as LormeTixAdSdk).a()
            }
            13 -> {
                // A null callback makes this branch a no-op. A non-null one must be a
                // SessionTracker.TimeoutCallback, or the cast throws.
                val callback = (c_3 as Ticker).callback
                if (callback != null) {
                    // Outer tracker of the inner timeout callback
                    val tracker = (callback as SessionTracker.TimeoutCallback).`this$0`
                    // onTimerFired is called only when state.update(true) returns true.
                    if (tracker.state.update(true)) {
                        tracker.listener.onTimerFired(tracker)
                    }
                }
            }
            else -> {
                val layout = c_3 as OverflowLayout
                // The branch returns silently if either container is missing.
                val contentParent = layout.contentParent ?: return
                val moreParent = layout.moreParent ?: return
                // Usable width excludes the root's horizontal padding, so a root 1080 wide with 24
                // padding on each side leaves 1032.
                val containerWidth = layout.root.width - layout.root.paddingLeft - layout.root.paddingRight
                // Moves every child of moreParent except its last one back to the front of
                // contentParent. Taking from index count-2 and inserting at 0 keeps their order:
                // [A, B, X] becomes content [A, B, ...] and leaves [X].
                while (moreParent.childCount > 1) {
                    val index = moreParent.getChildCount() - 2
                    val child = moreParent.getChildAt(index)
                    moreParent.removeViewAt(index)
                    contentParent.addView(child, 0)
                }
                if (layout.moreButton != null) {
                    layout.moreButton.visibility = View.GONE
                }
                var totalWidth = OverflowLayout.measureWidth(layout.leadingView)
                // The last child of contentParent is never measured or moved.
                val childCount = contentParent.childCount - 1
                for (i in 0 until childCount) {
                    totalWidth += OverflowLayout.measureWidth(contentParent.getChildAt(i))
                }
                // For example, with a width of 1000, children totalling 1150 and a 100-wide more
                // button, the total becomes 1250. Removing a 200-wide child leaves 1050, and
                // removing a 100-wide child leaves 950, so two children move.
                if (totalWidth > containerWidth) {
                    if (layout.moreButton != null) {
                        layout.moreButton.visibility = View.VISIBLE
                        totalWidth += OverflowLayout.measureWidth(layout.moreButton)
                    }
                    val viewsToRemove = ArrayList<View>()
                    for (i in 0 until childCount) {
                        val child = contentParent.getChildAt(i)
                        totalWidth -= OverflowLayout.measureWidth(child)
                        viewsToRemove.add(child)
                        if (totalWidth <= containerWidth) break
                    }
                    if (!viewsToRemove.isEmpty()) {
                        // The leading children are removed in one call, then each is inserted
                        // before moreParent's last child, which keeps them in order.
                        contentParent.removeViews(0, viewsToRemove.size)
                        for (i in viewsToRemove.indices) {
                            moreParent.addView(
                                viewsToRemove[i],
                                moreParent.childCount - 1
                            )
                        }
                    }
                } else if (layout.hintView != null && layout.hintView.visibility == View.VISIBLE && !layout.hintAnimator.isStarted) {
                    // Any hide animation is cancelled before the hint animation starts, so that
                    // the two do not run at once.
                    layout.hideHintAnimator.cancel()
                    layout.hintAnimator.start()
                }
            }
        }
    }
}
