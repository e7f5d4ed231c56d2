/*
 * Fits a native media player to the AbstractPlayer lifecycle. init builds the player and a view
 * bound to it, and the play, stop, prepare, reset, seek and volume overrides pass straight to that
 * player. openSource turns a uri into one media entry and replaces whatever playlist the player
 * held. The inner PlayerEventListener carries playback state, failures, play/pause, volume and
 * position jumps back into base-class hooks. release clears the callback and stops progress
 * ticking before it tears the player down and unbinds the view.
 */
package player.exo

import android.content.Context
import android.net.Uri
import android.support.v4.media.i
import android.view.View
import app.video.player.AbstractPlayer
import callbacks.CallbackUtils
import collect.TrackBuilder
import collect.TrackSelection
import app.bundle.CaptionGroup
import errors.PlayerError
import io.bidmachine.media3.exoplayer.ExoPlayer
import io.bidmachine.media3.exoplayer.d
import io.bidmachine.media3.exoplayer.e_2
import media.FrameSize
import media.InvalidSeekException
import media.LibraryInfo
import media.MediaEntry
import media.MediaInfo
import media.Playback
import media.PlaybackFailure
import media.PlaybackSettings
import media.PlaylistDetails
import media.SelectionSettings
import media.TrackGroups
import playback.PlaylistTimeline
import playback.VolumeEvent
import ui.MediaSourceHandle
import util.Assertions
import util.Logger
import util.SdkSettings
import java.util.Collections

/**
 * Exo video player implementation.
 */
class ExoVideoPlayer(context: Context) : AbstractPlayer() {
    val player: d
    /**
     * getView returns this view; init binds it to player and release unbinds it with
     * setPlayer(null).
     */
    val playerView: io.bidmachine.media3.ui.d

    init {
        val builder = ExoPlayer.b(context)
        // The check runs on the negated flag, and the flag is set right after, so the check passes
        // only the first time this builder object reaches this point.
        Assertions.checkState(!builder.v)
        builder.v = true
        player = d(builder)
        val listener = PlayerEventListener()
        // The inner listener is handed to the player here; its callbacks are how state, failures,
        // volume and position changes reach the base class.
        this.player.m.a(listener)
        this.playerView = io.bidmachine.media3.ui.d(context)
        this.playerView.setPlayer(this.player)
        // The view shows no controller of its own, so playback is driven only through this class's
        // overrides.
        this.playerView.setUseController(false)
    }

    override fun release() {
        // The callback is dropped before any teardown step runs.
        callback = null
        // Stops the progress updates before the player goes away
        val progressTicker = this.progressTicker
        progressTicker.running.set(false)
        CallbackUtils.cancel(progressTicker)
        val nativeExoPlayer = this.player
        // The module list is read while holding the LibraryInfo class monitor.
        val registeredModules = synchronized(LibraryInfo::class.java) {
            LibraryInfo.modules
        }
        // The identity hash is logged in hex, so a hash of 255 shows as ff.
        Logger.e("ExoPlayerImpl", "Release ${Integer.toHexString(System.identityHashCode(nativeExoPlayer))} [AndroidXMedia3/1.7.1] [${SdkSettings.deviceInfo}] [$registeredModules]")

        nativeExoPlayer.L()
        nativeExoPlayer.B.a()
        nativeExoPlayer.C.a(false)
        nativeExoPlayer.D.a(false)
        // Message 10 goes through m only when l.H() returns false.
        if (!nativeExoPlayer.l.H()) {
            nativeExoPlayer.m.e(10, i(5))
        }
        nativeExoPlayer.m.d()
        nativeExoPlayer.j.b()
        nativeExoPlayer.u.e(nativeExoPlayer.s)

        val oldState = nativeExoPlayer.h0_2
        // A stale playback info is refreshed before its state is rebuilt below.
        if (oldState.needsRefresh) {
            nativeExoPlayer.h0_2 = oldState.refreshed()
        }
        // The info is rebuilt with state 1, then given its own current period as the loading
        // period, and its buffered figures are reset: buffered position equals playback position
        // and the total buffered is 0.
        val releasedPlaybackInfo = d.y(nativeExoPlayer.h0_2, 1)
        nativeExoPlayer.h0_2 = releasedPlaybackInfo
        val loadingPlaybackInfo = releasedPlaybackInfo.withLoadingPeriod(releasedPlaybackInfo.period)
        nativeExoPlayer.h0_2 = loadingPlaybackInfo
        loadingPlaybackInfo.bufferedPosition = loadingPlaybackInfo.position
        nativeExoPlayer.h0_2.totalBuffered = 0L

        nativeExoPlayer.s.release()
        nativeExoPlayer.C()
        val surface = nativeExoPlayer.R
        // R is nulled after its release, so a second release() call skips the surface.
        if (surface != null) {
            surface.release()
            nativeExoPlayer.R = null
        }
        nativeExoPlayer.b0 = CaptionGroup.EMPTY
        this.playerView.setPlayer(null)
    }

    override fun applyVolume(volume: Float) {
        this.player.L()
        // The requested volume is clamped first, so 1.4 becomes 1.0 and -0.2 becomes 0.0.
        val newVolume = SdkSettings.clamp(volume, 0.0f, 1.0f)
        val nativeExoPlayer = this.player
        // Only a real change is sent on: setting the same volume twice sends neither message 32
        // nor event 22 the second time.
        if (nativeExoPlayer.Z != newVolume) {
            nativeExoPlayer.Z = newVolume
            nativeExoPlayer.l.i.obtainMessage(32, newVolume).b()
            nativeExoPlayer.m.e(22, VolumeEvent(newVolume))
        }
    }

    override fun seekToPosition(position: Long) {
        // The seek stays within the current media item; only the position changes.
        this.player.k(position, this.player.getCurrentMediaItemIndex(), false)
    }

    override val currentPosition: Long
        get() = this.player.s()

    override fun getView(): View {
        return this.playerView
    }

    override val duration: Long
        get() = this.player.v()

    override val volume: Float
        get() {
            // L() runs before Z is read, the same order applyVolume uses.
            this.player.L()
            return this.player.Z
        }

    override val isPlaying: Boolean
        get() = this.player.isPlaying()

    override fun playInternal() {
        this.player.play()
    }

    override fun stopInternal() {
        this.player.pause()
    }

    override fun prepareInternal() {
        this.player.prepare()
    }

    override fun resetInternal() {
        val nativeExoPlayer = this.player
        nativeExoPlayer.L()
        // The captions are replaced with a new group built on an empty track selection.
        nativeExoPlayer.G(null)
        nativeExoPlayer.b0 = CaptionGroup(TrackSelection.EMPTY)
    }

    override fun openSource(uri: Uri?) {
        // Builds a single media entry for the uri and makes it the player's only item
        val clipBuilder = MediaEntry.Clip.Builder()

        val emptyList: List<Any?> = Collections.EMPTY_LIST
        val builder2 = TrackSelection.EMPTY
        val liveBuilder = MediaEntry.LiveSettings.Builder()
        val requestInfo = MediaEntry.RequestInfo.EMPTY

        val requestBuilder = if (uri != null) {
            // With a null uri the entry gets no local source.
            MediaEntry.LocalSource(uri, null, null, emptyList, builder2, -9223372036854775807L)
        } else null

        val mediaEntry = MediaEntry(
            "",
            MediaEntry.ClipSettings(clipBuilder),
            requestBuilder,
            MediaEntry.LiveSettings(liveBuilder),
            MediaInfo.EMPTY,
            requestInfo,
        )

        val nativeExoPlayer = this.player
        val mediaEntries = TrackBuilder.of(mediaEntry)
        nativeExoPlayer.L()
        val mediaSources = ArrayList<Any?>()
        // Each media entry is turned into a source through r.b; here that gives exactly one
        // source.
        for (index in 0 until mediaEntries.length) {
            val entry = mediaEntries.get(index) as MediaEntry
            mediaSources.add(nativeExoPlayer.r.b(entry))
        }
        nativeExoPlayer.L()
        nativeExoPlayer.u(nativeExoPlayer.h0_2)
        nativeExoPlayer.s()
        nativeExoPlayer.I++
        val holders = nativeExoPlayer.p
        if (!holders.isEmpty()) {
            val size = holders.size
            // Counting down keeps every index valid while the list shrinks; counting up would run
            // past the end halfway through. With 3 holders, indices 2, 1 and 0 are removed and M
            // drops 3.
            for (index in size - 1 downTo 0) {
                holders.removeAt(index)
            }
            nativeExoPlayer.M = nativeExoPlayer.M.cloneAndRemove(size)
        }
        val holderList = ArrayList<Any?>()
        for (index in 0 until mediaSources.size) {
            val holder = io.bidmachine.media3.exoplayer.i.c(mediaSources[index] as MediaSourceHandle, nativeExoPlayer.q)
            holderList.add(holder)
            // Each new source is wrapped and inserted at its own index, so the holder list matches
            // the order of the sources.
            holders.add(index, d.c(holder.b, holder.a))
        }
        // M grows by the number of new holders. After 3 are removed and 1 is added, its size
        // matches the single holder again.
        nativeExoPlayer.M = nativeExoPlayer.M.cloneWithAdded(holderList.size)
        val timeline = PlaylistTimeline(holders, nativeExoPlayer.M)
        val empty = timeline.isEmpty()
        val count = timeline.count
        if (!empty && -1 >= count) {
            throw InvalidSeekException()
        }
        val firstIndex = timeline.firstIndex(nativeExoPlayer.H)
        val maskedInfo = nativeExoPlayer.z(
            nativeExoPlayer.h0_2,
            timeline,
            nativeExoPlayer.A(timeline, firstIndex, -9223372036854775807L),
        )
        var state = maskedInfo.state
        // State 1 is kept as it is. Otherwise a valid first index gives 2 when the timeline is
        // non-empty and the index is below count, and 4 when not. For one entry, index 0 and count
        // 1 give 2.
        if (firstIndex != -1 && state != 1) {
            state = if (!timeline.isEmpty() && firstIndex < count) 2 else 4
        }
        val newInfo = d.y(maskedInfo, state)
        val startPosition = SdkSettings.toMicros(-9223372036854775807L)
        val shuffleOrder = nativeExoPlayer.M
        val internalPlayer = nativeExoPlayer.l
        val message = e_2.b(holderList, shuffleOrder, firstIndex, startPosition)
        // Message 17 carries the new holders, shuffle order, first index and start position to the
        // internal player.
        internalPlayer.i.obtainMessage(17, message).b()
        // The third argument is true only when the period uid changed and the old timeline was not
        // empty.
        nativeExoPlayer.J(
            newInfo,
            0,
            !nativeExoPlayer.h0_2.period.uid.equals(newInfo.period.uid) && !nativeExoPlayer.h0_2.timeline.isEmpty(),
            4,
            nativeExoPlayer.t(newInfo),
            -1,
            false,
        )
    }

    /**
     * Only five callbacks act: playback failure, playing changes, volume, position jumps and
     * playback state. All the others are empty.
     */
    inner class PlayerEventListener : Playback.Listener {
        override fun onRenderedFirstFrame() {
        }

        override fun onCues(list: List<Any?>) {
        }

        override fun onAudioSessionIdChanged(sessionId: Int) {
        }

        override fun onPlaybackSettingsChanged(settings: PlaybackSettings) {
        }

        override fun onRepeatModeChanged(mode: Int) {
        }

        override fun onShuffleModeEnabledChanged(enabled: Boolean) {
        }

        override fun onCommandsChanged(commands: Playback.CommandSet) {
        }

        override fun onIsLoadingChanged(loading: Boolean) {
        }

        override fun onEntryTransition(entry: MediaEntry?, reason: Int) {
        }

        override fun onMediaInfoChanged(info: MediaInfo) {
        }

        override fun onFrameSizeChanged(size: FrameSize) {
        }

        override fun onPlaybackFailure(throwable: PlaybackFailure) {
            // A failure with no message is reported as "Unknown error".
            val msg = throwable.message ?: "Unknown error"
            val provideError = PlayerError(msg)
            // ready decides the route: errors after that point go to notifyError, earlier ones to
            // reportError.
            if (ready) {
                notifyError(provideError)
            } else {
                reportError(provideError)
            }
        }

        override fun onDiscontinuity(reason: Int) {
        }

        override fun onEventsChanged(events: Playback.EventFlags) {
        }

        override fun onIsPlayingChanged(playing: Boolean) {
            // Each change in playing state is mirrored into the base class's resume or pause.
            if (playing) {
                resume()
            } else {
                pause()
            }
        }

        override fun onVolumeChanged(volume: Float) {
            onVolumeChanged2(volume)
        }

        override fun onPlaylistDetailsChanged(details: PlaylistDetails) {
        }

        override fun onPlaybackSuppressionReasonChanged(reason: Int) {
        }

        override fun onSurfaceSizeChanged(width: Int, height: Int) {
        }

        override fun onPositionJump(reason: Int, oldPosition: Playback.PositionState, newPosition: Playback.PositionState) {
            // Every position jump pushes the new position into progress tracking right away,
            // without waiting for the next tick.
            updateProgress(newPosition.position)
        }

        override fun onPlaybackFailureChanged(failure: PlaybackFailure?) {
        }

        override fun onCaptionsChanged(captions: CaptionGroup) {
        }

        override fun onTrackGroupsChanged(groups: TrackGroups) {
        }

        override fun onSkipSilenceEnabledChanged(enabled: Boolean) {
        }

        override fun onPlaybackStateChanged(state: Int) {
            // State 3 starts the base class and state 4 marks playback completed; every other
            // state is ignored.
            if (state == 3) {
                start()
            } else if (state == 4) {
                markCompleted()
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
        }

        override fun onSelectionSettingsChanged(settings: SelectionSettings) {
        }
    }
}
