/*
 * Holds shared fields for a media renderer and an HTTP client, each built from its factory with
 * selector 2. A getter casts the renderer field's value to MediaRenderer.
 */
package com.moloco.sdk.service_locator;

import androidx.compose.runtime.internal.StabilityInferred;

import com.moloco.sdk.acm.http.HttpClientFactory;
import com.moloco.sdk.internal.MediaServiceFactory;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaRenderer;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class MediaServiceRegistry {
    @NotNull
    public static final ko.r_2 lazyMediaRenderer = ko.k_2.b(new MediaServiceFactory(2));
    /**
     * No getter exists for this field; callers read its value directly and cast it themselves.
     */
    @NotNull
    public static final ko.r_2 lazyHttpClient = ko.k_2.b(new HttpClientFactory(2));

    @NotNull
    public static MediaRenderer getMediaRenderer() {
        return (MediaRenderer) lazyMediaRenderer.getValue();
    }
}
