package com.android.client;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.arch.core.util.Function;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import be.a_2;

import bi.w_2;

import com.applovin.impl.h5_2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.ironsource.A;
import com.ironsource.C;
import com.ironsource.G;
import com.ironsource.K2;
import com.pubmatic.sdk.common.utility.POBUtils;

import h6.d1_2;

import io.bidmachine.BidMachine;
import io.bidmachine.protobuf.Waterfall;
import io.bidmachine.protobuf.rendering.Rendering;

import java.util.concurrent.ConcurrentLinkedQueue;

import ka.c;

import yads.rw1;
import yads.vw1;
import yads.ww1;

// Adapts one target object to several callback interfaces; opcode selects the behaviour where it varies.
public final class CallbackAdapter implements a_2.c, Function, C, OnApplyWindowInsetsListener, y7.o_2.a_2, ei.n_2.a_2, qm.b, tb.a_2.a_3, ww1 {
    public final int opcode;
    public final Object target;

    /**
     * Fixes opcode 9, so invoke takes its default branch with the request as target; source is not
     * stored.
     */
    public CallbackAdapter(ji.b.a_2 source, ii.d AdViewportRequest) {
        this.opcode = 9;
        this.target = AdViewportRequest;
    }

    public CallbackAdapter(Object target, int opcode) {
        this.opcode = opcode;
        this.target = target;
    }

    @Override
    public com.ironsource.z a(A a, G g) {
        return K2.l((K2) this.target, a, g);
    }

    @Override
    public Object apply(Object input) {
        return AppLovinNativeAdImpl.f((AppLovinNativeAdImpl) this.target, (h5_2) input);
    }

    public void b(vw1 event) {
        ((rw1) this.target).b(event);
    }

    @Override
    public void c(tb.b provider) {
        c component = (c) this.target;
        // Level 3 is Log.DEBUG, so this message is logged only when debug logging is enabled for
        // the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        component.b.set((ka.a_2) provider.get());
    }

    public void d(long total, long progress) {
        g7.f.d adUnitController = ((g7.l_2) this.target).e;
        if (adUnitController != null) {
            float progressf;
            // Both -1 and 0 mean the total is unknown and give -1; otherwise a percentage, e.g.
            // 250 of 1000 gives 25.0.
            if (total == -1 || total == 0) {
                progressf = -1.0f;
            } else {
                progressf = (progress * 100.0f) / total;
            }
            adUnitController.d.a = progress;
            adUnitController.d.b = progressf;
            // Only a change of total posts a message, so progress updates with an unchanged total
            // stay off the handler.
            if (total != adUnitController.j) {
                adUnitController.j = total;
                Handler handler = adUnitController.g;
                if (handler != null) {
                    // The 64-bit total travels as its high and low 32-bit halves
                    handler.obtainMessage(10, (int) (total >> 32), (int) total, adUnitController).sendToTarget();
                }
            }
        }
    }

    @Override
    public Object get_2() {
        // Opcodes 7, 8 and 12 read target as a specific type; every other opcode treats target as
        // a waterfall loader.
        switch (this.opcode) {
            case 7:
                return "processImpression - " + ((io.bidmachine.d) this.target);
            case 8:
                return BidMachine.a((String) this.target);
            case 12:
                return "Unsupported SourceAnchor - " + ((Rendering.Phase.ViewComponent.Layout.Constraint.Anchor) this.target);
            default:
                xg.a0_2 waterfallLoader = (xg.a0_2) this.target;
                // The queue is concurrent, so the printed count and the listed units can differ if
                // units are added while the text is built.
                ConcurrentLinkedQueue<Waterfall.Result.AdUnit> adUnits = waterfallLoader.m;
                int size = adUnits.size();
                StringBuilder stringBuilder = new StringBuilder("(" + waterfallLoader.e + ") Polling completed (waterfallId - " + waterfallLoader.k + ", ad unit count - " + size + ")");
                for (Waterfall.Result.AdUnit adUnit : adUnits) {
                    StringBuilder line = new StringBuilder("adUnitId - ");
                    line.append(adUnit.getAdUnitId());
                    line.append(", price - ");
                    line.append(adUnit.getPrice());
                    line.append(", status - ");
                    line.append(adUnit.getStatus());
                    stringBuilder.append("\n> " + line.toString());
                }
                return stringBuilder.toString();
        }
    }

    @Override
    public void invoke(Object obj) {
        // Opcodes 5 and 6 pass a field of target to the listener; any other opcode calls f with
        // target as the request.
        switch (this.opcode) {
            case 5:
                ((d1_2.c) obj).onPlaybackParametersChanged(((h6.b1_2) this.target).n);
                return;
            case 6:
                ((w_2.c) obj).onPlaybackSuppressionReasonChanged(((ii.d0) this.target).n);
                return;
            default:
                ((ji.b) obj).f((ii.d) this.target);
                return;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return POBUtils.b((View) this.target, view, windowInsetsCompat);
    }

    @Override
    public void onSuccess(String str) {
        AndroidSdk.I((Callback) this.target, str);
    }
}
