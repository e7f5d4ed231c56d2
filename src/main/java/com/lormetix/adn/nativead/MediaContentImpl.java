/*
 * Presents one ad's video or image media to the host and relays player events. Each player
 * callback goes first to the VideoTracker created for this instance. Start, resume, pause,
 * completion, end and error are then also passed to the optional VideoLifecycleCallbacks. Attach
 * and detach events record the view that playback ticks measure visibility against. Detaching
 * clears that view and reports a stop to the tracker. The host's play and pause calls go only to
 * the tracker.
 */
package com.lormetix.adn.nativead;

import android.text.TextUtils;
import android.view.View;

import com.lormetix.adn.ads.nativead.MediaContent;
import com.lormetix.adn.ads.nativead.VideoLifecycleCallbacks;
import com.lormetix.adn.common.ViewabilityUtil;
import com.lormetix.adn.model.AdInstance;
import com.lormetix.adn.playback.PlaybackListener;
import com.lormetix.adn.player.PlayerEvents;
import com.lormetix.adn.render.AdViewBase;
import com.lormetix.adn.render.NativeAdRenderer;
import com.lormetix.adn.settings.TimeProvider;
import com.lormetix.adn.tracking.VideoTracker;

/**
 * 音/视频展示
 */

public class MediaContentImpl implements MediaContent, PlaybackListener,
		PlayerEvents.Listener, View.OnAttachStateChangeListener, AdViewBase.VisibilityListener {

	public final AdInstance videoPresenter;

	public final NativeAdRenderer adData;

	public VideoLifecycleCallbacks videoCallbacks;

	public View attachedView;

	public final int viewabilityThreshold;

	public final VideoTracker tracker;

	public MediaContentImpl(AdInstance videoPresenter, NativeAdRenderer adData) {
		this.videoPresenter = videoPresenter;
		this.adData = adData;
		this.tracker = new VideoTracker(this);
		// The threshold is read once, per ad unit, at construction, so later settings changes do
		// not affect this instance.
		this.viewabilityThreshold = TimeProvider.getInstance().getInt("namevira", videoPresenter.getAdUnitId(), 50);
	}

	@Override
	public final void registerListener() {
		monitor.PlaybackRegistry.register(this);
	}

	@Override
	public final void unregisterListener() {
		monitor.PlaybackRegistry.unregister(this);
	}

	@Override
	public void pause() {
		tracker.onPause();
	}

	@Override
	public void play() {
		tracker.onPlay();
	}

	@Override
	public boolean hasVideoContent() {
		return !TextUtils.isEmpty(videoPresenter.getVideoUrl());
	}

	@Override
	public float getAspectRatio() {
		float ratio;
		// A sized video uses the video's dimensions; otherwise the image's are used. For example,
		// 1280x720 gives 1.777… The cast makes this float division, so a height of 0 yields
		// Infinity (or NaN when the width is also 0) instead of throwing.
		if (videoPresenter.isVideoSized()) {
			ratio = (float) videoPresenter.getVideoWidth() / videoPresenter.getVideoHeight();
		} else {
			ratio = (float) videoPresenter.getImageWidth() / videoPresenter.getImageHeight();
		}
		return ratio;
	}

	@Override
	public float getDuration() {
		return videoPresenter.getDuration();
	}

	@Override
	public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
		this.videoCallbacks = callbacks;
	}

	@Override
	public String toString() {
		return "MediaContentImpl{" +
				"aspectRatio=" + getAspectRatio() + ", hasVideoContent=" + hasVideoContent() +
				", duration=" + getDuration() +
				"}";
	}
	@Override
	public void onVideoStarted() {
		tracker.onVideoStarted();
		// Lifecycle callbacks can be set at any time or never, so each relay checks for null when
		// it runs.
		if (videoCallbacks != null) {
			videoCallbacks.onVideoPlay();
		}
	}

	@Override
	public void onVideoStop() {
		tracker.onVideoStop();
	}

	@Override
	public void onVideoPrepared() {
	}

	@Override
	public void onVideoCompleted() {
		tracker.onVideoCompleted();
		if (videoCallbacks != null) {
			// Completion, end and error all map to the host's onVideoEnd, so the host cannot tell
			// these three apart.
			videoCallbacks.onVideoEnd();
		}
	}

	@Override
	public void onVideoBuffering() {
		tracker.onVideoBuffering();
	}

	@Override
	public void onVideoResumed() {
		tracker.onVideoResumed();
		if (videoCallbacks != null) {
			// A resume is reported to the host as onVideoPlay, the same as a first start.
			videoCallbacks.onVideoPlay();
		}
	}

	@Override
	public void onVideoPause() {
		tracker.onVideoPause();
		if (videoCallbacks != null) {
			videoCallbacks.onVideoPause();
		}
	}

	@Override
	public void onVideoEnded() {
		tracker.onVideoEnded();
		if (videoCallbacks != null) {
			videoCallbacks.onVideoEnd();
		}
	}

	@Override
	public void onVideoError(int code, Exception e) {
		tracker.onVideoError(code, e);
		if (videoCallbacks != null) {
			videoCallbacks.onVideoEnd();
		}
	}

	@Override
	public void onVideoSkipped() {
		tracker.onVideoSkipped();
	}

	@Override
	public void onVideoMute() {
		tracker.onVideoMute();
	}

	@Override
	public void onVideoUnmuted() {
		tracker.onVideoUnmuted();
	}

	@Override
	public boolean onPlaybackTick(long position) {
		// Each tick gives the tracker the visible time of the currently attached view at the
		// configured threshold. After a detach the view passed here is null.
		tracker.onPlaybackTick(ViewabilityUtil.visibleMillis(attachedView, viewabilityThreshold, true));
		return false;
	}

	@Override
	public void onViewAttachedToWindow(View view) {
		attachedView = view;
	}

	@Override
	public void onViewDetachedFromWindow(View view) {
		attachedView = null;
		// Detaching reports a stop to the tracker only, with no host lifecycle callback.
		tracker.onVideoStop();
	}
}
