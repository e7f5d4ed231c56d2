/* Stand-in for Google Mobile Ads mediation (com.google.android.gms.ads.mediation, play-services-ads),
 * not rebuilt: only the members the custom events call. The host (GMA mediation) that loads custom
 * events by name and hands them these objects is not here; a caller builds them directly. */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

/** One ad request to an adapter: the context, the dashboard's server parameters and the app's extras. */
public class MediationAdConfiguration {
    private final Context context;
    private final Bundle serverParameters;
    private final Bundle mediationExtras;

    public MediationAdConfiguration(Context context, Bundle serverParameters, Bundle mediationExtras) {
        this.context = context;
        this.serverParameters = serverParameters;
        this.mediationExtras = mediationExtras;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }

    public Bundle getMediationExtras() {
        return mediationExtras;
    }
}
