/* Stand-in for Google Mobile Ads mediation (com.google.android.gms.ads.mediation, play-services-ads),
 * not rebuilt: only the members the custom events call. The host (GMA mediation) that loads custom
 * events by name and hands them these objects is not here; a caller builds them directly. */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

/** One ad source's settings from the mediation dashboard, handed to an adapter's initialize. */
public class MediationConfiguration {
    private final Bundle serverParameters;

    public MediationConfiguration(Bundle serverParameters) {
        this.serverParameters = serverParameters;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }
}
