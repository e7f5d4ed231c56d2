/* Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), served by no registry reached here:
 * only the members the project calls. No ad server is reachable, so every ad request fails with the
 * SDK's own reason (no fill, or network error when offline). */
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
