/*
 * Bundles data restrictions with a TargetingInfoImpl built from the same restrictions and exposes
 * both through InitializationParams. Test mode is not stored here; it is read from the SdkSettings
 * singleton on each call, so it follows the current setting.
 */
package io.bidmachine;

import androidx.annotation.NonNull;

public final class InitializationParamsImpl implements InitializationParams {

    @NonNull
    public final DataRestrictionsImpl dataRestrictions;
    @NonNull
    public final TargetingInfoImpl targetingInfo;

    public InitializationParamsImpl(@NonNull DataRestrictionsImpl dataRestrictions) {
        this.targetingInfo = new TargetingInfoImpl(dataRestrictions);
        this.dataRestrictions = dataRestrictions;
    }

    @Override
    @NonNull
    public final models.DataRestrictions getDataRestrictions() {
        return dataRestrictions;
    }

    @Override
    public final boolean isTestMode() {
        return SdkSettings.get().testMode;
    }

    @Override
    @NonNull
    public final models.TargetingInfo getTargetingInfo() {
        return targetingInfo;
    }
}
