/*
 * Maps one input to one output, choosing the conversion from the mode b fixed at construction; the
 * input must match the type that mode casts to.
 */
package androidx.work

import android.support.v4.media.h_2

import com.inmobi.media.Vg
import com.inmobi.media.Wg

import java.util.Arrays

import kotlin.jvm.functions.Function1

import text.TextToken

import yads.d71
import yads.f11
import yads.ml1
import yads.pk1
import yads.tf1
import yads.w31

class a_2(val b: Int) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        return when (b) {
            0 -> {
                // Mode 0 renders a map entry as key, separator and value; array values go through
                // Arrays.toString so their elements print, for example [1, 2], instead of an
                // identity hash.
                val entry = input as Map.Entry<*, *>
                val key = entry.key as String?
                var value = entry.value
                val builder = h_2.f(key, " : ")
                if (value is Array<*>) {
                    value = Arrays.toString(value)
                }
                builder.append(value).toString()
            }
            1 -> Vg.a(input as Wg?)
            2 -> d71.j(input)
            3 -> f11.a(input)
            4 -> ml1.d(input)
            5 -> pk1.a(input as String?)
            6 -> tf1.c(input)
            7 -> w31.a(input as String?)
            else -> (input as TextToken).value.length
        }
    }

}
