/*
 * Adapts a Kotlin function to OnBackInvokedCallback: each onBackInvoked call runs the stored
 * function once and drops its result.
 */
package androidx.activity

import android.window.OnBackInvokedCallback

import kotlin.jvm.functions.Function0

class OnBackInvokedAdapter(
    @JvmField val onBackInvoked: Function0<Unit?>
):OnBackInvokedCallback {
    override fun onBackInvoked() {
        onBackInvoked.invoke()
    }
}
