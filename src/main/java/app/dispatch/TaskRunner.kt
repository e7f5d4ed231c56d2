/*
 * Packs many small deferred jobs into one Runnable. kind picks a branch, and target and argument
 * are cast to the types that branch expects, so a mismatched pair throws ClassCastException only
 * when run. Most branches hand the pair to a single call. Kind 0 stores the audio service and
 * opens a condition variable, kind 8 applies local view reference changes to an AdUnitController,
 * kind 14 restarts an indexing timer, and the fallback sends custom app events. The guarded
 * branches check CrashReporter first and send any Throwable they catch to it.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.util.Log

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.Dk
import com.inmobi.media.eh_2
import com.inmobi.media.fh_2
import com.ironsource.de_2
import com.ironsource.fe_2
import com.ironsource.je_2
import com.ironsource.re_2
import com.ironsource.se_2
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.MolocoAd

import app.localstore.AdUnitController
import app.localstore.KeyReference
import app.localstore.LocalViewChanges
import app.localstore.TargetData

import java.util.Timer

import kotlin.collections.w_2

import app.indexing.IndexManager

import app.params.PrivacyPayload

import yads.i84
import yads.kr2
import yads.p24
import yads.v6_2
import yads.wo2
import yads.ym3
import yads.zm3
import yads.zw1

import app.appevents.AppEventSender
import app.appevents.AppEventsRouter
import app.audio.AudioCodecEventRelay
import app.crash.CrashReporter
import app.media.ConditionVariable
import app.media.DeviceInfo
import app.util.Assert
import app.adview.AdView2

// Runs one of several deferred actions, selected by [kind].
class TaskRunner(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {
    override fun run() {
        // Any kind outside 0 to 15, negative values included, falls into the else branch, which
        // expects a String target and an event argument.
        when (kind) {
            0 -> {
                target as Context
                argument as ConditionVariable
                // getSystemService may return null, hence the nullable cast. The field is assigned
                // before argument.open(), so anything released by open() finds it already set.
                AudioManagerHolder.audioManager =
                    target.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                argument.open()
            }

            1 -> {
                target as MaxFullscreenAdImpl
                argument as String
                MaxFullscreenAdImpl.c(target, argument)
            }

            2 -> {
                target as com.applovin.impl.mediation.h_2
                argument as Activity
                com.applovin.impl.mediation.h_2.n(target, argument)
            }

            3 -> {
                target as je_2
                argument as de_2
                re_2.j(argument, target)
            }

            4 -> {
                target as je_2
                argument as fe_2
                se_2.a.c(target, argument)
            }

            5 -> {
                target as MolocoUnityShowCallback
                argument as MolocoAd
                target.onAdClicked(argument.adUnitId)
            }

            6 -> {
                target as Dk
                argument as InMobiAdRequestStatus
                Dk.a(target, argument)
            }

            7 -> {
                target as Function1<*, *>
                argument as eh_2
                fh_2.a(target, argument)
            }

            8 -> {
                target as AdUnitController
                argument as ArrayList<LocalViewChanges>

                // Each LocalViewChanges entry is applied in list order. An empty list changes
                // nothing.
                for (viewChanges in argument) {
                    val targetId = viewChanges.targetId
                    val added = viewChanges.added
                    val references = target.localViewReferences
                    for (key in added) {
                        val reference = KeyReference(key, targetId)
                        // insert returns a collection that is assigned back to the field. Each
                        // reference goes into both the by-key and by-target collections, so the
                        // two stay in step.
                        references.referencesByKey = references.referencesByKey.insert(reference)
                        references.referencesByTarget = references.referencesByTarget.insert(reference)
                    }
                    val removed = viewChanges.removed
                    // Removed keys go to the persistence reference delegate in a separate loop,
                    // before any of them is dropped from the in-memory collections.
                    for (key in removed) {
                        target.persistence.getReferenceDelegate().removeReference(key)
                    }
                    for (key in removed) {
                        val reference = KeyReference(key, targetId)
                        references.referencesByKey = references.referencesByKey.remove(reference)
                        references.referencesByTarget = references.referencesByTarget.remove(reference)
                    }
                    // Changes marked fromCache leave the target data alone. Only the others copy
                    // the snapshot version into the limbo-free slot.
                    if (!viewChanges.fromCache) {
                        val targets = target.targetDataByTarget
                        val oldTargetData = targets.get(targetId)
                        // A targetId with no entry in targetDataByTarget fails this assertion, and
                        // its message shows the id in place of %s.
                        Assert.hardAssert(
                            oldTargetData != null,
                            "Can't set limbo-free snapshot version for unknown target: %s",
                            targetId
                        )
                        val snapshotVersion = oldTargetData.snapshotVersion
                        val sequenceNumber = oldTargetData.sequenceNumber
                        val purpose = oldTargetData.purpose
                        val queryTarget = oldTargetData.target
                        val oldTargetId = oldTargetData.targetId
                        val resumeToken = oldTargetData.resumeToken
                        val expectedCount = oldTargetData.expectedCount

                        // The current snapshot version also becomes the last limbo-free one.
                        val updatedTargetData = TargetData(
                            queryTarget,
                            oldTargetId,
                            sequenceNumber,
                            purpose,
                            snapshotVersion,
                            snapshotVersion,
                            resumeToken,
                            expectedCount
                        )

                        // The map entry is replaced even when the cache write below is skipped, so
                        // the in-memory data always carries the new version.
                        targets.put(targetId, updatedTargetData)

                        // The cache is written only when shouldPersistTargetData accepts the
                        // change from the old data to the updated data.
                        if (AdUnitController.shouldPersistTargetData(oldTargetData, updatedTargetData, null)) {
                            target.targetCache.updateTargetData(updatedTargetData)
                        }
                    }
                }
            }

            9 -> {
                target as AudioCodecEventRelay
                val sdkInt = DeviceInfo.sdkInt
                argument as Exception
                // Passes the exception to onAudioCodecError on the listener reached through the
                // relay's player listener.
                target.playerListener.`this$0`.s.onAudioCodecError(argument)
            }

            10 -> {
                target as v6_2
                argument as i84
                i84.a(target, argument)
            }

            11 -> {
                target as HashSet<*>
                argument as kr2
                wo2.c(target, argument)
            }

            12 -> {
                target as ym3
                argument as zm3
                ym3.a(target, argument)
            }

            13 -> {
                target as zw1
                argument as p24
                target.b(argument)
            }

            14 -> {
                target as IndexManager
                argument as IndexManager.IndexingTask
                // When CrashReporter has IndexManager disabled, nothing is scheduled and any
                // earlier timer keeps running.
                if (!CrashReporter.isDisabled(IndexManager::class.java)) {
                    try {
                        try {
                            // Any earlier timer is cancelled and the stored result cleared before
                            // the new timer starts, so target keeps a reference to only one
                            // indexing timer.
                            val previousTimer = target.indexingTimer
                            previousTimer?.cancel()
                            target.indexingResult = null
                            val timer = Timer()
                            // Runs the task at once, then every 1000 ms at a fixed rate on the
                            // Timer's own background thread, until it is cancelled.
                            timer.scheduleAtFixedRate(argument, 0L, 1000L)
                            target.indexingTimer = timer
                        } catch (e: Exception) {
                            Log.e(IndexManager.TAG, "Error scheduling indexing job", e)
                        }
                    } catch (e: Throwable) {
                        CrashReporter.handleThrowable(IndexManager::class.java, e)
                    }
                }
            }

            15 -> {
                target as AdView2
                argument as PrivacyPayload
                val iab = target.privacySheet
                // When no privacy sheet is set, nothing happens.
                iab?.let { privacySheet1 ->
                    privacySheet1.showPrivacySheet(target, argument)
                }
            }

            else -> {
                target as String
                argument as com.facebook.appevents.c
                // There are two guards. A failure inside sendEvents is reported against
                // AppEventSender, and any other failure in the block is reported against
                // AppEventsRouter.
                if (!CrashReporter.isDisabled(AppEventsRouter::class.java)) {
                    try {
                        val sender = AppEventSender.INSTANCE
                        val events = w_2.c(argument)
                        if (!CrashReporter.isDisabled(AppEventSender::class.java)) {
                            try {
                                sender.sendEvents(
                                    AppEventSender.EventType.CUSTOM_APP_EVENTS, target, events
                                )
                            } catch (e: Throwable) {
                                CrashReporter.handleThrowable(AppEventSender::class.java, e)
                            }
                        }
                    } catch (e: Throwable) {
                        CrashReporter.handleThrowable(AppEventsRouter::class.java, e)
                    }
                }
            }
        }
    }
}
