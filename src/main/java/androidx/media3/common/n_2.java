/*
 * Rebuilds a MediaItem.SubtitleConfiguration from a Bundle through its fromBundle factory.
 */
package androidx.media3.common;

import android.os.Bundle;

public final class n_2 implements functional.Mapper {
    @Override
    public final Object apply(Object obj) {
        return MediaItem.SubtitleConfiguration.fromBundle((Bundle) obj);
    }
}
