/* Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), served by no registry reached here:
 * only the members the project calls. No ad server is reachable, so every ad request fails with the
 * SDK's own reason (no fill, or network error when offline). */
package com.yandex.mobile.ads.banner;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public interface BannerAdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);

    void onAdClicked();

    void onImpression(ImpressionData impressionData);
}
