/*
 * Compares values in one of three orderings chosen by type: type 0 orders ReportData by timestamp,
 * type 1 hands List pairs to sk0.a, and any other type sorts Files by name in descending order.
 */
package app.tasks

import app.crash.CrashReporter
import java.io.File
import reports.ReportData
import yads.sk0

class SortComparator(val type: Int) : Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        if (type != 0) {
            if (type != 1) {
                // The arguments are swapped, so names sort descending and "b" comes before "a".
                return (o2 as File).name.compareTo((o1 as File).name)
            }
            return sk0.a(o1 as List<*>, o2 as List<*>)
        }
        val first = o1 as ReportData
        val second = o2 as ReportData
        // Once ReportUploader is marked by CrashReporter, every ReportData pair compares equal.
        if (CrashReporter.isReported(ReportUploader::class.java)) {
            return 0
        }
        try {
            // Descending by timestamp; reports without one come first
            val firstTimestamp = first.timestamp
            if (firstTimestamp == null) {
                return if (second.timestamp == null) 0 else -1
            }
            val secondTimestamp = second.timestamp

            if (secondTimestamp == null) {
                return 1
            }
            // Reversed comparison: with timestamps 5 and 9, 9.compareTo(5) is positive, so 9 sorts
            // first.
            return secondTimestamp.compareTo(firstTimestamp)
        } catch (throwable: Throwable) {
            CrashReporter.reportCrash(ReportUploader::class.java, throwable)
            return 0
        }
    }
}
