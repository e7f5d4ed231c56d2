/*
 * Two builder setters that return nothing: one sets a language region on a track-change metrics
 * event, the other sets an extras bundle on a ContentInfo. Callers keep the builder to finish it.
 */
package androidx.compose.ui.graphics;

import android.media.metrics.TrackChangeEvent;
import android.os.Bundle;
import android.view.ContentInfo;

public final class l0_2 {
    public static void c(TrackChangeEvent.Builder builder, String languageRegion) {
        builder.setLanguageRegion(languageRegion);
    }

    public static void e(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }
}
