/*
 * Starts an HTML display measurement session for a WebView, choosing the receiver by mode: 0
 * treats target as a WebAdMeasurer, and any other value treats it as a WebSessionTracker. Nothing
 * happens unless MeasurementSdk.partner is set and the receiver has no session yet, so a repeated
 * run creates no second session. Both branches build the same configuration: begin-to-render
 * impressions, native ownership of impression and media events, and no script isolation. The
 * context gets empty strings for content URL and custom reference data. Any failure is logged.
 */
package ad.measurement;

import android.webkit.WebView;

import com.iab.omid.library.appodeal.adsession.AdSessionConfiguration;
import com.iab.omid.library.appodeal.adsession.AdSessionContext;
import com.iab.omid.library.appodeal.adsession.CreativeType;
import com.iab.omid.library.appodeal.adsession.ImpressionType;
import com.iab.omid.library.appodeal.adsession.Owner;
import com.iab.omid.library.appodeal.adsession.Partner;

import java.io.Serializable;

import tracking.SessionTracker;
import tracking.WebSessionTracker;
import util.Logger2;

public final class AdRouter implements Runnable {

    /**
     * 0 selects WebAdMeasurer; every other value selects WebSessionTracker.
     */
    public final int mode;
    /**
     * Its runtime type must match mode, because the cast is made before the try block.
     */
    public final Serializable target;
    public final WebView webView;

    public AdRouter(Serializable target, WebView webView, int mode) {
        this.mode = mode;
        this.target = target;
        this.webView = webView;
    }

    @Override
    public final void run() {
        WebView mWebView;
        Partner partner;
        AdSessionConfiguration configuration;
        CreativeType creativeType;
        switch(this.mode) {
            case 0: {
                WebAdMeasurer measurer = (WebAdMeasurer)this.target;
                try {
                    mWebView = webView;
                    partner = MeasurementSdk.partner;
                    // A non-null session makes a repeated run a no-op; a missing partner also
                    // skips session creation.
                    if(partner != null && measurer.adSession == null) {
                        creativeType = CreativeType.HTML_DISPLAY;
                        configuration = AdSessionConfiguration.createAdSessionConfiguration(creativeType, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NATIVE, false);
                        AdSessionContext context = AdSessionContext.createHtmlAdSessionContext(partner, mWebView, "", "");
                        measurer.startSession(configuration, context);
                        return;
                    }
                }
                catch(Throwable throwable) {
                    Logger2.logException(throwable);
                }
                return;
            }
            default: {
                SessionTracker tracker = (WebSessionTracker)this.target;
                try {
                    mWebView = webView;
                    partner = MeasurementSdk.partner;
                    if(partner != null && tracker.session == null) {
                        creativeType = CreativeType.HTML_DISPLAY;
                        configuration = AdSessionConfiguration.createAdSessionConfiguration(creativeType, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NATIVE, false);
                        AdSessionContext context = AdSessionContext.createHtmlAdSessionContext(partner, mWebView, "", "");
                        tracker.startSession(configuration, context);
                        return;
                    }
                }
                catch(Throwable throwable) {
                    Logger2.logException(throwable);
                }
            }
        }
    }
}
