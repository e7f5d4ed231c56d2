/*
 * Receives AppsFlyer deep-link results as a DeepLinkListener and passes each one unchanged to
 * DeepLinkRouter.route.
 */
package com.norvomex.appsflyer;

import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

public final class DeepLinkHandler implements DeepLinkListener {

    @Override
    public final void onDeepLinking(DeepLinkResult deepLinkResult) {
        DeepLinkRouter.route(deepLinkResult);
    }
}
