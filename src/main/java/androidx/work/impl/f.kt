/*
 * Static helpers that key StartStopTokens removal and lookup by a WorkSpec's generational id, and
 * expose its two create forms.
 */
package androidx.work.impl

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.generationalId

object f {
    @JvmStatic
    fun a(tokens: StartStopTokens, spec: WorkSpec): StartStopToken? = tokens.remove(spec.generationalId())

    @JvmStatic
    fun b(tokens: StartStopTokens, spec: WorkSpec): StartStopToken = tokens.tokenFor(spec.generationalId())

    @JvmStatic
    fun c(): StartStopTokens = StartStopTokens.create()

    @JvmStatic
    fun d(flag: Boolean): StartStopTokens = StartStopTokens.create(flag)
}
