/*
 * Hears the outcome of LormeTixAdSdk.init, which posts it on the main thread.
 */
package com.lormetix.adn.managers;

import com.lormetix.adn.ads.LormeTixAdError;

public interface OnStartListener {
    void onStartComplete();

    void onStartFailed(LormeTixAdError error);
}
