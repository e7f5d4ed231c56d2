/*
 * A single listener class serves three click roles, chosen by the action code at construction. The
 * target must match that role: a MediaView, a no-argument function, or a ControlsLayout. Otherwise
 * onClick throws ClassCastException.
 */
package ui.media

import android.view.View
import com.rioo.runnersubway.R
import ui.content.ControlsLayout

// Dispatches a click by action: 0 toggles media mute, 1 runs a callback, others drive the overflow controls.
class ControlClickListener(
    private val target: Any,
    private val _action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (_action) {
            0 -> {
                val mediaView = target as MediaView
                // With the volume toggle disabled, the click does nothing.
                if (mediaView.isVolumeToggleEnabled) {
                    if (mediaView.isMuted) {
                        // mediaPlayer may be null, yet isMuted still flips, so the flag and icon
                        // can change without any audible effect.
                        val mp = mediaView.mediaPlayer
                        mp?.setVolume(1.0f, 1.0f)
                        mediaView.isMuted = false
                    } else {
                        val mp = mediaView.mediaPlayer
                        mp?.setVolume(0.0f, 0.0f)
                        mediaView.isMuted = true
                    }
                    // The icon is refreshed after isMuted changes, so it shows the new state.
                    mediaView.updateVolumeIcon()
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val listener = target as () -> Unit
                listener.invoke()
            }
            else -> {
                val controls = target as ControlsLayout
                // Every overflow click restarts the hide timer; ids other than show or hide do
                // nothing more.
                controls.restartHideTimer()
                if (view.id == R.id.exo_overflow_show) {
                    controls.showAnimation.start()
                } else if (view.id == R.id.exo_overflow_hide) {
                    controls.hideAnimation.start()
                }
            }
        }
    }
}
