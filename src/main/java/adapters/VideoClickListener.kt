/*
 * Click listener with two behaviours chosen by type. Type 0 hands the stored owner and view, plus
 * the clicked view, to v0.a. Any other type opens fullscreen playback for a MediaView by recording
 * it in MediaView.clickedView, pausing it and starting VideoPlayerActivity with the file path and
 * a seek position.
 */
package adapters

import android.app.Activity
import android.content.Intent
import android.view.TextureView
import android.view.View
import io.bidmachine.nativead.view.VideoPlayerActivity
import ui.media.MediaView
import util.BackgroundExecutor
import util.Logger
import yads.v0
import yads.yf0

class VideoClickListener(
    val type: Int,
    val owner: Any,
    val view: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            // this.view is the stored value, while the bare view is the clicked View parameter
            // that shadows it.
            0 -> v0.a(
                this.owner as v0,
                this.view as yf0,
                view,
            )
            else -> {
                val mediaView = this.owner as MediaView
                val textureView = this.view as TextureView
                val fileController = mediaView.videoSource
                // If the source, its URI, the URI path or the player is null, the click does
                // nothing and nothing is logged.
                if (fileController != null) {
                    val fileUri = fileController.getUri()
                    if (fileUri != null) {
                        val fileUriString = fileUri.path
                        if (fileUriString != null) {
                            val mediaPlayer = mediaView.mediaPlayer
                            if (mediaPlayer != null) {
                                Logger.log("Video has been clicked")
                                MediaView.clickedView = mediaView
                                mediaView.launchedFullscreen = true
                                // The position stays 0 unless the view is prepared and the player
                                // is playing, so a paused or unprepared video is sent with seek
                                // position 0.
                                var currentPosition = 0
                                if (mediaView.isPrepared()) {
                                    if (mediaPlayer.isPlaying()) {
                                        currentPosition = mediaPlayer.getCurrentPosition()
                                    }
                                }
                                mediaView.pause()
                                val context = textureView.context
                                VideoPlayerActivity.e
                                val videoPlayerActivityIntent = Intent(context, VideoPlayerActivity::class.java)
                                videoPlayerActivityIntent.putExtra("io.bidmachine.fileUri", fileUriString)
                                videoPlayerActivityIntent.putExtra("io.bidmachine.seekTo", currentPosition)
                                val context2 = textureView.context
                                BackgroundExecutor.handler
                                try {
                                    // Only a context that is not an Activity gets the extra flag.
                                    // A failed start is logged and swallowed, while clickedView,
                                    // launchedFullscreen and the pause stay in effect.
                                    if (context2 !is Activity) {
                                        videoPlayerActivityIntent.addFlags(268435456)
                                    }
                                    context2.startActivity(videoPlayerActivityIntent)
                                } catch (th: Throwable) {
                                    Logger.logError(th)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
