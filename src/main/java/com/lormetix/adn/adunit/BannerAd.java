package com.lormetix.adn.adunit;

/** A loaded banner: how many seconds it stays before the view loads the next one (0: it stays). */
public interface BannerAd {
    long getRefreshInterval();
}
