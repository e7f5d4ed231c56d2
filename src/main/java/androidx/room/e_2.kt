/*
 * Casts both target and the argument anew in each branch, so a kind paired with the wrong target
 * or argument type throws ClassCastException. Kind 0 calls a Callable. Kind 1 reads one workspec
 * row by id into a WorkSpec. Kind 2 logs and reports how an inline-install launch was shown. Kinds
 * 3 to 11 hand target and argument to helper functions, and every other kind falls through to the
 * last branch.
 */
package androidx.room

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.transition.TransitionValues
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkTypeConverters

import com.inmobi.media.I2
import com.inmobi.media.xc_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.service_locator.r_2

import handlers.ValueHandler

import yads.b81
import yads.bz4
import yads.cs4
import yads.g62
import yads.g8_2
import yads.hq0
import yads.im2
import yads.k31
import yads.t61
import yads.tj1
import yads.u41
import yads.x32
import yads.x41
import yads.xo0
import yads.zl2

import java.util.concurrent.Callable

// Runs one of several one-argument callbacks, chosen by kind, against target.
class e_2(val target: Any?, val kind: Int) :
    kotlin.jvm.functions.Function1<Any?, Any?> {

  override fun invoke(it: Any?): Any? {
    when (kind) {
      0 -> {
        // The argument is ignored here; the Callable's result is returned as is, and anything it
        // throws propagates to the caller.
        return (target as Callable<*>).call()
      }
      1 -> {
        val id = target as String
        val connection = it as SQLiteConnection
        // The id is bound as a parameter rather than spliced into the SQL text, so any characters
        // in it are passed as data.
        val statement = connection.prepare("SELECT * FROM workspec WHERE id=?")
        // The try/finally closes the statement on every path, including a thrown column lookup or
        // a failed read.
        try {
          // SQLite parameter positions start at 1, so this fills the single ? placeholder.
          statement.bindText(1, id)
          // Every column index is resolved by name once, before stepping, so later reads do not
          // depend on the column order that SELECT * returns; a missing column makes the lookup
          // fail.
          val idIndex = getColumnIndexOrThrow(statement, "id")
          val stateIndex = getColumnIndexOrThrow(statement, "state")
          val workerClassNameIndex = getColumnIndexOrThrow(statement, "worker_class_name")
          val inputMergerClassNameIndex = getColumnIndexOrThrow(statement, "input_merger_class_name")
          val inputIndex = getColumnIndexOrThrow(statement, "input")
          val outputIndex = getColumnIndexOrThrow(statement, "output")
          val initialDelayIndex = getColumnIndexOrThrow(statement, "initial_delay")
          val intervalDurationIndex = getColumnIndexOrThrow(statement, "interval_duration")
          val flexDurationIndex = getColumnIndexOrThrow(statement, "flex_duration")
          val runAttemptCountIndex = getColumnIndexOrThrow(statement, "run_attempt_count")
          val backoffPolicyIndex = getColumnIndexOrThrow(statement, "backoff_policy")
          val backoffDelayDurationIndex = getColumnIndexOrThrow(statement, "backoff_delay_duration")
          val lastEnqueueTimeIndex = getColumnIndexOrThrow(statement, "last_enqueue_time")
          val minimumRetentionDurationIndex = getColumnIndexOrThrow(statement, "minimum_retention_duration")
          val scheduleRequestedAtIndex = getColumnIndexOrThrow(statement, "schedule_requested_at")
          val runInForegroundIndex = getColumnIndexOrThrow(statement, "run_in_foreground")
          val outOfQuotaPolicyIndex = getColumnIndexOrThrow(statement, "out_of_quota_policy")
          val periodCountIndex = getColumnIndexOrThrow(statement, "period_count")
          val generationIndex = getColumnIndexOrThrow(statement, "generation")
          val nextScheduleTimeOverrideIndex = getColumnIndexOrThrow(statement, "next_schedule_time_override")
          val nextScheduleTimeOverrideGenerationIndex =
              getColumnIndexOrThrow(statement, "next_schedule_time_override_generation")
          val stopReasonIndex = getColumnIndexOrThrow(statement, "stop_reason")
          val traceTagIndex = getColumnIndexOrThrow(statement, "trace_tag")
          val backoffOnSystemInterruptionsIndex =
              getColumnIndexOrThrow(statement, "backoff_on_system_interruptions")
          val requiredNetworkTypeIndex = getColumnIndexOrThrow(statement, "required_network_type")
          val requiredNetworkRequestIndex = getColumnIndexOrThrow(statement, "required_network_request")
          val requiresChargingIndex = getColumnIndexOrThrow(statement, "requires_charging")
          val requiresDeviceIdleIndex = getColumnIndexOrThrow(statement, "requires_device_idle")
          val requiresBatteryNotLowIndex = getColumnIndexOrThrow(statement, "requires_battery_not_low")
          val requiresStorageNotLowIndex = getColumnIndexOrThrow(statement, "requires_storage_not_low")
          val triggerContentUpdateDelayIndex = getColumnIndexOrThrow(statement, "trigger_content_update_delay")
          val triggerMaxContentDelayIndex = getColumnIndexOrThrow(statement, "trigger_max_content_delay")
          val contentUriTriggersIndex = getColumnIndexOrThrow(statement, "content_uri_triggers")
          // This stays null, and is what the branch returns, when no row matches the id.
          var workSpec: WorkSpec? = null
          // step() is called once, so only the first matching row is read even if more exist.
          if (statement.step()) {
            val workId = statement.getText(idIndex)
            // State is stored as an integer and mapped back to its enum by WorkTypeConverters.
            val state = WorkTypeConverters.intToState(statement.getLong(stateIndex).toInt())
            val workerClassName = statement.getText(workerClassNameIndex)
            val inputMergerClassName = statement.getText(inputMergerClassNameIndex)
            // Input and output data are stored as blobs and rebuilt with Data.fromByteArray.
            val input = Data.fromByteArray(statement.getBlob(inputIndex))
            val output = Data.fromByteArray(statement.getBlob(outputIndex))
            val initialDelay = statement.getLong(initialDelayIndex)
            val intervalDuration = statement.getLong(intervalDurationIndex)
            val flexDuration = statement.getLong(flexDurationIndex)
            val runAttemptCount = statement.getLong(runAttemptCountIndex).toInt()
            val backoffPolicy = WorkTypeConverters.intToBackoffPolicy(statement.getLong(backoffPolicyIndex).toInt())
            val backoffDelayDuration = statement.getLong(backoffDelayDurationIndex)
            val lastEnqueueTime = statement.getLong(lastEnqueueTimeIndex)
            val minimumRetentionDuration = statement.getLong(minimumRetentionDurationIndex)
            val scheduleRequestedAt = statement.getLong(scheduleRequestedAtIndex)
            // Booleans are stored as integers, and any non-zero value reads as true; a stored 2,
            // for example, gives true.
            val runInForeground = statement.getLong(runInForegroundIndex).toInt() != 0
            val outOfQuotaPolicy =
                WorkTypeConverters.intToOutOfQuotaPolicy(statement.getLong(outOfQuotaPolicyIndex).toInt())
            val periodCount = statement.getLong(periodCountIndex).toInt()
            val generation = statement.getLong(generationIndex).toInt()
            val nextScheduleTimeOverride = statement.getLong(nextScheduleTimeOverrideIndex)
            val nextScheduleTimeOverrideGeneration = statement.getLong(nextScheduleTimeOverrideGenerationIndex).toInt()
            val stopReason = statement.getLong(stopReasonIndex).toInt()
            // trace_tag may be SQL NULL, so isNull is checked before getText and a NULL column
            // yields a Kotlin null.
            val traceTag = if (statement.isNull(traceTagIndex)) null else statement.getText(traceTagIndex)
            // The column is read in three states: NULL stays null, 0 becomes false, and any other
            // number becomes true.
            val backoffOnSystemInterruptionsValue =
                if (statement.isNull(backoffOnSystemInterruptionsIndex)) null
                else statement.getLong(backoffOnSystemInterruptionsIndex).toInt()
            val backoffOnSystemInterruptions =
                if (backoffOnSystemInterruptionsValue == null) null else backoffOnSystemInterruptionsValue != 0
            val requiredNetworkType =
                WorkTypeConverters.intToNetworkType(statement.getLong(requiredNetworkTypeIndex).toInt())
            // The network request is stored as a blob and decoded by WorkTypeConverters.
            val requiredNetworkRequest =
                WorkTypeConverters.toNetworkRequest(statement.getBlob(requiredNetworkRequestIndex))
            val requiresCharging = statement.getLong(requiresChargingIndex).toInt() != 0
            val requiresDeviceIdle = statement.getLong(requiresDeviceIdleIndex).toInt() != 0
            val requiresBatteryNotLow = statement.getLong(requiresBatteryNotLowIndex).toInt() != 0
            val requiresStorageNotLow = statement.getLong(requiresStorageNotLowIndex).toInt() != 0
            val triggerContentUpdateDelay = statement.getLong(triggerContentUpdateDelayIndex)
            val triggerMaxContentDelay = statement.getLong(triggerMaxContentDelayIndex)
            // Content URI triggers come back from a blob as a set.
            val contentUriTriggers =
                WorkTypeConverters.byteArrayToSetOfTriggers(statement.getBlob(contentUriTriggersIndex))
            // The constraint columns are gathered into one Constraints value first, because
            // WorkSpec takes them as a single argument.
            val constraints = Constraints(
                requiredNetworkRequest,
                requiredNetworkType,
                requiresCharging,
                requiresDeviceIdle,
                requiresBatteryNotLow,
                requiresStorageNotLow,
                triggerContentUpdateDelay,
                triggerMaxContentDelay,
                contentUriTriggers,
            )
            // The arguments are positional, so their order must match the WorkSpec constructor
            // exactly; swapping two Long durations would still compile but would store wrong
            // values.
            workSpec = WorkSpec(
                workId,
                state,
                workerClassName,
                inputMergerClassName,
                input,
                output,
                initialDelay,
                intervalDuration,
                flexDuration,
                constraints,
                runAttemptCount,
                backoffPolicy,
                backoffDelayDuration,
                lastEnqueueTime,
                minimumRetentionDuration,
                scheduleRequestedAt,
                runInForeground,
                outOfQuotaPolicy,
                periodCount,
                generation,
                nextScheduleTimeOverride,
                nextScheduleTimeOverrideGeneration,
                stopReason,
                traceTag,
                backoffOnSystemInterruptions,
            )
          }
          // Returning inside try still runs the finally block, so the statement is closed before
          // the value leaves.
          return workSpec
        } finally {
          statement.close()
        }
      }
      2 -> {
        // Kind 2 receives the launch outcome as its argument and the launcher as target.
        val outcome = it as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.i
        val launcher = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.h_2
        // recorder may be null; each branch then only logs and skips building the
        // store_launch_complete event.
        val recorder = launcher.f
        // The outcome is matched against three singleton objects, and any other value throws
        // NoWhenBranchMatchedException.
        when (outcome) {
          com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.i.c.a -> {
            MolocoLogger.info("InlineInstallLauncher", "click_inline_halfsheet_shown")
            if (recorder != null) {
              // A fresh event is built for each call, with the shown-sheet kind stored under the
              // key result.
              val event = com.moloco.sdk.acm.d("store_launch_complete")
              event.a("result", "click_inline_halfsheet_shown")
              recorder.b(event)
            }
            // the success event is fired only once per launcher
            if (launcher.g_3.compareAndSet(false, true)) {
              val successEvent = launcher.d.b_4
              // The flag is already set at this point, so if successEvent is null no success event
              // is sent now or on later calls.
              if (successEvent != null) {
                r_2.b().a(successEvent)
                MolocoLogger.info(
                    "InlineInstallLauncher",
                    "inline_install_success fire this event once: $successEvent",
                )
              }
            } else {
              MolocoLogger.info("InlineInstallLauncher", "inline_install_success already fired")
            }
          }
          // The full-sheet outcome reports its result but never touches the once-only success
          // flag.
          com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.i.a_2.a -> {
            MolocoLogger.info("InlineInstallLauncher", "click_inline_fullsheet_shown")
            if (recorder != null) {
              val event = com.moloco.sdk.acm.d("store_launch_complete")
              event.a("result", "click_inline_fullsheet_shown")
              recorder.b(event)
            }
          }
          // The fallback outcome is handled like the full-sheet one: it logs and records, with no
          // success event.
          com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.i.b.a -> {
            MolocoLogger.info("InlineInstallLauncher", "click_inline_fallback_shown")
            if (recorder != null) {
              val event = com.moloco.sdk.acm.d("store_launch_complete")
              event.a("result", "click_inline_fallback_shown")
              recorder.b(event)
            }
          }
          else -> throw NoWhenBranchMatchedException()
        }
        // Every handled outcome falls through to return Unit, because the branch's work is all
        // side effects.
        return Unit
      }
      3 -> {
        return xc_2.a(target as IntArray, it as I2)
      }
      4 -> {
        return cs4.b(target as TransitionValues, it as IntArray)
      }
      5 -> {
        return hq0.b(target as ValueHandler, it)
      }
      6 -> {
        return im2.b(target as Function0<*>, it as g8_2)
      }
      7 -> {
        return t61.a(target as Function2<*, *, *>, it as Exception)
      }
      8 -> {
        return tj1.a(target as bz4, it as k31)
      }
      9 -> {
        return u41.a(target as x41, it as Long)
      }
      10 -> {
        return x32.a(target as x32, it as Int)
      }
      11 -> {
        return xo0.a(target as kotlin.collections.k_2, it as b81)
      }
      else -> {
        // This branch catches kind 12 and every other unlisted value, including negative ones.
        return zl2.b(target as zl2, it as g62)
      }
    }
  }
}
