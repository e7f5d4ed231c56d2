package com.norvomex.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.helpers.PlayStoreIntentKtKt;
import app.helpers.UrlOpenerKtKt;

import common.AppContext;

public class StoreUtils {

    private static final String TAG = "Store";

    /**
     * Opens the store page of pkg in the Play Store, or else in the first app that takes market
     * links. Without such an app, url is opened, or when it is empty the web page of pkg's listing.
     */
    public static void openAppStore(String pkg, String url) {
        Context context = AppContext.get();
        if (!TextUtils.isEmpty(pkg)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (PlayStoreIntentKtKt.setPlayStoreComponent(context, intent)) {
                context.startActivity(intent);
                return;
            }
        }
        if (TextUtils.isEmpty(url)) {
            url = "https://play.google.com/store/apps/details?id=" + pkg;
        }
        if (!UrlOpenerKtKt.openUrl(context, url)) {
            AppLogger.logWarnTagged(TAG, "no app to open the store page: " + url);
        }
    }

    /**
     * Takes the player to this app's store page to rate it. inApp asks for Play's in-app review
     * flow, which this build does not hold, so the store page opens either way.
     */
    public static void rateUs(int stars, boolean inApp) {
        AppLogger.logInfoTagged(TAG, "rate us, stars: " + stars + ", in app: " + inApp);
        openAppStore(AppContext.get().getPackageName(), null);
    }
}
