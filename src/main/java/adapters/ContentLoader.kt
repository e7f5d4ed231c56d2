/*
 * Holds eight values fixed at construction. When called with one argument, it passes them with
 * that argument to t61.a and returns the result unchanged, with no checks or casts of its own.
 */
package adapters

import android.text.method.KeyListener
import kotlin.jvm.internal.q0
import yads.a81
import yads.o61
import yads.ou1
import yads.qy1
import yads.t61

class ContentLoader(
    val owner: o61,
    val view: q0,
    val config: a81,
    val keyListener: KeyListener,
    val button: qy1,
    val mapper: Function1<*, *>,
    val headerAppender: HeaderAppender,
    val v2Client: ou1,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return t61.a(
            owner,
            view,
            config,
            keyListener,
            button,
            mapper,
            headerAppender,
            v2Client,
            value,
        )
    }
}
