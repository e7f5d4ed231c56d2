/*
 * Receives VideoCacheTask results for a MediaView, storing only the file Uri before onVideoReady.
 * On failure, the view switches to image media and clears hasVideo.
 */
package ui.media

import android.net.Uri
import logging.Logger2
import videocache.VideoCacheTask

class MediaVideoLoadListener(private val owner: MediaView) : VideoCacheTask.Listener {

    override fun onVideoLoaded(task: VideoCacheTask, videoFileUri: Uri) {
        Logger2.info("MediaView video is loaded")
        // A null nativeMediaData drops the Uri, but onVideoReady still runs.
        owner.nativeMediaData?.setVideoFileUri(videoFileUri)
        owner.onVideoReady()
    }

    override fun onVideoLoadFailed(task: VideoCacheTask) {
        Logger2.info("MediaView video is not loaded")
        owner.setMediaType(MediaType.Image)
        owner.hasVideo = false
    }
}
