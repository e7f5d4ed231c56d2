// Stand-in for Xiaomi's GetApps install referrer library (com.miui.referrer.api), whose client the
// AppsFlyer SDK starts when the library is present; no registry reached here serves it. The device
// has no GetApps store: a connection answers SERVICE_UNAVAILABLE and the client is never ready.
package com.miui.referrer.api;

import android.content.Context;

public class GetAppsReferrerClient {
    private static final int SERVICE_UNAVAILABLE = 1;

    public static final Companion Companion = new Companion();

    private GetAppsReferrerClient() {
    }

    public void startConnection(GetAppsReferrerStateListener listener) {
        listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public void endConnection() {
    }

    public boolean isReady() {
        return false;
    }

    public GetAppsReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("GetApps referrer service not connected");
    }

    public static final class Companion {
        private Companion() {
        }

        public Builder newBuilder(Context context) {
            return new Builder();
        }
    }

    public static final class Builder {
        private Builder() {
        }

        public GetAppsReferrerClient build() {
            return new GetAppsReferrerClient();
        }
    }
}
