/*
 * Models an ad result on top of e0_2, carrying its format, pixel size, a listener and a request
 * built on demand. The constructor derives width and height from the format. getRequest turns the
 * inherited parent request h into an ApsAdRequest once and caches it. It reuses h directly when h
 * already has that type. Otherwise it wraps h and copies the format and price point from the first
 * size entry.
 */
package caltador;

import com.amazon.device.ads.d0;
import com.amazon.device.ads.e0_2;
import com.amazon.device.ads.f0;

import app.web.view.AdListener2;
import model.AdType;
import logger.AdLogger;
import logtypes.LogCategory;
import logtypes.LogSeverity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class ApsAd extends e0_2 {
    public ApsAdRequest request;
    /**
     * Held weakly, so the ad does not keep the listener reachable on its own.
     */
    public WeakReference<AdListener2> listener;
    public AdType adFormat;
    public int height;
    public int width;

    public ApsAd(AdType adType) {
        super(0);
        d_3 = new HashMap<>();
        e = new HashMap<>();

        // The value -1 marks an unknown size and stays in place when adType is null.
        height = -1;
        width = -1;

        if (adType != null) {
            this.adFormat = adType;
            height = AdFormatUtils.getHeight(this.adFormat);
            width = AdFormatUtils.getWidth(this.adFormat);
        }
    }

    public final ApsAdRequest getRequest() {
        // The request is built once and then reused; the method returns null while h is null.
        if (this.request == null) {
            // The underlying request is wrapped when it is not already an ApsAdRequest
            d0 parent = this.h;
            if (parent instanceof ApsAdRequest) {
                this.request = (ApsAdRequest) parent;
            } else if (parent != null) {
                ApsAdRequest wrapped = new ApsAdRequest(parent);
                ArrayList sizes = parent.a;
                // Only the first size entry is read; a null or empty list leaves the wrapped
                // request with no format or price point.
                if (sizes != null && sizes.size() > 0) {
                    f0 sd = (f0) sizes.get(0);
                    if (sd != null) {
                        int w = sd.a;
                        AdType format = AdFormatUtils.fromSize(sd.c, sd.b, w);
                        wrapped.pricePoint = sd.d_3;
                        ApsAdHelper.isAnyBlank(format);
                        try {
                            wrapped.adFormat = format;
                            wrapped.configureSizes();
                        } catch (RuntimeException e1) {
                            AdLogger.log(LogSeverity.FATAL, LogCategory.EXCEPTION, "API failure:ApsAdRequest - setApsAdFormat", e1);
                        }
                    }
                }
                this.request = wrapped;
            }
        }
        return this.request;
    }
}
