/*
 * Runs one of four tasks chosen by kind, with three untyped slots cast to that task's types. Kind
 * 0 reads an offline license key set id from a DRM session into a settable future and then
 * releases the session. Kinds 1 and 2 pass their strings and listener to AndroidSdk login and
 * status queries. Any other kind refreshes app settings for an application id: it reads the cached
 * JSON from shared preferences, replaces it with a fresh query response, stores gatekeepers, and,
 * when automatic logging is on, starts activation work. Finally it records SUCCESS or ERROR
 * depending on whether settings for that id are held.
 */
package androidx.media3.exoplayer.drm

import android.app.Application
import android.content.Context
import android.util.Log

import com.android.client.AndroidSdk
import com.android.client.SdkTaskRunnable
import com.facebook.appevents.t_2
import com.facebook.internal.b0

import analytics.AutoEventLogger
import analytics.LifecycleTracker
import app.bridge.StatusCallback
import dispatch.CallbackRunner
import future.BaseValue
import future.SettableValue
import login.LoginResultListener
import ondevice.OnDeviceProcessor
import safety.CrashGuard
import sdk.SdkCore
import sdk.SdkException
import sdk.UserSettings

import org.json.JSONException
import org.json.JSONObject

/**
 * first, second and third are cast according to kind, and their meaning differs from one kind to
 * another.
 */
class q_2(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val kind: Int) : Runnable {
   override fun run() {
      when (this.kind) {
         0 -> {
            @Suppress("UNCHECKED_CAST")
            val future: BaseValue<Any?> = this.second as SettableValue<Any?>
            val session = this.third as DrmSession
            val eventDispatcher = (this.first as OfflineLicenseHelper).eventDispatcher
            // The inner catch sends a failure to the future, and the finally releases the session
            // whether or not reading the id or setting the future throws.
            try {
               try {
                  future.set(session.offlineLicenseKeySetId)
               } catch (e: Throwable) {
                  future.setException(e)
               }
            } finally {
               session.release(eventDispatcher)
            }
         }
         1 -> {
            val listener = this.third as LoginResultListener?
            AndroidSdk.login(this.first as String?, this.second as String?, listener)
         }
         2 -> {
            val callback = this.third as StatusCallback?
            AndroidSdk.queryStatus(this.first as String?, this.second as String?, callback)
         }
         else -> {
            val context = this.first as Context
            val settingsKey = this.second as String
            val applicationId = this.third as String
            // Mode 0 is Context.MODE_PRIVATE.
            val sharedPreferences = context.getSharedPreferences("com.facebook.internal.preferences.APP_SETTINGS", 0)
            var appSettings: com.facebook.internal.m_2? = null
            val settingsString = sharedPreferences.getString(settingsKey, null)
            if (!b0.A(settingsString)) {
               checkNotNull(settingsString)
               var settingsJson: JSONObject?
               try {
                  // Cached JSON that doesn't parse is logged and treated as no cache, so the
                  // refresh below still runs.
                  settingsJson = JSONObject(settingsString)
               } catch (e: JSONException) {
                  b0.E("FacebookSDK", e)
                  settingsJson = null
               }

               if (settingsJson != null) {
                  appSettings = com.facebook.internal.n_2.e(applicationId, settingsJson)
               }
            }

            // The fresh response overwrites the cached string under the same key, but appSettings
            // still comes from the older cached copy, so the update message checked below is the
            // one stored before this run.
            val queryResponse = com.facebook.internal.n_2.a()
            com.facebook.internal.n_2.e(applicationId, queryResponse)
            // apply() writes asynchronously, so a reader on another thread may still see the
            // previous string for a short time.
            sharedPreferences.edit().putString(settingsKey, queryResponse.toString()).apply()
            if (appSettings != null) {
               val updateMessage: String? = appSettings.i
               // The static flag is set before the warning is logged, so each process logs an
               // update message at most once however often this branch runs.
               if (!com.facebook.internal.n_2.g && updateMessage != null && updateMessage.length > 0) {
                  com.facebook.internal.n_2.g = true
                  Log.w(com.facebook.internal.n_2.b, updateMessage)
               }
            }

            val gateKeepers = com.facebook.internal.l_2.a()
            val appContext = SdkCore.getContext()
            val gateKeepersKey = androidx.activity.result.c.d(
                    1, "com.facebook.internal.APP_GATEKEEPERS.%s",
                    "java.lang.String.format(format, *args)", arrayOf<Any?>(applicationId)
            )
            // Gatekeepers go into their own preferences file, separate from the settings file used
            // above.
            appContext.getSharedPreferences("com.facebook.internal.preferences.APP_GATEKEEPERS", 0).edit()
                    .putString(gateKeepersKey, gateKeepers.toString()).apply()
            com.facebook.internal.l_2.d(applicationId, gateKeepers)
            val loggingContext = SdkCore.getContext()
            val sdkAppId = SdkCore.getAppId()
            // Everything before this point runs whatever the logging setting; the block below
            // needs auto logging enabled and an SDK context that is an Application.
            if (UserSettings.isAutoLogEnabled()) {
               if (loggingContext is Application) {
                  val application: Application = loggingContext
                  if (!SdkCore.initialized.get()) {
                     // An uninitialized SDK ends run here with SdkException, so the status set at
                     // the end is skipped as well.
                     throw SdkException("The Facebook sdk must be initialized before calling activateApp")
                  }

                  if (!com.facebook.appevents.b.e) {
                     // When no executor is available yet, k_2.a_2.d() is called first; if one
                     // still isn't available, checkNotNull throws.
                     if (com.facebook.appevents.k_2.b() == null) {
                        com.facebook.appevents.k_2.a_2.d()
                     }

                     val executor = checkNotNull(com.facebook.appevents.k_2.b())
                     executor.execute(SdkTaskRunnable(2))
                  }

                  // Each guarded block is skipped while CrashGuard reports its class disabled, and
                  // any exception inside it goes to CrashGuard and does not stop the steps after
                  // it.
                  if (!CrashGuard.isDisabled(t_2::class.java)) {
                     try {
                        if (!t_2.d.get()) {
                           t_2.a.b()
                        }
                     } catch (e: Throwable) {
                        CrashGuard.handleThrowable(t_2::class.java, e)
                     }
                  }

                  if (!CrashGuard.isDisabled(SdkCore::class.java)) {
                     try {
                        val applicationContext: Context? = application.applicationContext
                        // Without an application context, both executor tasks below are skipped.
                        if (applicationContext != null) {
                           if (!com.facebook.internal.l_2.b("app_events_killswitch", SdkCore.getAppId(), false)) {
                              // Tasks handed to the SDK executor run asynchronously, so they may
                              // finish after run has returned.
                              SdkCore.getExecutor().execute(CallbackRunner(15, applicationContext, sdkAppId))
                           }

                           if (com.facebook.internal.k_2.b(com.facebook.internal.k_2.b.OnDeviceEventProcessing)
                                   && OnDeviceProcessor.isEnabled() && !CrashGuard.isDisabled(OnDeviceProcessor::class.java)) {
                              try {
                                 val processingContext = SdkCore.getContext()
                                 SdkCore.getExecutor().execute(androidx.media3.common.audio.b(16, processingContext, sdkAppId))
                              } catch (e: Throwable) {
                                 CrashGuard.handleThrowable(OnDeviceProcessor::class.java, e)
                              }
                           }
                        }
                     } catch (e: Throwable) {
                        CrashGuard.handleThrowable(SdkCore::class.java, e)
                     }
                  }

                  // Lifecycle tracking starts even when the guarded blocks above failed or were
                  // skipped.
                  LifecycleTracker.startTracking(application, sdkAppId)
               } else {
                  Log.w(
                          AutoEventLogger.TAG,
                          "Automatic logging of basic events will not happen, because FacebookSdk.getApplicationContext() returns object that is not instance of android.app.Application. Make sure you call FacebookSdk.sdkInitialize() from Application class and pass application context."
                  )
               }
            }

            // Status is SUCCESS only when n_2.d has an entry for this application id; otherwise it
            // is ERROR.
            com.facebook.internal.n_2.e.set(
                    if (com.facebook.internal.n_2.d.containsKey(applicationId)) com.facebook.internal.n_2.a_2.SUCCESS
                    else com.facebook.internal.n_2.a_2.ERROR
            )
            com.facebook.internal.n_2.a.g()
         }
      }
   }
}
