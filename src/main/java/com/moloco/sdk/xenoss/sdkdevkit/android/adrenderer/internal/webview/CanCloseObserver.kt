/*
 * Suspending task that turns reads of a Compose MutableState into a flow and mirrors each changed
 * value into canClose. It keeps collecting until its coroutine is cancelled.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

internal class CanCloseObserver(
    private val state: MutableState<Boolean>,
    private val canClose: MutableStateFlow<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow { state.value }.collect(CanCloseCollector(canClose))
    }
}
