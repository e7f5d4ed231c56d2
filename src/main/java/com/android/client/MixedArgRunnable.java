package com.android.client;

import android.view.View;
import android.widget.FrameLayout;

import com.applovin.impl.d2_2;
import com.applovin.impl.e2_2;
import com.appsflyer.internal.AFi1dSDK;
import com.appsflyer.internal.AFj1uSDK;
import com.ironsource.w2_2;
import com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2;
import com.mbridge.msdk.config.dynamic.binddata.wrapper.c;
import com.pubmatic.sdk.webrendering.dsa.POBDsaHtmlContent;

import java.util.List;

/**
 * Runs one deferred call with three arguments, chosen by kind. Any kind outside 0 to 4 takes the
 * default branch, which expects first to be a c.
 */
public final class MixedArgRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Always kind 5, so run() takes the default branch and passes these three values to a_2.a.
     */
    public MixedArgRunnable(c first, String second, Object third) {
        this.kind = 5;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Parameter order is second, first, third, then kind. Each branch casts the fields to fixed
     * types, so a mismatch fails only in run().
     */
    public MixedArgRunnable(Object second, Object first, Object third, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    de.b callback = (de.b) this.third;
                    AndroidSdk.a0((String) this.second, (String) this.first, callback);
                    return;
                }
            case 1:
                e2_2.a((e2_2) this.second, (d2_2) this.first, (List) this.third);
                return;
            case 2:
                AFj1uSDK.c((AFj1uSDK) this.second, (AFi1dSDK) this.first, (Runnable) this.third);
                return;
            case 3:
                w2_2.I((w2_2) this.second, (View) this.first, (FrameLayout.LayoutParams) this.third);
                return;
            case 4:
                {
                    POBDsaHtmlContent.OnContentListener listener = (POBDsaHtmlContent.OnContentListener) this.third;
                    POBDsaHtmlContent.c((String) this.second, (POBDsaHtmlContent) this.first, listener);
                    return;
                }
            default:
                {
                    Object value = this.third;
                    a_2.a((c) this.first, (String) this.second, value);
                    return;
                }
        }
    }
}
