/*
 * One class implements many unrelated single-method callback interfaces. Each method forwards to a
 * static helper or constructor, using the stored delegate cast to the type that interface needs.
 * The kind value chooses between branches only inside get, apply and invoke; the other methods
 * ignore it. Callers must pair each kind with a delegate of the matching type, because a mismatch
 * fails with ClassCastException when the method is called, not at construction.
 */
package ads.adapters

import android.content.Context
import android.view.View
import androidx.arch.core.util.Function
import androidx.core.util.Consumer
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.p0
import app.dispatch.FirebaseAppRegistry
import com.applovin.impl.h5_2
import com.applovin.impl.o7_2
import com.applovin.impl.s4_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.norvomex.appsflyer.AppsflyerTrack
import com.norvomex.firebase.FBAuth
import com.unity3d.ads.adplayer.AndroidWebViewContainer
import app.bundle.ComponentFactory
import app.bundle.DependencyContainer
import app.bundle.QualifiedKey
import info.InfoPublisher
import io.bidmachine.BidMachine
import java.util.concurrent.Executor
import loading.LoadOperation
import providers.ValueProvider
import service.StateConsumer
import service.StateController
import sync.SyncGuard
import yads.d03
import yads.d24
import yads.im0
import yads.ow1
import yads.rw1
import yads.x14
import yads.zd2

class ForwardingHandler(private val delegate: Any, private val kind: Int) :
    SyncGuard.CriticalSection,
    Function<Any?, Any?>,
    s4_2.b, com.norvomex.appsflyer.i.b,
    OnCompleteListener<Any>,
    OnApplyWindowInsetsListener,
    ValueProvider, d03, zd2, ComponentFactory {

    /**
     * Kind 8 expects a Boolean delegate and kind 13 a String appended to the gradient message. Any
     * other kind expects a LoadOperation whose label is wrapped; a label of "banner" yields "load
     * (banner)".
     */
    override fun get(): Any? {
        when (kind) {
            8 -> return BidMachine.d(delegate as Boolean)
            13 -> return "Incorrect gradient direction parameter - " + delegate as String
            else -> return "load (" + (delegate as LoadOperation).label + ")"
        }
    }

    /**
     * Reschedules every job in the delegate's job store with the argument 1 and always returns
     * null.
     */
    override fun execute(): Any? {
        val callback = delegate as InitCallback
        for (job in callback.jobStore.getAll()) {
            callback.jobScheduler.schedule(job, 1)
        }
        return null
    }

    /**
     * Builds a StateController from dependencies taken from the container; the delegate is the
     * qualifier key for the Executor lookup, and that result is cast to Executor.
     */
    override fun create(container: DependencyContainer): Any {
        return StateController(
            container.get(Context::class.java),
            container.get(FirebaseAppRegistry::class.java).getKey(),
            container.getProvider(StateConsumer::class.java),
            container.getDeferred(InfoPublisher::class.java),
            container.getQualified(delegate as QualifiedKey) as Executor
        )
    }

    /**
     * Kind 1 treats the delegate as o7_2 and every other kind as p0; the argument must be an h5_2
     * in both cases.
     */
    override fun apply(obj: Any?): Any? {
        when (kind) {
            1 -> return o7_2.e1(delegate as o7_2, obj as h5_2)
            else -> return AppLovinNativeAdImpl.h(delegate as p0, obj as h5_2)
        }
    }

    override fun onComplete(task: Task<Any>) {
        FBAuth.r(delegate as Consumer<*>, task)
    }

    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        return AndroidWebViewContainer.b(
            delegate as AndroidWebViewContainer, v,
            insets
        )
    }

    /**
     * Kind 9 sends to ow1 with an im0 delegate, and all other kinds go to rw1 with an x14
     * delegate; obj must be a d24 either way.
     */
    override fun invoke(obj: Any?) {
        when (kind) {
            9 -> ow1.a(
                delegate as im0, obj as d24
            )
            else -> rw1.e(delegate as x14, obj as d24)
        }
    }

    /**
     * The three-argument a passes its values unchanged to s4_2.c, with the delegate cast to
     * Runnable.
     */
    override fun a(result: Boolean, initValue: Any?, initStatus: Any?) {
        s4_2.c(
            delegate as Runnable, result, initValue,
            initStatus
        )
    }

    /**
     * The no-argument a hands the delegate, cast to AppsflyerTrack, to AppsflyerTrack.j.
     */
    override fun a() {
        AppsflyerTrack.j(delegate as AppsflyerTrack)
    }
}
