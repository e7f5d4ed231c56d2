/*
 * Bundles unrelated callbacks in one Function1 whose invoke casts the argument and two captured
 * values according to kind. Kind 0 reads the workspec rows linked to a name through workname in
 * two passes. The first pass collects ids into two maps. The statement is then reset, and the
 * DAO's b and a get the maps. The second pass builds WorkInfoPojo objects that take each id's
 * lists. Kind 1 turns an h_2 progress value into a position and duration, and advances the
 * renderer's event cursors, next-action state and skip flag. It then stores the value in the
 * captured MutableState. Other kinds call t61.a.
 */
package androidx.work.impl.model

import androidx.collection.ArrayMap
import androidx.compose.runtime.MutableState
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.impl.utils.NetworkRequestCompat
import com.moloco.sdk.internal.MolocoLogger
import yads.a81
import yads.cr
import yads.t61

/**
 * Function object that runs one of several captured bodies, picked by [kind]:
 * 0 loads work infos for a unique work name, 1 handles video playback progress,
 * anything else delegates to [t61].
 */
class WorkSpecQueryAndProgressFunction(
	@JvmField val kind: Int,
	@JvmField val first: Any?,
	@JvmField val second: Any?
) : Function1<Any?, Any?> {
	override fun invoke(o: Any?): Any? {
		val first = this.first
		val second = this.second
		when (kind) {
			0 -> {
				val name = first as String
				val dao = second as WorkSpecDao_Impl
				val _connection = o as SQLiteConnection
				// The getText and getLong indices below follow this column order, with id at 0 and
				// stop_reason at 22. Adding or reordering a column shifts every index after it.
				val _sql: String = "SELECT id, state, output, run_attempt_count, generation, required_network_type, required_network_request, requires_charging, requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)"
				val _stmt: SQLiteStatement = _connection.prepare(_sql)
				try {
					val _argIndex: Int = 1
					_stmt.bindText(_argIndex, name)
					// Both maps are keyed by work id. The containsKey checks keep one entry per
					// id, even if an id shows up on more than one row.
					val _collectionTags: ArrayMap<String, ArrayList<String>> = ArrayMap<String, ArrayList<String>>()
					val _collectionProgress: ArrayMap<String, ArrayList<Data>> = ArrayMap<String, ArrayList<Data>>()
					while (_stmt.step()) {
						val _tmpKey: String = _stmt.getText(0)
						if (!_collectionTags.containsKey(_tmpKey)) {
							_collectionTags.put(_tmpKey, ArrayList<String>())
						}
						val _tmpKey_1: String = _stmt.getText(0)
						if (!_collectionProgress.containsKey(_tmpKey_1)) {
							_collectionProgress.put(_tmpKey_1, ArrayList<Data>())
						}
					}
					// reset rewinds the statement and keeps the bound name, so the second loop
					// steps over the same rows again.
					_stmt.reset()
					// The connection and both maps go to dao.b and dao.a before any pojo is built,
					// because the second pass reads its lists straight out of these maps.
					dao.b(_connection, _collectionTags)
					dao.a(_connection, _collectionProgress)
					val _result: MutableList<WorkSpec.WorkInfoPojo> = ArrayList<WorkSpec.WorkInfoPojo>()
					while (_stmt.step()) {
						val _tmpId: String = _stmt.getText(0)
						val _tmpState: WorkInfo.State = WorkTypeConverters.intToState(_stmt.getLong(1).toInt())
						val _tmpOutput: Data = Data.fromByteArray(_stmt.getBlob(2))
						val _tmpRunAttemptCount: Int = _stmt.getLong(3).toInt()
						val _tmpGeneration: Int = _stmt.getLong(4).toInt()
						val _tmpInitialDelay: Long = _stmt.getLong(14)
						val _tmpIntervalDuration: Long = _stmt.getLong(15)
						val _tmpFlexDuration: Long = _stmt.getLong(16)
						val _tmpBackoffPolicy: BackoffPolicy = WorkTypeConverters.intToBackoffPolicy(_stmt.getLong(17).toInt())
						val _tmpBackoffDelayDuration: Long = _stmt.getLong(18)
						val _tmpLastEnqueueTime: Long = _stmt.getLong(19)
						val _tmpPeriodCount: Int = _stmt.getLong(20).toInt()
						val _tmpNextScheduleTimeOverride: Long = _stmt.getLong(21)
						val _tmpStopReason: Int = _stmt.getLong(22).toInt()
						val _tmpRequiredNetworkType: NetworkType = WorkTypeConverters.intToNetworkType(_stmt.getLong(5).toInt())
						val _tmpRequiredNetworkRequestCompat: NetworkRequestCompat = WorkTypeConverters.toNetworkRequest(_stmt.getBlob(6))
						val _tmpRequiresCharging: Boolean
						// The flag is stored as an integer, and any nonzero value counts as true,
						// not just 1.
						_tmpRequiresCharging = _stmt.getLong(7).toInt() != 0
						val _tmpRequiresDeviceIdle: Boolean
						_tmpRequiresDeviceIdle = _stmt.getLong(8).toInt() != 0
						val _tmpRequiresBatteryNotLow: Boolean
						_tmpRequiresBatteryNotLow = _stmt.getLong(9).toInt() != 0
						val _tmpRequiresStorageNotLow: Boolean
						_tmpRequiresStorageNotLow = _stmt.getLong(10).toInt() != 0
						val _tmpContentTriggerUpdateDelayMillis: Long = _stmt.getLong(11)
						val _tmpContentTriggerMaxDelayMillis: Long = _stmt.getLong(12)
						val _tmpContentUriTriggerSet: Set<Constraints.ContentUriTrigger> = WorkTypeConverters.byteArrayToSetOfTriggers(_stmt.getBlob(13))
						val _tmpConstraints: Constraints = Constraints(_tmpRequiredNetworkRequestCompat,
								_tmpRequiredNetworkType, _tmpRequiresCharging, _tmpRequiresDeviceIdle,
								_tmpRequiresBatteryNotLow, _tmpRequiresStorageNotLow,
								_tmpContentTriggerUpdateDelayMillis, _tmpContentTriggerMaxDelayMillis,
								_tmpContentUriTriggerSet)
						val _tmpKey_2: String = _stmt.getText(0)
						// getValue throws for a missing key. Every id got an entry in the first
						// pass, so each row finds a list, which is empty if nothing was added to
						// it.
						val _tmpTagsCollection: List<String> = _collectionTags.getValue(_tmpKey_2)
						val _tmpKey_3: String = _stmt.getText(0)
						val _tmpProgressCollection: List<Data> = _collectionProgress.getValue(_tmpKey_3)
						val _item: WorkSpec.WorkInfoPojo = WorkSpec.WorkInfoPojo(_tmpId, _tmpState,
								_tmpOutput, _tmpInitialDelay, _tmpIntervalDuration,
								_tmpFlexDuration, _tmpConstraints, _tmpRunAttemptCount, _tmpBackoffPolicy,
								_tmpBackoffDelayDuration, _tmpLastEnqueueTime, _tmpPeriodCount,
								_tmpGeneration, _tmpNextScheduleTimeOverride, _tmpStopReason,
								_tmpTagsCollection, _tmpProgressCollection)
						_result.add(_item)
					}
					return _result
				} finally {
					_stmt.close()
				}
			}
			1 -> {
				val progress = o as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.h_2
				val renderer = first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2
				val isComplete = progress is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.h_2.a_2
				// (current position, total duration)
				val pair: Pair<Int, Int>
				// An a_2 value uses its a as both position and duration, so a=15000 gives (15000,
				// 15000), which is 100 percent. A c value gives position a and duration b_4. A d
				// value gives (0, a).
				if (isComplete) {
					val position = (progress as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.h_2.a_2).a.toInt()
					pair = Pair(position, position)
				} else if (progress is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.h_2.c) {
					pair = Pair(progress.a.toInt(), progress.b_4.toInt())
				} else {
					// The singleton b only updates the captured state and returns, skipping every
					// renderer update. Any other subtype throws NoWhenBranchMatchedException.
					if (progress !is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.h_2.d) {
						if (progress != com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.h_2.b) {
							throw NoWhenBranchMatchedException()
						}
						@Suppress("UNCHECKED_CAST")
						(second as MutableState<Any?>).value = progress
						return Unit
					}
					pair = Pair(0, progress.a.toInt())
				}
				val position = pair.first
				val duration = pair.second
				// The position is stored before the checks below, so it is updated even when event
				// dispatch is skipped.
				renderer.B = position
				// Dispatch is skipped while renderer.A is set, and for d progress, whose position
				// is always 0.
				if (!renderer.A
						&& progress !is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.h_2.d) {
					// The result is a double percent: position 7500 of duration 30000 gives 25.0.
					// A duration of 0 gives NaN or Infinity instead of throwing.
					val percent = position.toDouble() / duration * 100
					val trackingEvents = renderer.y
					// Percentage events reached since the last update
					val progressEvents = trackingEvents.n
					val reachedProgressEvents = ArrayList<com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.o_2>()
					// The scan starts at cursor o and stops at the first event whose threshold b
					// is above the percent, so events must be in ascending order of b. For
					// example, thresholds 25, 50 and 75 with o=0 and a percent of 60 send the
					// first two.
					for (event in progressEvents.subList(trackingEvents.o, progressEvents.size)) {
						if (!(event.b <= percent)) {
							break
						}
						reachedProgressEvents.add(event)
					}
					val progressUrls = reachedProgressEvents.map { it.a }
					val tracker = trackingEvents.k
					val trackingId = renderer.k
					tracker.a(progressUrls, null, position, trackingId)
					// Moving the cursor forward by the number sent keeps each event from being
					// sent again on later updates. In the example above, o becomes 2.
					trackingEvents.o = reachedProgressEvents.size + trackingEvents.o
					// Time-offset events reached since the last update
					val timeEvents = trackingEvents.l
					val reachedTimeEvents = ArrayList<com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.a_2>()
					// The time-offset events use the same cursor scheme with m, but compare each
					// event's b with the position itself instead of with the percent.
					for (event in timeEvents.subList(trackingEvents.m, timeEvents.size)) {
						if (event.b > position) {
							break
						}
						reachedTimeEvents.add(event)
					}
					val timeUrls = reachedTimeEvents.map { it.a }
					tracker.a(timeUrls, null, position, trackingId)
					trackingEvents.m = reachedTimeEvents.size + trackingEvents.m
				}
				val ad = renderer.b
				// The completion steps run only when A is clear. A is then cleared either way, so
				// a set A holds back event dispatch until an a_2 value arrives.
				if (isComplete) {
					if (!renderer.A) {
						renderer.d(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.d.b)
						val completeUrl = ad.e
						if (completeUrl != null) {
							renderer.g.b(completeUrl)
						}
						if (renderer.d_3) {
							renderer.e(false,
									com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.i)
						}
					}
					renderer.A = false
				}
				val playedPercent = position.toDouble() / duration * 100
				val goNext = renderer.z
				val goNextState = goNext.g
				// An a_2 value always gets here, since its position equals its duration.
				if (position >= duration) {
					goNextState.value = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.c.a_2.a_3
				} else {
					val offset = goNext.b
					// With no offset, c_2 is set. A timer starts only while goNext.e is null.
					if (offset == null) {
						goNextState.value = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.c.a_2.c_2
					} else if (goNext.e == null) {
						MolocoLogger.info("LinearGoNextActionImpl", "Starting timer")
						if (offset is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.t_2.a_2) {
							MolocoLogger.info("LinearGoNextActionImpl", "Offset Percents detected")
							val currentPercent = playedPercent.toInt()
							// IntRange(current, offset.a).last is just offset.a, so this is
							// offset.a minus the current percent. It can be negative once the
							// offset is passed, which the coercions below turn into 0.
							val remainingPercent = IntRange(currentPercent, offset.a).last - currentPercent
							// Remaining time in seconds until the offset is reached
							val remainingSeconds = remainingPercent.coerceAtLeast(0) * duration / 100.0 / 1000
							goNext.a(remainingSeconds.coerceAtLeast(0.0).toUInt().toLong())
						} else {
							if (offset !is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.t_2.b) {
								throw NoWhenBranchMatchedException()
							}
							MolocoLogger.info("LinearGoNextActionImpl", "Offset Millis detected")
							// Integer division truncates, so 2500 becomes 2.
							goNext.a(offset.a / 1000L)
						}
					}
				}
				val skip = ad.g
				if (skip != null) {
					val skipOffset = skip.h
					val offsetPosition: Int
					if (skipOffset is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.t_2.a_2) {
						// duration / 100 is integer division. Duration 30050 gives onePercent 300,
						// so an offset of 25 gives 7500.
						val onePercent = duration / 100
						offsetPosition = skipOffset.a * onePercent
					} else {
						// Any other offset type gives 0, which allows a skip from the start.
						offsetPosition = if (skipOffset is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.t_2.b)
							skipOffset.a.toInt()
						else
							0
					}
					// Clamping keeps the offset within 0 to duration, so an offset past the end
					// still becomes reachable when the position reaches the duration.
					val clampedOffset = offsetPosition.coerceIn(IntRange(0, duration))
					val skipWindow = skip.g
					// Skippable once past the offset, and within the window when one is set
					val canSkip: Boolean
					if (skipWindow == null) {
						canSkip = position >= clampedOffset
					} else {
						val start = clampedOffset.toLong()
						val end = skipWindow + start
						val current = position.toLong()
						// The window is inclusive at both ends. Offset 5000 with g 3000 allows
						// skipping at positions 5000 through 8000.
						canSkip = !(start > current || current > end)
					}
					renderer.u.value = canSkip
				}
				@Suppress("UNCHECKED_CAST")
				(second as MutableState<Any?>).value = progress
				return Unit
			}
			else -> {
				// The casts fail with ClassCastException when the captured values or the argument
				// do not have the types t61.a expects.
				return t61.a(first as kotlin.jvm.internal.q0, second as a81, o as cr)
			}
		}
	}
}
