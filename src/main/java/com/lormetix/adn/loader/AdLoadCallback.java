package com.lormetix.adn.loader;

import java.util.List;

/** Hears a load's result: a list of Pair(LormeTixAd, model.AdInstance), or the error. */
public interface AdLoadCallback {
    void onLoaded(List ads);

    void onLoadFailed(AdLoadError error);
}
