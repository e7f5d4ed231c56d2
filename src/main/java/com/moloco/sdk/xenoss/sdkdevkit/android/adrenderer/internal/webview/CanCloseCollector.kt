/*
 * Copies every Boolean it collects into the canClose state flow, which mirrors the source flow
 * there.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

internal class CanCloseCollector(
    private val canClose: MutableStateFlow<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        canClose.value = value
    }
}
