// Stand-in for Xiaomi's GetApps install referrer library (com.miui.referrer.api): the referrer
// details a connected client hands out. This device has no GetApps store, so none is ever made.
package com.miui.referrer.api;

public abstract class GetAppsReferrerDetails {
    public abstract String getInstallReferrer();

    public abstract long getReferrerClickTimestampSeconds();

    public abstract long getInstallBeginTimestampSeconds();

    public abstract long getReferrerClickTimestampServerSeconds();

    public abstract long getInstallBeginTimestampServerSeconds();

    public abstract String getInstallVersion();
}
