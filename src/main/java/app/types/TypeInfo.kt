/*
 * Pairs a type with an optional argument. When an argument is present, equality, hash and text
 * depend on it alone. Otherwise they depend on the type.
 */
package app.types

import kotlin.jvm.internal.m_2
import kotlin.jvm.internal.x0

class TypeInfo(val type: m_2, val argument: x0?) {
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is TypeInfo) return false
        // Types are compared only when both arguments are null. Two instances with the same
        // non-null argument are equal even if their types differ.
        if(argument == null && other.argument == null) return type == other.type
        return argument == other.argument
    }

    override fun hashCode(): Int
        = argument?.hashCode() ?: type.hashCode()

    override fun toString(): String
        = "TypeInfo(${argument ?: type})"
}
