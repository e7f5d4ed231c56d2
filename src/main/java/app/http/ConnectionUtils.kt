/*
 * Gathers helpers used around HTTP response reading: the class reads a connection's response
 * headers as a map and supplies an empty concurrent sorted map. Its companion offers platform
 * trace sections, a lenient %s formatter and an undispatched coroutine runner. Trace.endSection
 * closes the section most recently begun on the same thread, so beginSection and endSection calls
 * must pair.
 */
package app.http

import android.annotation.SuppressLint
import android.os.Build
import android.os.Trace
import java.net.HttpURLConnection
import java.util.concurrent.ConcurrentSkipListMap
import java.util.logging.Level
import java.util.logging.Logger
import jp.f2_2
import jp.x_2
import jp.y2_2
import kotlin.jvm.internal.v0
import op.w_2
import po.h_2
import qc.n_2
import y7.h0

class ConnectionUtils : HttpResponseReader, n_2 {

    /**
     * Returns the connection's header map unchanged; reading headerFields makes the connection
     * fetch the response if it has not done so yet.
     */
    override fun read(urlConnection: HttpURLConnection): Any {
        val headerFields: Map<String, List<String>> = urlConnection.headerFields
        return headerFields
    }

    /**
     * Each call returns a new empty map that keeps keys sorted and allows concurrent access.
     */
    override fun b(): Any = ConcurrentSkipListMap<Any, Any>()

    companion object {
        @JvmField
        @Volatile
        var enabled = true

        @SuppressLint("NewApi")
        @JvmStatic
        fun beginSection(section: String) {
            // Tracing runs only when h0.a is at least API 18, the level where android.os.Trace
            // appeared; below it both helpers do nothing.
            if (h0.a >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Trace.beginSection(section)
            }
        }

        @SuppressLint("NewApi")
        @JvmStatic
        fun endSection() {
            if (h0.a >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Trace.endSection()
            }
        }

        @JvmStatic
        fun format(template: String?, vararg args: Any?): String {
            // A null template becomes the text "null"; values is the vararg array itself, so its
            // elements are replaced in place.
            val text = template.toString()
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>

            // replace each argument by its string form, tolerating a failing toString()
            for (index in values.indices) {
                val arg = values[index]
                values[index] = if (arg == null) {
                    "null"
                } else {
                    try {
                        arg.toString()
                    } catch (e: Exception) {
                        // Fallback text is built from the class name and identity hash, never from
                        // the failing toString.
                        val objectToString =
                            arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                        "<" + objectToString + " threw " + e.javaClass.name + ">"
                    }
                }
            }

            // start substituting the arguments into the '%s' placeholders
            val builder = StringBuilder(text.length + 16 * values.size)
            // Example: template "a %s b" with args 1, 2 copies "a ", inserts 1, finds no further
            // %s, appends " b", then adds " [2]", giving "a 1 b [2]".
            var templateStart = 0
            var i = 0
            while (i < values.size) {
                val placeholderStart: Int = text.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(text, templateStart, placeholderStart)
                builder.append(values[i++])
                templateStart = placeholderStart + 2
            }
            builder.append(text, templateStart, text.length)

            // if we run out of placeholders, append the extra args in square braces
            if (i < values.size) {
                builder.append(" [")
                builder.append(values[i++])
                while (i < values.size) {
                    builder.append(", ")
                    builder.append(values[i++])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        /**
         * Runs [block] undispatched in [coroutine] and returns its result, or the suspension marker
         * if it suspended or is still waiting for children.
         */
        @JvmStatic
        fun <T> runCoroutine(
            coroutine: w_2<T>,
            intercepted: Boolean,
            receiver: w_2<T>,
            block: (w_2<T>, w_2<T>) -> Any?
        ): Any? {
            // Blocks that are not qo.a_2 go through h_2.c; otherwise v0.d(2, block) runs before
            // the block is invoked directly with receiver and coroutine.
            val result: Any? = try {
                if (block !is qo.a_2) {
                    h_2.c(block, receiver, coroutine)
                } else {
                    v0.d(2, block)
                    block.invoke(receiver, coroutine)
                }
            } catch (e: jp.v0) {
                val cause = e.b
                coroutine.g0(x_2(false, cause))
                throw cause
            } catch (e: Throwable) {
                x_2(false, e)
            }
            val suspended = po.a_2.COROUTINE_SUSPENDED
            if (result !== suspended) {
                val state = coroutine.h0(result)
                // A state identical to f2_2.b skips completion and falls through to return the
                // suspension marker.
                if (state !== f2_2.b) {
                    coroutine.w0()
                    if (state is x_2) {
                        if (!intercepted) {
                            val cause = state.a
                            // When not intercepted and the cause is a y2_2 whose b is this same
                            // coroutine, the raw result is reported instead: its x_2 throwable is
                            // thrown, otherwise the result is returned.
                            if (cause is y2_2 && cause.b === coroutine) {
                                if (result is x_2) {
                                    throw result.a
                                }
                                return result
                            }
                        }
                        throw state.a
                    }
                    // States other than x_2 are returned after passing through f2_2.a.
                    return f2_2.a(state)
                }
            }
            return suspended
        }
    }
}
