package androidx.browser.trusted

import yads.io5
import yads.qo5

// Comparator whose ordering is chosen by kind.
class h_2(@JvmField val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        // kind is fixed at construction, so one instance always applies the same ordering; kinds
        // other than 0, 1 and 2 use the last branch.
        return when (kind) {
            0 -> {
                a as ByteArray?; b as ByteArray?
                // Signed bytes compared in order; null sorts first, the shorter prefix first
                if (a === b) { 0 } else if (a == null) { -1 }
                else if (b == null) { 1 } else {
                    val min = minOf(a.size, b.size)
                    for (i in 0 until min)
                        // Bytes widen to Int before subtracting, so the result stays within
                        // -255..255 and cannot overflow; -128 against 127 gives -255.
                        if (a[i] != b[i]) return a[i] - b[i]
                    if (a.size != b.size) a.size - b.size else 0
                }
            }
            1 -> {
                // Entries without a value first, the rest by descending value
                val first = (a as f5.a_2).c
                val second = (b as f5.a_2).c
                if (first == null) (if (second == null) 0 else -1) else
                    if (second == null) 1 else
                        second.compareTo(first)
            }
            2 -> qo5.a(a as io5?, b as io5?)
            else -> (a as t7.e_2.a_2).a.b.compareTo(
                (b as t7.e_2.a_2).a.b
            )
        }
    }
}
