// Stand-in for AppsFlyer's licence-verification library com.appsflyer.lvl (Google Play licensing),
// which the AppsFlyer SDK calls when it is present; no registry reached here serves it. No Play
// licensing service is here: a check never verifies, it answers onLvlFailure.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    private AppsFlyerLVL() {
    }

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception error);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("no Play licensing service"));
    }
}
