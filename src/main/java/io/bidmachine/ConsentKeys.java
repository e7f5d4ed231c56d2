/*
 * Shared-preference keys for the IAB consent signals (GDPR/TCF, US Privacy and GPP), kept as one
 * constant array.
 */
package io.bidmachine;

import androidx.annotation.NonNull;

public interface ConsentKeys {

    @NonNull
    String[] consentKeys = {
            "IABConsent_SubjectToGDPR",
            "IABTCF_gdprApplies",
            "IABConsent_ConsentString",
            "IABTCF_TCString",
            "IABUSPrivacy_String",
            "IABGPP_HDR_GppString",
            "IABGPP_GppSID"
    };
}
