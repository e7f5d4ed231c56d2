/*
 * Holds three untyped arguments and a branch index, and on invoke casts them to the types the
 * chosen branch needs. Branch 0 deletes rows through a database handle. Branch 1 runs a raw query
 * over a connection and maps each row to a work-info record carrying per-id tag and progress
 * lists. Branch 2 writes headers onto its argument, and every other index forwards to rj3.a. The
 * secondary constructor selects branch 2, and pairing an index with the wrong argument types fails
 * at the cast.
 */
package androidx.room.support

import android.os.Build
import androidx.collection.ArrayMap
import androidx.room.RoomRawQuery
import androidx.room.util.SQLiteStatementUtil
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.impl.model.RawWorkInfoDao_Impl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkTypeConverters
import androidx.work.impl.utils.NetworkRequestCompat
import com.moloco.sdk.internal.services.m0_2
import com.moloco.sdk.internal.services.x_2
import com.moloco.sdk.publisher.MediationInfo
import yads.qy1
import yads.rj3

/**
 * Runs one of several one-argument lambda bodies, chosen by [index].
 */
class c(
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
    @JvmField val thirdArg: Any?,
    @JvmField val index: Int
) : Function1<Any?, Any?> {
    /**
     * Drops initApi and stores deviceInfo, mediationInfo and appInfo as firstArg, secondArg and
     * thirdArg with index 2, so invoke reads mediationInfo from secondArg and appInfo from
     * thirdArg.
     */
    constructor(
        initApi: com.moloco.sdk.internal.services.init.g,
        deviceInfo: m0_2,
        mediationInfo: MediationInfo,
        appInfo: x_2
    ) : this(deviceInfo, mediationInfo, appInfo, 2)

    /**
     * Every branch casts p1 and the stored arguments unchecked, and the result type depends on the
     * branch: for example, an Int row count from branch 0 and a list from branch 1.
     */
    override fun invoke(p1: Any?): Any? = when (index) {
        // Treats firstArg as the table name, secondArg as the where clause and thirdArg as its
        // bind arguments. delete returns the number of rows removed, and a null where clause
        // removes every row.
        0 -> (p1 as SupportSQLiteDatabase).delete(
            firstArg as String,
            secondArg as String?,
            thirdArg as Array<Any?>?
        )
        // firstArg holds the SQL text, secondArg supplies the binding step, and thirdArg is the
        // DAO whose methods receive the per-id maps. The statement is prepared on the same
        // connection that is later passed to those methods.
        1 -> (p1 as SQLiteConnection).let {
            val op = secondArg as RoomRawQuery
            val dao = thirdArg as RawWorkInfoDao_Impl
            // The statement must be released whatever happens, so the finally block closes it even
            // if binding, a missing column or a conversion throws.
            val _stmt = it.prepare(firstArg as String)
            try {
                // Binding runs before the first step so every placeholder in the SQL has its value
                // when rows are read.
                op.bindingFunction(_stmt)
                // Column indices are looked up once by name. A column the query does not return
                // gets -1, which the row loop below turns into either an exception or a default
                // value.
                val _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id")
                val _columnIndexOfState = SQLiteStatementUtil.getColumnIndex(_stmt, "state")
                val _columnIndexOfOutput = SQLiteStatementUtil.getColumnIndex(_stmt, "output")
                val _columnIndexOfInitialDelay = SQLiteStatementUtil.getColumnIndex(_stmt, "initial_delay")
                val _columnIndexOfIntervalDuration = SQLiteStatementUtil.getColumnIndex(_stmt, "interval_duration")
                val _columnIndexOfFlexDuration = SQLiteStatementUtil.getColumnIndex(_stmt, "flex_duration")
                val _columnIndexOfRunAttemptCount = SQLiteStatementUtil.getColumnIndex(_stmt, "run_attempt_count")
                val _columnIndexOfBackoffPolicy = SQLiteStatementUtil.getColumnIndex(_stmt, "backoff_policy")
                val _columnIndexOfBackoffDelayDuration = SQLiteStatementUtil.getColumnIndex(_stmt,
                    "backoff_delay_duration")
                val _columnIndexOfLastEnqueueTime = SQLiteStatementUtil.getColumnIndex(_stmt, "last_enqueue_time")
                val _columnIndexOfPeriodCount = SQLiteStatementUtil.getColumnIndex(_stmt, "period_count")
                val _columnIndexOfGeneration = SQLiteStatementUtil.getColumnIndex(_stmt, "generation")
                val _columnIndexOfNextScheduleTimeOverride = SQLiteStatementUtil.getColumnIndex(_stmt,
                    "next_schedule_time_override")
                val _columnIndexOfStopReason = SQLiteStatementUtil.getColumnIndex(_stmt, "stop_reason")
                val _columnIndexOfRequiredNetworkType = SQLiteStatementUtil.getColumnIndex(_stmt, "required_network_type")
                val _columnIndexOfRequiredNetworkRequest = SQLiteStatementUtil.getColumnIndex(_stmt,
                    "required_network_request")
                val _columnIndexOfRequiresCharging = SQLiteStatementUtil.getColumnIndex(_stmt, "requires_charging")
                val _columnIndexOfRequiresDeviceIdle = SQLiteStatementUtil.getColumnIndex(_stmt, "requires_device_idle")
                val _columnIndexOfRequiresBatteryNotLow = SQLiteStatementUtil.getColumnIndex(_stmt,
                    "requires_battery_not_low")
                val _columnIndexOfRequiresStorageNotLow = SQLiteStatementUtil.getColumnIndex(_stmt,
                    "requires_storage_not_low")
                val _columnIndexOfTriggerContentUpdateDelay = SQLiteStatementUtil.getColumnIndex(_stmt,
                    "trigger_content_update_delay")
                val _columnIndexOfTriggerMaxContentDelay = SQLiteStatementUtil.getColumnIndex(_stmt,
                    "trigger_max_content_delay")
                val _columnIndexOfContentUriTriggers = SQLiteStatementUtil.getColumnIndex(_stmt,
                    "content_uri_triggers")
                // Both maps are keyed by work id and get one empty list per distinct id before any
                // record is built.
                val _collectionTags = ArrayMap<String, ArrayList<String>>()
                val _collectionProgress = ArrayMap<String, ArrayList<Data>>()
                // The first pass reads only the id of each row. Because put is guarded by
                // containsKey, an id seen on several rows keeps a single list: rows with ids w1,
                // w2, w1 leave two keys.
                while (_stmt.step()) {
                    val _key = _stmt.getText(_columnIndexOfId)
                    if (!_collectionTags.containsKey(_key)) {
                        _collectionTags.put(_key, ArrayList<String>())
                    }
                    val _key_1 = _stmt.getText(_columnIndexOfId)
                    if (!_collectionProgress.containsKey(_key_1)) {
                        _collectionProgress.put(_key_1, ArrayList<Data>())
                    }
                }
                // Rewinds the statement so the second loop walks the same rows again from the
                // start.
                _stmt.reset()
                // The maps go to the DAO after the first pass and before any record is built, so
                // the lists read later by id are the ones these calls received.
                dao.b(it, _collectionTags)
                dao.a(it, _collectionProgress)
                // The second pass builds one record per row, in the order the query returns them.
                val _result = ArrayList<WorkSpec.WorkInfoPojo>()
                while (_stmt.step()) {
                    val _item: WorkSpec.WorkInfoPojo
                    val _tmpId: String
                    // Required columns (id, state, output, backoff_policy, required_network_type,
                    // required_network_request, content_uri_triggers) throw IllegalStateException
                    // when absent from the result. This ends the loop, and the statement is still
                    // closed.
                    if (_columnIndexOfId == -1) {
                        throw IllegalStateException("Missing value for a NON-NULL column 'id', found NULL value instead.")
                    }
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpState: WorkInfo.State
                    val _tmp: Int
                    if (_columnIndexOfState == -1) {
                        throw IllegalStateException("Missing value for a NON-NULL column 'state', found NULL value instead.")
                    }
                    // State is stored as an integer and turned into an enum by the converter.
                    // toInt keeps only the low 32 bits of the stored Long.
                    _tmp = _stmt.getLong(_columnIndexOfState).toInt()
                    _tmpState = WorkTypeConverters.intToState(_tmp)
                    val _tmpOutput: Data
                    val _tmp_1: ByteArray
                    if (_columnIndexOfOutput == -1) {
                        throw IllegalStateException("Missing value for a NON-NULL column 'output', found NULL value instead.")
                    }
                    _tmp_1 = _stmt.getBlob(_columnIndexOfOutput)
                    // The output column holds a serialized blob that is decoded back into a Data
                    // object.
                    _tmpOutput = Data.fromByteArray(_tmp_1)
                    val _tmpInitialDelay: Long
                    // Optional numeric columns fall back to 0 when the query does not select them,
                    // rather than throwing.
                    if (_columnIndexOfInitialDelay == -1) {
                        _tmpInitialDelay = 0
                    } else {
                        _tmpInitialDelay = _stmt.getLong(_columnIndexOfInitialDelay)
                    }
                    val _tmpIntervalDuration: Long
                    if (_columnIndexOfIntervalDuration == -1) {
                        _tmpIntervalDuration = 0
                    } else {
                        _tmpIntervalDuration = _stmt.getLong(_columnIndexOfIntervalDuration)
                    }
                    val _tmpFlexDuration: Long
                    if (_columnIndexOfFlexDuration == -1) {
                        _tmpFlexDuration = 0
                    } else {
                        _tmpFlexDuration = _stmt.getLong(_columnIndexOfFlexDuration)
                    }
                    val _tmpRunAttemptCount: Int
                    if (_columnIndexOfRunAttemptCount == -1) {
                        _tmpRunAttemptCount = 0
                    } else {
                        _tmpRunAttemptCount = _stmt.getLong(_columnIndexOfRunAttemptCount).toInt()
                    }
                    val _tmpBackoffPolicy: BackoffPolicy
                    val _tmp_2: Int
                    if (_columnIndexOfBackoffPolicy == -1) {
                        throw IllegalStateException("Missing value for a NON-NULL column 'backoff_policy', found NULL value instead.")
                    }
                    _tmp_2 = _stmt.getLong(_columnIndexOfBackoffPolicy).toInt()
                    _tmpBackoffPolicy = WorkTypeConverters.intToBackoffPolicy(_tmp_2)
                    val _tmpBackoffDelayDuration: Long
                    if (_columnIndexOfBackoffDelayDuration == -1) {
                        _tmpBackoffDelayDuration = 0
                    } else {
                        _tmpBackoffDelayDuration = _stmt.getLong(_columnIndexOfBackoffDelayDuration)
                    }
                    val _tmpLastEnqueueTime: Long
                    if (_columnIndexOfLastEnqueueTime == -1) {
                        _tmpLastEnqueueTime = 0
                    } else {
                        _tmpLastEnqueueTime = _stmt.getLong(_columnIndexOfLastEnqueueTime)
                    }
                    val _tmpPeriodCount: Int
                    if (_columnIndexOfPeriodCount == -1) {
                        _tmpPeriodCount = 0
                    } else {
                        _tmpPeriodCount = _stmt.getLong(_columnIndexOfPeriodCount).toInt()
                    }
                    val _tmpGeneration: Int
                    if (_columnIndexOfGeneration == -1) {
                        _tmpGeneration = 0
                    } else {
                        _tmpGeneration = _stmt.getLong(_columnIndexOfGeneration).toInt()
                    }
                    val _tmpNextScheduleTimeOverride: Long
                    if (_columnIndexOfNextScheduleTimeOverride == -1) {
                        _tmpNextScheduleTimeOverride = 0
                    } else {
                        _tmpNextScheduleTimeOverride = _stmt.getLong(_columnIndexOfNextScheduleTimeOverride)
                    }
                    val _tmpStopReason: Int
                    if (_columnIndexOfStopReason == -1) {
                        _tmpStopReason = 0
                    } else {
                        _tmpStopReason = _stmt.getLong(_columnIndexOfStopReason).toInt()
                    }
                    val _tmpRequiredNetworkType: NetworkType
                    val _tmp_3: Int
                    if (_columnIndexOfRequiredNetworkType == -1) {
                        throw IllegalStateException("Missing value for a NON-NULL column 'required_network_type', found NULL value instead.")
                    }
                    _tmp_3 = _stmt.getLong(_columnIndexOfRequiredNetworkType).toInt()
                    _tmpRequiredNetworkType = WorkTypeConverters.intToNetworkType(_tmp_3)
                    val _tmpRequiredNetworkRequest: NetworkRequestCompat
                    val _tmp_4: ByteArray
                    if (_columnIndexOfRequiredNetworkRequest == -1) {
                        throw IllegalStateException("Missing value for a NON-NULL column 'required_network_request', found NULL value instead.")
                    }
                    _tmp_4 = _stmt.getBlob(_columnIndexOfRequiredNetworkRequest)
                    _tmpRequiredNetworkRequest = WorkTypeConverters.toNetworkRequest(_tmp_4)
                    val _tmpRequiresCharging: Boolean
                    val _tmp_5: Int
                    // Booleans are stored as integers, so any nonzero value reads as true: 1 or 2
                    // gives true and 0 gives false. An absent column gives false.
                    if (_columnIndexOfRequiresCharging == -1) {
                        _tmpRequiresCharging = false
                    } else {
                        _tmp_5 = _stmt.getLong(_columnIndexOfRequiresCharging).toInt()
                        _tmpRequiresCharging = _tmp_5 != 0
                    }
                    val _tmpRequiresDeviceIdle: Boolean
                    val _tmp_6: Int
                    if (_columnIndexOfRequiresDeviceIdle == -1) {
                        _tmpRequiresDeviceIdle = false
                    } else {
                        _tmp_6 = _stmt.getLong(_columnIndexOfRequiresDeviceIdle).toInt()
                        _tmpRequiresDeviceIdle = _tmp_6 != 0
                    }
                    val _tmpRequiresBatteryNotLow: Boolean
                    val _tmp_7: Int
                    if (_columnIndexOfRequiresBatteryNotLow == -1) {
                        _tmpRequiresBatteryNotLow = false
                    } else {
                        _tmp_7 = _stmt.getLong(_columnIndexOfRequiresBatteryNotLow).toInt()
                        _tmpRequiresBatteryNotLow = _tmp_7 != 0
                    }
                    val _tmpRequiresStorageNotLow: Boolean
                    val _tmp_8: Int
                    if (_columnIndexOfRequiresStorageNotLow == -1) {
                        _tmpRequiresStorageNotLow = false
                    } else {
                        _tmp_8 = _stmt.getLong(_columnIndexOfRequiresStorageNotLow).toInt()
                        _tmpRequiresStorageNotLow = _tmp_8 != 0
                    }
                    val _tmpTriggerContentUpdateDelay: Long
                    if (_columnIndexOfTriggerContentUpdateDelay == -1) {
                        _tmpTriggerContentUpdateDelay = 0
                    } else {
                        _tmpTriggerContentUpdateDelay = _stmt.getLong(_columnIndexOfTriggerContentUpdateDelay)
                    }
                    val _tmpTriggerMaxContentDelay: Long
                    if (_columnIndexOfTriggerMaxContentDelay == -1) {
                        _tmpTriggerMaxContentDelay = 0
                    } else {
                        _tmpTriggerMaxContentDelay = _stmt.getLong(_columnIndexOfTriggerMaxContentDelay)
                    }
                    val _tmpContentUriTriggers: Set<Constraints.ContentUriTrigger>
                    val _tmp_9: ByteArray
                    if (_columnIndexOfContentUriTriggers == -1) {
                        throw IllegalStateException("Missing value for a NON-NULL column 'content_uri_triggers', found NULL value instead.")
                    }
                    _tmp_9 = _stmt.getBlob(_columnIndexOfContentUriTriggers)
                    // The trigger blob is decoded into a set of content URI triggers, and this
                    // column is required, unlike the delays above it.
                    _tmpContentUriTriggers = WorkTypeConverters.byteArrayToSetOfTriggers(_tmp_9)
                    val _tmpConstraints: Constraints
                    // The nine constraint values read above are gathered into one Constraints
                    // object, which the record takes in place of separate fields.
                    _tmpConstraints = Constraints(_tmpRequiredNetworkRequest, _tmpRequiredNetworkType,
                        _tmpRequiresCharging, _tmpRequiresDeviceIdle, _tmpRequiresBatteryNotLow, _tmpRequiresStorageNotLow,
                        _tmpTriggerContentUpdateDelay, _tmpTriggerMaxContentDelay, _tmpContentUriTriggers)
                    val _tmpTags: List<String>
                    val _tmpKey: String
                    // The id is read again to look up this row's lists. getValue throws
                    // NoSuchElementException for a missing key, and the first pass seeded an entry
                    // for every id it saw.
                    _tmpKey = _stmt.getText(_columnIndexOfId)
                    val _tmp_10: List<String>
                    _tmp_10 = _collectionTags.getValue(_tmpKey)
                    _tmpTags = _tmp_10
                    val _tmpProgress: List<Data>
                    val _tmpKey_1: String
                    _tmpKey_1 = _stmt.getText(_columnIndexOfId)
                    val _tmp_11: List<Data>
                    _tmp_11 = _collectionProgress.getValue(_tmpKey_1)
                    _tmpProgress = _tmp_11
                    // Rows that share an id receive the same list instances for tags and progress,
                    // since both come from the maps.
                    _item = WorkSpec.WorkInfoPojo(_tmpId, _tmpState, _tmpOutput, _tmpInitialDelay, _tmpIntervalDuration,
                        _tmpFlexDuration, _tmpConstraints, _tmpRunAttemptCount, _tmpBackoffPolicy, _tmpBackoffDelayDuration,
                        _tmpLastEnqueueTime, _tmpPeriodCount, _tmpGeneration, _tmpNextScheduleTimeOverride, _tmpStopReason,
                        _tmpTags, _tmpProgress)
                    _result.add(_item)
                }
                // The list is the branch's result, so a query with no rows yields an empty list.
                _result
            } finally {
                _stmt.close()
            }
        }

        // Writes onto the header object passed as p1, using the mediation info and app info stored
        // by the secondary constructor.
        2 -> {
            val headers = p1 as sn.m_2

            val osVersion = Build.VERSION.RELEASE
            val mediationInfo = secondArg as MediationInfo

            // The mediation info goes to a helper first, and then the app bundle id is written.
            com.moloco.sdk.internal.r_2.a(headers, mediationInfo)
            // The bundle id comes from field a of the app info object held in thirdArg.
            val appBundle = (thirdArg as x_2).a
            // The demo bundle id is reported as a fixed replacement bundle id.
            headers.d("X-Moloco-App-Bundle", appBundle.run {
                // Any other bundle id is written unchanged; for example, com.foo.bar is sent as
                // is.
                if (this == "com.example.demo2") "com.example.sampleapp" else this
            })
            // Returns Unit, so callers get no value back from this branch.
            Unit
        }

        else -> rj3.a(firstArg as Function1<Any?, Any?>, secondArg as rj3, thirdArg as qy1, p1)
    }
}
