// Stand-in for Xiaomi's GetApps install referrer library (com.miui.referrer.api), whose client the
// AppsFlyer SDK starts when the library is present; no registry reached here serves it.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
