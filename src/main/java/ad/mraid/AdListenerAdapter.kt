/*
 * Turns MRAID view events from the r_2 interface into calls on a ViewCallback. Load, show and
 * expiry events go straight through, and IabError values are converted by ErrorMapper before they
 * reach the listener. Each of the three click paths first reports onAdClicked, then hands the URI
 * to a LinkHandler opener along with a wrapper around the ClickCallback. Privacy requests look up
 * an activity from the view and show PrivacyDialog only when one is found.
 */
package ad.mraid

import android.content.Context
import androidx.annotation.NonNull
import adapter.ViewCallback
import ads.util.BackgroundExecutor
import app.callback.CallbackAdapter
import click.ClickCallback
import consent.PrivacyDialog
import errors.ErrorMapper
import iab.IabError
import io.bidmachine.iab.mraid.q_2
import io.bidmachine.iab.mraid.r_2
import links.LinkHandler
import privacy.PrivacyPayload

/*
 * Simple MRAID ad event listener adapter
 */
internal class AdListenerAdapter(@param:NonNull private val adListener: ViewCallback) : r_2 {

    override fun d(@NonNull url: String) {
        // Unused
    }

    override fun f(@NonNull view: q_2) {
        adListener.onAdLoaded(view)
    }

    override fun a(@NonNull adException: IabError) {
        adListener.onAdLoadFailed(ErrorMapper.map(adException))
    }

    override fun b(@NonNull adException: IabError) {
        adListener.onAdShowFailed(ErrorMapper.map(adException))
    }

    override fun c(@NonNull adException: IabError) {
        // The IabError is not passed on, so expiry reaches the listener with no reason attached.
        adListener.onAdExpired()
    }

    override fun h(@NonNull view: q_2, @NonNull privacyBundle: PrivacyPayload) {
        // The context from view.p() is preferred and the view's own context is the fallback; the
        // view itself is also given to the activity lookup.
        val context: Context? = view.p()
        var activity = BackgroundExecutor.findActivityContext(
            if (context != null) context else view.context,
            view
        )
        // When no activity is found, the privacy request is dropped without any callback.
        if (activity != null) {
            PrivacyDialog.show(activity, privacyBundle)
        }
    }

    override fun e(@NonNull view: q_2, @NonNull uri: String, @NonNull callback: ClickCallback) {
        adListener.onAdClicked()
        LinkHandler.open(
            view.context,
            uri,
            androidx.compose.ui.graphics.colorspace.b(callback, 2)
        )
    }

    override fun g(@NonNull view: q_2, @NonNull uri: String, @NonNull callback: ClickCallback) {
        adListener.onAdClicked()
        val context = view.context
        val forwarder = CallbackAdapter(callback, 4)
        // This path uses the intent opener, while i below uses the web opener; both pass the
        // opener, context, URI and wrapped callback to the same helper.
        val opener = LinkHandler.intentOpener
        androidx.compose.animation.f.a(opener, context, uri, forwarder)
    }

    override fun i(@NonNull view: q_2, @NonNull uri: String, @NonNull callback: ClickCallback) {
        adListener.onAdClicked()
        val context = view.context
        val forwarder = androidx.compose.foundation.text2.a_2(callback, 4)
        val opener = LinkHandler.webOpener
        androidx.compose.animation.f.a(opener, context, uri, forwarder)
    }

    override fun onShown() {
        adListener.onAdShown()
    }

    /**
     * Close events are not forwarded to the listener.
     */
    override fun onClose() {}
}
