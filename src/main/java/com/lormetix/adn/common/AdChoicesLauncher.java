/*
 * launchWithAd prefers the ad's own adChoicesUrl and falls back to launch, which reads the
 * network-wide adchoices_url setting without any placement.
 */
package com.lormetix.adn.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lormetix.adn.config.RemoteConfig;
import com.lormetix.adn.log.Logger2;
import com.lormetix.adn.model.AdInstance;

/** Opens the AdChoices page: the ad's own, or the network's from the settings ("adchoices_url"). */
public class AdChoicesLauncher {
    public static void launch(Context context) {
        open(context, RemoteConfig.getString("adchoices_url", null, null, null));
    }

    public static void launchWithAd(Context context, AdInstance ad) {
        if (TextUtils.isEmpty(ad.adChoicesUrl)) {
            launch(context);
        } else {
            open(context, ad.adChoicesUrl);
        }
    }

    /**
     * An empty url is only logged. Otherwise a VIEW intent opens it, with NEW_TASK so that a
     * non-activity context can start it, and a failure such as no app to handle it is logged, not
     * thrown.
     */
    private static void open(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            Logger2.log("no AdChoices page to open");
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Logger2.log("AdChoices page not opened: %s", e);
        }
    }
}
