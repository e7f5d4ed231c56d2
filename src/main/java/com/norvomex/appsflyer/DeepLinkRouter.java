package com.norvomex.appsflyer;

import android.text.TextUtils;

import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;
import com.norvomex.base.util.AppLogger;

import prefs.AppPrefs;

/**
 * Handles the AppsFlyer deep link the app was opened or installed through: a user-invite link
 * names its inviter, kept for getAppsflyerInviterId.
 */
final class DeepLinkRouter {
    private DeepLinkRouter() {
    }

    static void route(DeepLinkResult result) {
        DeepLink deepLink = result.getDeepLink();
        if (result.getStatus() != DeepLinkResult.Status.FOUND || deepLink == null) {
            AppLogger.logDebugTagged("Appsflyer", "deep link:" + result.getStatus() + " " + result.getError());
            return;
        }
        AppLogger.logDebugTagged("Appsflyer", "deep link found:" + deepLink);
        String inviterId = deepLink.getStringValue(AppsflyerTrack.REFERRER_CUSTOMER_ID);
        if (!TextUtils.isEmpty(inviterId)) {
            AppPrefs.prefs.putString(AppsflyerTrack.INVITER_ID, inviterId);
        }
    }
}
