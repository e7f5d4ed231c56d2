/*
 * Bundles many single-method callback interfaces into one class, where the constructor value b
 * picks the branch taken by the methods that switch on it (invoke and the predicate a). Most of
 * the other overrides ignore b and forward at once to a single external call. The secondary
 * constructors discard their arguments and only fix b, so the branch is set when the object is
 * built. The companion holds static helpers that build strings with StringBuilder, log, or open a
 * Compose group.
 */
package android.support.v4.media

import adanalytics.AdAnalyticsListener

import android.app.UiModeManager
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.platform.LocalDensity
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.exoplayer.drm.DrmSessionManager

import com.facebook.internal.k_2
import com.google.android.gms.internal.ads.zzier
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.inmobi.media.e2_2
import com.vungle.ads.internal.ui.AdActivity

import components.InstanceContainer
import components.InstanceFactory

import crashguard.CrashGuard

import eventutil.ListenerGroup

import featurecontrol.FeatureController

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.impl.a8_2
import io.bidmachine.AdRequest

import kotlin.jvm.internal.Intrinsics

import mediaload.LoadResult

import player.LoadInfo

import playeranalytics.PlaybackAnalyticsListener

import playerutil.ListenerQueue

import providers.ValueProvider

import tokens.TokenResult

import yads.ae2
import yads.be2
import yads.g12
import yads.gk5
import yads.it1
import yads.mx0
import yads.nv3
import yads.rz0
import yads.v40
import yads.z21
import yads.z95
import yads.zd2

class a_2(@JvmField val b: Int) : DoubleFunction, DrmSessionManager.DrmSessionReference, k_2.a_2,
    OnApplyWindowInsetsListener, Continuation<Any?, Any?>, ListenerQueue.Event<Any?>,
    FunctionWithThrowable<Any?, Any?>, ValueProvider, ListenerGroup.Event<Any?>, v40, z95, be2, InstanceFactory {

    /**
     * Identity mapping: the input comes back unchanged, so 0.5 yields 0.5.
     */
    override fun invoke(d: Double): Double = d

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat =
        AdActivity.a(view, insets)

    /**
     * No listener method is called here; the only effect is the cast chosen by b, which throws if
     * obj is of another type or null.
     */
    override fun invoke(obj: Any?) {
        when (this.b) {
            13 -> obj as PlaybackAnalyticsListener
            14 -> obj as PlaybackAnalyticsListener
            17 -> obj as AdAnalyticsListener
            else -> obj as AdAnalyticsListener
        }
    }

    /**
     * A non-UiModeManager argument fails the cast before the helper runs.
     */
    override fun apply(obj: Any?): Any? = a8_2.a(obj as UiModeManager)

    /**
     * A successful task is turned into a completed Task holding the token from its TokenResult; a
     * failed task becomes a failed Task with the same exception, and the !! throws if that
     * exception is null.
     */
    override fun then(task: Task<Any?>): Any? =      if (task.isSuccessful) {
        Tasks.forResult((task.result as TokenResult).getToken())
    } else {
        Tasks.forException<Any?>(task.exception!!)
    }

    override fun e() {
        g12.a()
    }

    /**
     * Releasing does nothing, so repeated calls are harmless.
     */
    override fun release() {}

    override fun provideValue(): Any? = AdRequest.c()

    override fun createInstance(container: InstanceContainer): Any? = FirebaseInstallationsRegistrar.a(container)

    override fun a(group: ViewGroup, ae: ae2, zd: zd2): gk5 = it1(group, ae, zd)

    /**
     * For b of 20, 21 or 22 the argument must be a Long; for every other b it must be a String,
     * otherwise the cast throws.
     */
    override fun a(o: Any?): Boolean {
        return when (this.b) {
            20 -> mx0.b(o as Long)
            21 -> nv3.a(o as Long)
            22 -> rz0.c(o as Long)
            else -> z21.a(o as String)
        }
    }

    /**
     * Both extra arguments are dropped; only i is kept as b.
     */
    constructor(i: Int, o: Any?, o1: Any?) : this(i)

    /**
     * Fixes b at 14 so that invoke takes the PlaybackAnalyticsListener cast; the three arguments
     * are not stored.
     */
    constructor(eventContext: PlaybackAnalyticsListener.EventContext, loadInfo: LoadInfo, loadResult: LoadResult) : this(14)

    /**
     * Fixes b at 17, which selects the AdAnalyticsListener cast in invoke; the arguments are not
     * kept.
     */
    constructor(eventContext: AdAnalyticsListener.EventContext, z: Boolean) : this(17)

    /**
     * Acts only when z is true and CrashGuard is not reporting FeatureController as crashing;
     * enabled is set before start, and any Throwable is handed to CrashGuard instead of
     * propagating.
     */
    override fun e(z: Boolean) {
        if (z) {
            if (!CrashGuard.isCrashing(FeatureController::class.java)) {
                try {
                    FeatureController.enabled = true
                    FeatureController.start()
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(FeatureController::class.java, e)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun b(i: Int, i1: Int, i2: Int): Int = zzier.zzF(i) + i1 + i2

        @JvmStatic
        fun d(composer: Composer, i: Int): Any {
            composer.startReplaceableGroup(i)
            return composer.consume(LocalDensity)
        }

        @JvmStatic
        fun f(l: Long, s: String): String = StringBuilder(s).append(l).toString()

        @JvmStatic
        fun g(s: String?, s1: String, s2: String, e2: e2_2?): String {
            // s is only null-checked, with s1 as the name in the failure message; the result is s2
            // followed by e2, which prints "null" when e2 is null.
            Intrinsics.checkNotNullExpressionValue(s, s1)
            return StringBuilder(s2).append(e2).toString()
        }

        @JvmStatic
        fun h(builder: StringBuilder, s: String?, s1: String?, s2: String?): String {
            // Writes into the caller's builder, so any earlier content stays in the returned
            // string; null arguments append "null".
            builder.append(s)
            builder.append(s1)
            builder.append(s2)
            return builder.toString()
        }

        @JvmStatic
        fun i(i: Int, s: String, s1: String?): StringBuilder = StringBuilder(s).append(i).append(s1)

        @JvmStatic
        fun j(i: Int, i1: Int, s: String?, s1: String?, builder: StringBuilder) {
            // Appends label, value, label, value in that order, so j(1, 2, "x=", ",y=", sb) adds
            // "x=1,y=2" and returns nothing.
            builder.append(s)
            builder.append(i)
            builder.append(s1)
            builder.append(i1)
        }

        @JvmStatic
        fun k(builder: StringBuilder, s: String?, logger: com.applovin.impl.sdk.o_2, s1: String?) {
            // The whole builder content, not only s, is logged under s1.
            builder.append(s)
            logger.a(s1, builder.toString())
        }
    }
}
