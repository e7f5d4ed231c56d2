/*
 * Runs one of six tasks chosen by kind, casting its three slots to that task's types. Kind 0
 * passes a DRM session's error to a future and releases resources when the session has failed.
 * Kind 4 opens a normalized URL and posts the result to a consumer on the main thread. The
 * remaining kinds forward their arguments to a reporting call or to other objects.
 */
package androidx.media3.exoplayer.drm

import android.content.Context

import com.android.client.AndroidSdk
import com.ironsource.Za
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.vungle.ads.internal.load.DefaultAdLoader
import com.vungle.ads.internal.load.`DefaultAdLoader$fetchAdMetadata$1`
import com.vungle.ads.internal.model.Placement
import com.vungle.ads.internal.network.Response

import future.BaseValue
import future.SettableValue
import app.helpers.CallbackRunnable
import app.helpers.MainThread2
import app.helpers.ValueConsumer
import helpers.openUrl
import urls.UrlNormalizer

import yads.b52
import yads.di5
import yads.zg0

class s_2(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val kind: Int) : Runnable {
   override fun run() {
      when (this.kind) {
         0 -> {
            val session = this.second as DrmSession
            @Suppress("UNCHECKED_CAST")
            val future: BaseValue<Any?> = this.third as SettableValue<Any?>
            val helper = this.first as OfflineLicenseHelper
            val drmSessionManager = helper.drmSessionManager
            val eventDispatcher = helper.eventDispatcher
            try {
               // The error is read before anything is released, so the future gets the value the
               // session held at that moment.
               val error = session.error
               // State 1 is the error state.
               if (session.state == 1) {
                  // In the error state both the session and the manager are released; in any other
                  // state this branch leaves both of them held.
                  session.release(eventDispatcher)
                  drmSessionManager.release()
               }
               future.set(error)
            } catch (e: Throwable) {
               // If anything throws, the future fails and both the session and the manager are
               // released, whatever the session's state.
               future.setException(e)
               session.release(eventDispatcher)
               drmSessionManager.release()
            }
         }
         1 -> {
            val third = this.third as String?
            AndroidSdk.reportEvent(this.first as String?, this.second as String?, third)
         }
         2 -> Za.h(this.first as Za?, this.second as LevelPlayAdError?, this.third as LevelPlayAdInfo?)
         3 -> {
            val response = this.third as Response<*>?
            `DefaultAdLoader$fetchAdMetadata$1`.b(this.first as DefaultAdLoader?, this.second as Placement?, response)
         }
         4 -> {
            val context = this.first as Context
            // The URL is normalized before it is opened.
            val url = UrlNormalizer.normalize(this.second as String?)
            val consumer = this.third as ValueConsumer?
            val opened: Boolean = context.openUrl(url)
            // The URL is opened on the calling thread, but the consumer receives the opened result
            // through a post to the main thread.
            MainThread2.post(CallbackRunnable(consumer, opened))
         }
         else -> {
            val request = this.second as b52?
            val listener = this.third as zg0?
            (this.first as di5).b(request, listener)
         }
      }
   }
}
