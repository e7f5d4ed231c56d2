/*
 * Lists ad network integrations, each tagged with an a2_2 category such as ADSERVER or MEDIATION.
 */
package com.amazon.device.ads;

public enum b0 {
	GOOGLE_AD_MANAGER(a2_2.ADSERVER),
	ADMOB(a2_2.MEDIATION),
	AD_GENERATION(a2_2.ADSERVER),
	UNITY_LEVELPLAY(a2_2.MEDIATION),
	MAX(a2_2.MEDIATION),
	NIMBUS(a2_2.ADSERVER),
	OTHER(a2_2.OTHER),
	CUSTOM_MEDIATION(a2_2.MEDIATION),
	UNKNOWN(a2_2.UNKNOWN);

	public final a2_2 b;

	b0(a2_2 category) {
		this.b = category;
	}
}
