package ads;

import java.util.Map;

import adformat.AdFormat2;

/**
 * The game's listener for ad events, held by SdkConfig: the ad code's analytics events
 * (logEvent; needResponse asks for the event to be sent at once), the end of the ads' init, and
 * each ad's shown, show-failed, clicked and closed (rewarded tells a rewarded ad was earned) with
 * the segment and placement the game showed it for.
 */
public interface AdEventListener {
    void logEvent(String eventName, String category, String provider, Map<String, Object> params, boolean needResponse);

    void onInited();

    void onAdShowSuccess(AdFormat2 format, String segment, String placement);

    void onAdShowFailed(AdFormat2 format, String reason, String segment, String placement);

    void onAdClicked(AdFormat2 format, String segment, String placement);

    void onAdClosed(AdFormat2 format, boolean rewarded, String segment, String placement);
}
