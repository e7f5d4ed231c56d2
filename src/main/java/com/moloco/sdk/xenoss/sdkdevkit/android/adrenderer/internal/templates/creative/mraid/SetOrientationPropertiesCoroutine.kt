/*
 * Wraps one orientation-properties request so that invoking it publishes the request as the hub's
 * current event.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidHubEvents
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.OrientationLock

class SetOrientationPropertiesCoroutine(
    private val hub: MraidCommunicationHubImpl,
    private val allowOrientationChange: Boolean,
    private val forceOrientation: OrientationLock,
) {
    /**
     * Emitting to a MutableStateFlow never suspends; it overwrites the current value, so a newer
     * request replaces one not yet collected.
     */
    suspend operator fun invoke() {
        hub.hubState.emit(
            MraidHubEvents.SetOrientationProperties(
                allowOrientationChange,
                forceOrientation,
            ),
        )
    }
}
