/* Stand-in for Google Mobile Ads mediation (com.google.android.gms.ads.mediation, play-services-ads),
 * not rebuilt: only the members the custom events call. The host (GMA mediation) that loads custom
 * events by name and hands them these objects is not here; a caller builds them directly. */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public class MediationRewardedAdConfiguration extends MediationAdConfiguration {
    public MediationRewardedAdConfiguration(Context context, Bundle serverParameters, Bundle mediationExtras) {
        super(context, serverParameters, mediationExtras);
    }
}
