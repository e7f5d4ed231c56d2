package androidx.media3.exoplayer.upstream.experimental;

import androidx.media3.common.util.NetworkTypeObserver;

/**
 * Forwards every network type change from NetworkTypeObserver to the bandwidth meter held here.
 */
public final class BandwidthNetworkListener implements NetworkTypeObserver.Listener {
    public final ExperimentalBandwidthMeter bandwidthMeter;

    /**
     * Initializes the listener with a reference to the ExperimentalBandwidthMeter.
     */
    public BandwidthNetworkListener(ExperimentalBandwidthMeter bandwidthMeter) {
        this.bandwidthMeter = bandwidthMeter;
    }

    /**
     * Propagates the updated network type to the bandwidth meter, triggering a {@code d()} call.
     */
    @Override
    public void onNetworkTypeChanged(int networkType) {
        // Passes the type unchanged, so repeated or unknown types are not filtered here.
        bandwidthMeter.d(networkType);
    }
}
