/*
 * Receives VastCacheTask results for a MediaView. On success, the cached file Uri and the VAST
 * request are stored on nativeMediaData, then onVideoReady runs. On failure, the view falls back
 * to image media and hasVideo becomes false.
 */
package ui.media

import android.net.Uri
import logging.Logger2
import vast.VastRequest
import videocache.VastCacheTask

class MediaVideoListener(private val owner: MediaView) : VastCacheTask.Listener {

    override fun onVideoLoadFailed(task: VastCacheTask) {
        Logger2.info("MediaView video is not loaded")
        owner.setMediaType(MediaType.Image)
        owner.hasVideo = false
    }

    override fun onVideoLoaded(task: VastCacheTask, videoFileUri: Uri, vastRequest: VastRequest) {
        Logger2.info("MediaView video is loaded")
        owner.nativeMediaData?.setVideoFileUri(videoFileUri)
        owner.nativeMediaData?.setVastRequest(vastRequest)
        // onVideoReady is called even when nativeMediaData is null and nothing was stored.
        owner.onVideoReady()
    }
}
