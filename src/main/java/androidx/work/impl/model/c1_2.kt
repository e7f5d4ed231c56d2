/*
 * Acts as a one-argument function whose behavior is chosen by b: 0 runs the SQL text in c on the
 * connection passed in, binds the strings in d, and returns a list of WorkSpec.WorkInfoPojo; 1
 * forwards c, d, e and the argument to kc5.a; any other value forwards them to np0.a. For selector
 * 0 the statement is stepped twice over its results, once to collect ids and once to build rows,
 * with two methods of the DAO in e called in between. The fields are fixed at construction, and
 * each call casts them to the types its branch expects.
 */
package androidx.work.impl.model

import android.view.View
import androidx.collection.ArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.impl.utils.NetworkRequestCompat
import yads.b94
import yads.c4_2
import yads.cc5
import yads.kc5
import yads.kw0
import yads.np0

/** Runs one of several callbacks, selected by [b]. */
class c1_2(
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val e: Any?,
    @JvmField val b: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? =
        when (b) {
            0 -> {
                val argList = d as List<*>
                val dao = e as WorkSpecDao_Impl
                val connection = p1 as SQLiteConnection
                val _stmt = connection.prepare(c as String)
                try {
                    // Positional parameters are 1-based, so the first id binds to ?1. With d = [a,
                    // b] the loop binds ?1 and ?2 and ends with _argIndex at 3; an empty list
                    // binds nothing.
                    var _argIndex = 1
                    for (_element in argList) {
                        // Each element must be a String; any other element throws
                        // ClassCastException here, before the query runs.
                        _stmt.bindText(_argIndex, _element as String)
                        _argIndex++
                    }

                    // First pass collects the ids whose related rows the DAO loads before the second pass.
                    val _itemMapMap = ArrayMap<String, MutableList<String>>()
                    val _itemDependencyMap = ArrayMap<String, MutableList<Data>>()
                    while (_stmt.step()) {
                        // getOrPut keeps one entry per id, so an id seen on several rows still
                        // gets a single empty list, and both maps end with the same key set.
                        _itemMapMap.getOrPut(_stmt.getText(0)) { ArrayList() }
                        _itemDependencyMap.getOrPut(_stmt.getText(0)) { ArrayList() }
                    }
                    // reset rewinds the cursor to before the first row and keeps the bindings, so
                    // the loop below steps over the rows again.
                    _stmt.reset()
                    // Both maps are handed over after the first pass and before the second, so the
                    // second pass reads whatever lists they hold at that point.
                    dao.b(connection, _itemMapMap)
                    dao.a(connection, _itemDependencyMap)
                    val _tmpResultCapacity = ArrayList<WorkSpec.WorkInfoPojo>()
                    // Column layout read here: 0 is the id, 1 the state, 2 the output, 3 the run
                    // attempt count and 4 the generation, 5 to 13 are the constraint fields, and
                    // 14 to 22 are timing, backoff and foreground fields. The reads follow the
                    // constructor's order, not the column order.
                    while (_stmt.step()) {
                        val _item: WorkSpec.WorkInfoPojo

                        val _tmpId: String
                        _tmpId = _stmt.getText(0)

                        val _tmpState: WorkInfo.State
                        val _tmp: Int
                        // Integer columns are read as Long and narrowed with toInt, which keeps
                        // only the low 32 bits of the stored value.
                        _tmp = _stmt.getLong(1).toInt()
                        _tmpState = WorkTypeConverters.intToState(_tmp)

                        val _tmpOutput: Data
                        val _tmp_1: ByteArray
                        _tmp_1 = _stmt.getBlob(2)
                        _tmpOutput = Data.fromByteArray(_tmp_1)

                        val _tmpRunAttemptCount: Int
                        _tmpRunAttemptCount = _stmt.getLong(3).toInt()

                        val _tmpGeneration: Int
                        _tmpGeneration = _stmt.getLong(4).toInt()

                        val _tmpInitialDelay: Long
                        _tmpInitialDelay = _stmt.getLong(14)

                        val _tmpIntervalDuration: Long
                        _tmpIntervalDuration = _stmt.getLong(15)

                        val _tmpFlexDuration: Long
                        _tmpFlexDuration = _stmt.getLong(16)

                        val _tmpBackoffPolicy: BackoffPolicy
                        val _tmp_2: Int
                        _tmp_2 = _stmt.getLong(17).toInt()
                        _tmpBackoffPolicy = WorkTypeConverters.intToBackoffPolicy(_tmp_2)

                        val _tmpBackoffDelayDuration: Long
                        _tmpBackoffDelayDuration = _stmt.getLong(18)

                        val _tmpPeriodStartTime: Long
                        _tmpPeriodStartTime = _stmt.getLong(19)

                        val _tmpMinimumRetentionDuration: Int
                        _tmpMinimumRetentionDuration = _stmt.getLong(20).toInt()

                        val _tmpScheduleRequestedAt: Long
                        _tmpScheduleRequestedAt = _stmt.getLong(21)

                        val _tmpRunInForeground: Int
                        _tmpRunInForeground = _stmt.getLong(22).toInt()

                        val _tmpNetworkType: NetworkType
                        val _tmp_4: Int
                        _tmp_4 = _stmt.getLong(5).toInt()
                        _tmpNetworkType = WorkTypeConverters.intToNetworkType(_tmp_4)

                        val _tmpNetworkRequest: NetworkRequestCompat
                        val _tmp_5: ByteArray
                        _tmp_5 = _stmt.getBlob(6)
                        _tmpNetworkRequest = WorkTypeConverters.toNetworkRequest(_tmp_5)

                        val _tmpRequiresCharging: Boolean
                        val _tmp_6: Int
                        _tmp_6 = _stmt.getLong(7).toInt()
                        // A stored flag maps nonzero to true, so 1 gives true and 0 gives false;
                        // the three flags that follow use the same rule.
                        _tmpRequiresCharging = _tmp_6 != 0

                        val _tmpRequiresDeviceIdle: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _stmt.getLong(8).toInt()
                        _tmpRequiresDeviceIdle = _tmp_7 != 0

                        val _tmpRequiresBatteryNotLow: Boolean
                        val _tmp_8: Int
                        _tmp_8 = _stmt.getLong(9).toInt()
                        _tmpRequiresBatteryNotLow = _tmp_8 != 0

                        val _tmpRequiresStorageNotLow: Boolean
                        val _tmp_9: Int
                        _tmp_9 = _stmt.getLong(10).toInt()
                        _tmpRequiresStorageNotLow = _tmp_9 != 0

                        val _tmpTriggerContentUpdateDelay: Long
                        _tmpTriggerContentUpdateDelay = _stmt.getLong(11)

                        val _tmpTriggerMaxContentDelay: Long
                        _tmpTriggerMaxContentDelay = _stmt.getLong(12)

                        val _tmpContentUriTriggers: Set<Constraints.ContentUriTrigger>
                        val _tmp_10: ByteArray
                        _tmp_10 = _stmt.getBlob(13)
                        _tmpContentUriTriggers = WorkTypeConverters.byteArrayToSetOfTriggers(_tmp_10)

                        val _tmpConstraints: Constraints
                        _tmpConstraints = Constraints(
                            _tmpNetworkRequest,
                            _tmpNetworkType,
                            _tmpRequiresCharging,
                            _tmpRequiresDeviceIdle,
                            _tmpRequiresBatteryNotLow,
                            _tmpRequiresStorageNotLow,
                            _tmpTriggerContentUpdateDelay,
                            _tmpTriggerMaxContentDelay,
                            _tmpContentUriTriggers,
                        )
                        val _item_1: List<String>
                        val _tmpKey: String
                        _tmpKey = _stmt.getText(0)
                        // getValue throws NoSuchElementException for a missing key. It finds one
                        // here because the first pass added the id of every row it stepped over.
                        // The pojo receives the map's own list instance, not a copy.
                        _item_1 = _itemMapMap.getValue(_tmpKey)

                        val _item_2: List<Data>
                        val _tmpKey_1: String
                        _tmpKey_1 = _stmt.getText(0)
                        _item_2 = _itemDependencyMap.getValue(_tmpKey_1)

                        _item = WorkSpec.WorkInfoPojo(
                            _tmpId,
                            _tmpState,
                            _tmpOutput,
                            _tmpInitialDelay,
                            _tmpIntervalDuration,
                            _tmpFlexDuration,
                            _tmpConstraints,
                            _tmpRunAttemptCount,
                            _tmpBackoffPolicy,
                            _tmpBackoffDelayDuration,
                            _tmpPeriodStartTime,
                            _tmpMinimumRetentionDuration,
                            _tmpGeneration,
                            _tmpScheduleRequestedAt,
                            _tmpRunInForeground,
                            _item_1,
                            _item_2,
                        )
                        _tmpResultCapacity.add(_item)
                    }
                    // A query that yields no rows returns an empty list.
                    _tmpResultCapacity
                } finally {
                    // Closing in finally releases the statement even when a cast, bind or
                    // converter throws partway through.
                    _stmt.close()
                }
            }
            // Casts c, d, e and the argument first; a mismatched type throws ClassCastException
            // before the call is made.
            1 -> kc5.a(c as kc5, d as cc5, e as c4_2, p1 as b94)
            else -> np0.a(c as np0, d as View, e as kw0, p1 as Boolean)
        }
}
