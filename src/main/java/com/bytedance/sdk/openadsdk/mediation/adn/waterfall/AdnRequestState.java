/*
 * Holds the state of one ad network request within a slot. It stores the network's config, an
 * optional bid result, a retry count, a pending timeout task, and start and finish flags. The
 * start time comes from the monotonic elapsed clock when the object is built. Only the start flag
 * and the volatile finished flag are safe to share across threads; the other fields are plain and
 * unsynchronized.
 */
package com.bytedance.sdk.openadsdk.mediation.adn.waterfall;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;

import com.bytedance.sdk.openadsdk.mediation.bidding.model.BidResponse;

public class AdnRequestState {
    private AdResponseInfo adnConfig;
    private BidResponse bidResult;
    private volatile boolean finished;
    private AdManager slot;
    private int retryCount = 0;
    private final AtomicBoolean startFlag = new AtomicBoolean(false);
    private final long startTime;
    private Runnable timeoutTask;

    public AdnRequestState(AdManager slot, AdResponseInfo adnConfig) {
        this.slot = slot;
        this.adnConfig = adnConfig;
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
        // durations measured from this value stay consistent.
        startTime = SystemClock.elapsedRealtime();
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public AdResponseInfo getAdnConfig() {
        return adnConfig;
    }

    public BidResponse getBidResult() {
        return bidResult;
    }

    public AdnRequestState setBidResult(BidResponse bidResult) {
        this.bidResult = bidResult;
        return this;
    }

    public AdManager getSlot() {
        return slot;
    }

    /**
     * Only the first caller gets true; the flag is never reset, so every later call returns false
     * and the request starts once.
     */
    public boolean tryStart() {
        return startFlag.compareAndSet(false, true);
    }

    public boolean isFinished() {
        return finished;
    }

    public AdnRequestState setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public void setTimeoutTask(Runnable timeoutTask) {
        this.timeoutTask = timeoutTask;
    }

    public Runnable getTimeoutTask() {
        return timeoutTask;
    }

    public void setFinished(boolean finished) {
        // The field is volatile, so a finish marked on one thread is seen by isFinished on
        // another.
        this.finished = finished;
    }
}
