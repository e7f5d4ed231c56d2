package com.lormetix.adn.ads.appopen;

import com.lormetix.adn.ads.interstitial.InterstitialAdListener;

/** Hears an app-open ad: the same events as an interstitial's. */
public interface AppOpenAdListener extends InterstitialAdListener {
}
