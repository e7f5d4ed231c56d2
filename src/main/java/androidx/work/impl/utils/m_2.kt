/*
 * Implements a no-argument function selected by caseId from a captured receiver and argument. Case
 * 0 calls a stored function with a WorkDatabase. Case 1 builds a map from alternative names to
 * element indexes for a serial descriptor, and any other caseId forwards to a static helper. Case
 * 1 throws as soon as a name is claimed twice.
 */
package androidx.work.impl.utils

import androidx.work.impl.WorkDatabase
import cq.t_2
import app.json.internal.s_2
import app.json.internal.u_2
import kotlinx.serialization.descriptors.SerialDescriptor
import yads.aq5
import yads.gr5

class m_2(val caseId: Int, val receiver: Any?, val argument: Any?) : Function0<Any?> {
    override fun invoke(): Any? {
        when(caseId) {
            0 -> return (receiver as Function1<WorkDatabase, Any?>).invoke(argument as WorkDatabase)
            1 -> {
                // Maps every alternative element name to its element index.
                val alternativeNames = LinkedHashMap<String, Int>()
                val json = argument as cq.b
                val configuration = json.a
                val descriptor = receiver as SerialDescriptor
                u_2.d(json, descriptor)
                val n = descriptor.e()
                for (index in 0 until n) {
                    val annotations = descriptor.g(index)
                    val matches = ArrayList<t_2>()
                    for (annotation in annotations) {
                        if (annotation is t_2) {
                            matches.add(annotation)
                        }
                    }
                    // Only the first t_2 annotation on an element is used, and any further ones
                    // are ignored.
                    val jsonNames = matches.firstOrNull()
                    if (jsonNames != null) {
                        for (name in jsonNames.names) {
                            // This label only feeds the error message: "enum value" when the
                            // descriptor kind is zp.i.b.a, and "property" otherwise.
                            val type = if (descriptor.kind == zp.i.b.a) "enum value" else "property"
                            // Each name may appear once across all elements. For example, if
                            // element 0 lists x and element 2 also lists x, the second sighting
                            // throws s_2 naming both elements, and a name repeated within one
                            // element throws too.
                            if (alternativeNames.containsKey(name)) {
                                val elementName = descriptor.f(index)
                                val message = "The suggested name '" + name + "' for " + type + " " + elementName +
                                        " is already one of the names for " + type + " " +
                                        descriptor.f(alternativeNames.getValue(name)) + " in " + descriptor
                                throw s_2(message)
                            }
                            alternativeNames[name] = index
                        }
                    }
                }
                // An empty result returns emptyMap() instead of the empty LinkedHashMap.
                return if (alternativeNames.isEmpty()) emptyMap<String, Int>() else alternativeNames
            }
            else -> return gr5.a(receiver as gr5, argument as aq5)
        }
    }
}
