/*
 * Forwards fullscreen MRAID ad events from the e_2 interface to a FullscreenCallback, mapping
 * IabError values through ErrorMapper. Each of the three link-opening paths reports a click first.
 * Links open with the adapter's constructor context rather than a view's context. On close, the
 * ad's b flag decides whether the optional measurement session is finished on BackgroundExecutor
 * and whether onAdFinished is reported; onAdClosed follows in every case.
 */
package ad.mraid

import android.content.Context
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.media3.exoplayer.analytics.t0_2
import ad.measurement.MeasurementSession
import ad.measurement.SessionFinishTask
import adapter.FullscreenCallback
import ads.util.BackgroundExecutor
import click.ClickCallback
import consent.PrivacyDialog
import errors.ErrorMapper
import iab.IabError
import io.bidmachine.iab.mraid.d
import io.bidmachine.iab.mraid.e_2
import links.LinkHandler
import privacy.PrivacyPayload

/**
 * closeAction may be null; closing then skips posting the session finish task but still reports
 * finish and close.
 */
internal class MraidAdapter(
    @param:NonNull private val context: Context, @param:NonNull private val adListener: FullscreenCallback,
    @param:Nullable private val closeAction: MeasurementSession?
) : e_2 {

    override fun e(@NonNull mraidAd: d) {
        adListener.onAdLoaded()
    }

    override fun a(@NonNull error: IabError) {
        adListener.onAdLoadFailed(ErrorMapper.map(error))
    }

    override fun b(@NonNull error: IabError) {
        adListener.onAdShowFailed(ErrorMapper.map(error))
    }

    override fun c(@NonNull error: IabError) {
        adListener.onAdExpired()
    }

    override fun onShown() {
        adListener.onAdShown()
    }

    override fun g(@NonNull mraidAd: d, @NonNull privacyBundle: PrivacyPayload) {
        // The context falls through three levels: the view's p() context, then the view's own
        // context, then this adapter's context when the ad has no view.
        var context: Context? = null
        val mraidView = mraidAd.d_3
        if (mraidView != null) {
            val viewContext = mraidView.p()
            context = if (viewContext != null) viewContext else mraidView.context
        }
        // No view is passed to the lookup here, so the context alone decides the activity; a null
        // result drops the privacy dialog.
        context = BackgroundExecutor.findActivityContext(if (context != null) context else this.context, null)
        if (context != null) {
            PrivacyDialog.show(context, privacyBundle)
        }
    }

    override fun d(@NonNull uri: String, @NonNull callback: ClickCallback) {
        adListener.onAdClicked()
        LinkHandler.open(context, uri, androidx.compose.ui.graphics.colorspace.c(callback, 3))
    }

    override fun f(@NonNull uri: String, @NonNull callback: ClickCallback) {
        adListener.onAdClicked()
        val forwarder = androidx.activity.result.a_2(callback, 3)
        val opener = LinkHandler.webOpener
        androidx.compose.animation.f.a(opener, context, uri, forwarder)
    }

    override fun i(@NonNull uri: String, @NonNull callback: ClickCallback) {
        adListener.onAdClicked()
        val forwarder = t0_2(callback, 1)
        val opener = LinkHandler.intentOpener
        androidx.compose.animation.f.a(opener, context, uri, forwarder)
    }

    override fun h(@NonNull mraidAd: d) {
        // When mraidAd.b.get() is false, only onAdClosed fires, so onAdFinished is not reported
        // and the measurement session is not finished.
        if (mraidAd.b.get()) {
            if (closeAction != null) {
                // Finishing the session is posted to BackgroundExecutor before onAdFinished and
                // onAdClosed are reported.
                BackgroundExecutor.post(SessionFinishTask(closeAction))
            }
            adListener.onAdFinished()
        }
        adListener.onAdClosed()
    }
}
