/*
 * Each invoke call returns an object chosen by the selector fixed at construction. The choices are
 * an IV spec from a fixed Base64 constant, a fresh UserEventData, an event tracker, a VAST
 * renderer over the security transport, or values from other factories. The result is typed
 * Object, so each caller casts it to what its selector produces.
 */
package com.moloco.sdk.internal.services.encryption;

import android.util.Base64;

import com.inmobi.media.He;
import com.moloco.sdk.internal.services.events.EventDefaults;
import com.moloco.sdk.internal.services.events.UserEventData;
import com.moloco.sdk.service_locator.EventServices;
import com.moloco.sdk.service_locator.SecurityServices;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastAdRenderer;

import javax.crypto.spec.IvParameterSpec;

import kotlin.jvm.functions.Function0;

import yads.rd0;

public final class EncryptionParamsSupplier implements Function0 {
    public final int selector;

    public EncryptionParamsSupplier(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        return switch (this.selector) {
            case 0 -> {
                // Base64 flag 0 selects the default alphabet, and the string is decoded again on
                // every call with selector 0.
                byte[] bytes = Base64.decode("UHJqdF9DaHJvbm9z", 0);
                yield new IvParameterSpec(bytes);
            }
            case 1 -> {
                UserEventData userEventData = new UserEventData();
                // Every call returns a new UserEventData whose defaults field points at the shared
                // EventDefaults singleton.
                userEventData.defaults = EventDefaults.INSTANCE;
                yield userEventData;
            }
            case 2 -> {
                MraidActivity.MraidActivityState mraidActivityState = MraidActivity.state;
                yield EventServices.createEventTracker();
            }
            // A new renderer is built per call around whatever transport SecurityServices returns
            // at that moment.
            case 3 -> new VastAdRenderer(SecurityServices.getTransport());
            case 4 -> He.e();
            // Any selector outside 0 to 4 lands here.
            default -> rd0.c();
        };
    }
}
