/*
 * Ad lifecycle callbacks; failure and error get only the AdUnit, the other events an AdPair.
 */
package mediation;

public interface MediationAdListener
{
    void onAdReady(AdPair ad);
    void onAdVisibilityChanged(AdPair ad, boolean isVisible);

    void onAdClicked(AdPair ad);
    void onAdFailed(AdUnit error);
    void onAdClosed(AdPair ad);

    void onAdError(AdUnit error);
}
