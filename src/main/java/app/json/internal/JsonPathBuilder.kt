/*
 * Renders a "$"-rooted path from two parallel arrays, `elements` and `indices`, reading slots 0
 * through `size`. While `size` is -1 the path is just "$".
 */
package app.json.internal

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Builds a JSON path string from the tracked descriptors, indices and keys.
 */
internal class JsonPathBuilder {
    var indices = IntArray(8)
    var elements = arrayOfNulls<Any>(indices.size)

    var size = -1

    fun buildPath(): String {
        fun StringBuilder.updatePath(descriptor: SerialDescriptor, i: Int) {
            // Descriptors of kind `zp.j_2.b` render their index as "[n]". Every other descriptor
            // renders its element name.
            if (descriptor.kind == zp.j_2.b) {
                // -1 marks a missing index
                if (indices[i] != -1) {
                    append('[')
                    append(indices[i])
                    append(']')
                }
            } else {
                // A negative index adds no segment.
                if (indices[i] >= 0) {
                    append('.').append(descriptor.getElementName(indices[i]))
                }
            }
        }

        return buildString {
            append('$')
            for (i in 0..size) {
                when (val e = elements[i]) {
                    is SerialDescriptor -> updatePath(e, i)
                    ROOT -> { /* ignore root marker */ }
                    else -> {
                        append("[\'")
                        append(e)
                        append("\']")
                    }
                }
            }
        }
    }

    override fun toString(): String = buildPath()

    object ROOT
}
