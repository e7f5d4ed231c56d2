/*
 * Shows a MediaPlayer's video in a texture view that fills this layout, is centered and keeps an
 * aspect ratio. When a new SurfaceTexture appears, the texture listener wraps it in a Surface,
 * hands it to the current player and keeps it in surface. When the texture is destroyed, the
 * listener reports a playback error if the player was still playing, then releases that Surface.
 * The player setter and the size-change listener both pass width divided by height to the texture
 * view, so the view follows the video's shape.
 */
package video

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import errors.PlaybackError
import widget.AspectRatioTextureView

class VideoSurfaceView(context: Context) : FrameLayout(context) {

    inner class SurfaceTextureHandler : TextureView.SurfaceTextureListener {

        override fun onSurfaceTextureAvailable(st: SurfaceTexture, width: Int, height: Int) {
            val sf = Surface(st)
            try {
                // Failures while attaching the Surface are ignored, and the Surface is stored
                // either way.
                mediaPlayer?.setSurface(sf)
            } catch (e: Throwable) {
            }
            surface = sf
        }

        override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, width: Int, height: Int) {
        }

        // Reports an error to the player when the surface goes away during playback.
        override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
            listener?.also {
                val player = (it as VideoPlayer.VideoPlayerErrorListener).player
                // If the playing-state query throws, the player counts as not playing, so no error
                // is reported.
                val playing = try {
                    player.isPlaying()
                } catch (e: Exception) {
                    false
                }
                if (playing) {
                    player.onError(PlaybackError("Surface Destroyed"))
                }
            }
            surface?.release()
            surface = null
            // Returning true means TextureView releases the SurfaceTexture itself.
            return true
        }

        override fun onSurfaceTextureUpdated(st: SurfaceTexture) {
        }
    }

    inner class VideoSizeListener : MediaPlayer.OnVideoSizeChangedListener {

        override fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) {
            setVideoAspectRatio(width.toFloat() / height)
        }
    }

    var mediaPlayer: MediaPlayer? = null
        set(value) {
            value?.also {
                // Applies the player's current ratio right away (for example, 1920 by 1080 gives
                // about 1.78) and registers a listener for later size changes.
                setVideoAspectRatio(it.videoWidth.toFloat() / it.videoHeight)
                it.setOnVideoSizeChangedListener(VideoSizeListener())
            }
            field = value
        }

    private val textureView = AspectRatioTextureView(context)
        .apply {
            surfaceTextureListener = SurfaceTextureHandler()
        }

    var surface: Surface? = null

    var listener: VideoListener? = null

    init {
        addView(
            textureView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)
        )
    }

    fun setVideoAspectRatio(ar: Float) {
        textureView.setVideoAspectRatio(ar)
    }
}
