package admanager;

import android.app.Activity;

import com.norvomex.base.track.AnalyticsTracker;

import java.util.Map;

import adformat.AdFormat2;
import ads.AdEventListener;
import adsettings.AdSettings;

/**
 * The game ads as the SDK drives them (AdManagerImpl): set up from the "ads" config, then load,
 * check, show and the banner.
 */
public interface AdManager {
    void setup(Activity activity, AnalyticsTracker analytics, AdSettings settings, AdEventListener callback, boolean debug);

    boolean canShowAd();

    void loadAd(AdFormat2 format);

    boolean isAdReady(AdFormat2 format);

    float getRevenue(AdFormat2 format);

    void showAd(AdFormat2 format, String segment, String placement, String adUnitId);

    void showBannerAd(int gravity, String segment, String placement, String adUnitId);

    void trackEvent(String eventName, Map<String, Object> params);

    /** Hides the banner (the game's close banner). */
    void onPlatformSkipped(String placement);
}
