package app.crash

import b5.b
import b5.c
import java.util.Collections
import java.util.WeakHashMap
import m4.k0_2
import m4.r_2

/**
 * Tracks objects that crashed and reports their throwables.
 */
object CrashReporter {
    @JvmField
    var enabled: Boolean = false

    // Objects that have crashed, held weakly so they can still be collected
    @JvmField
    val reportedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    /**
     * Marks the object as crashed and, when reporting is available, analyzes and saves the throwable.
     *
     * @param obj The object that crashed
     * @param throwable The error that caused the crash
     */
    @JvmStatic
    fun reportCrash(obj: Any, throwable: Throwable?) {
        // While disabled, nothing is recorded and isReported returns false for every object.
        if (enabled) {
            reportedObjects.add(obj)
            r_2.a
            // The object is marked even when this check fails; only the analysis and saving of the
            // throwable depend on it.
            if (k0_2.c()) {
                b.a(throwable)
                c.a_2.b(throwable, c.b.CrashShield).b()
            }
        }
    }

    @JvmStatic
    fun isReported(obj: Any): Boolean {
        // Membership follows the equals and hashCode of the object, as WeakHashMap keys do.
        return reportedObjects.contains(obj)
    }
}
