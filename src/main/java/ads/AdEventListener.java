package ads;

/**
 * The game's listener for ad events, held by SdkConfig; the ad events reach it with the game ads'
 * job.
 */
public interface AdEventListener {
}
