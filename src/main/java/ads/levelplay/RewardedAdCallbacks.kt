/*
 * Four static hooks for rewarded-ad load, show, load-failure and click events. Each takes a
 * nullable listener and the event data, ignores both, and returns without calling the listener.
 */
package ads.levelplay

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

// Default listener callbacks; they do nothing.
object RewardedAdCallbacks {
    @JvmStatic
    fun onAdLoaded(listener: LevelPlayRewardedAdListener?, adInfo: LevelPlayAdInfo) {
    }

    @JvmStatic
    fun onAdShown(listener: LevelPlayRewardedAdListener?, adInfo: LevelPlayAdInfo) {
    }

    @JvmStatic
    fun onAdLoadFailed(listener: LevelPlayRewardedAdListener?, error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
    }

    @JvmStatic
    fun onAdClicked(listener: LevelPlayRewardedAdListener?, adInfo: LevelPlayAdInfo) {
    }
}
