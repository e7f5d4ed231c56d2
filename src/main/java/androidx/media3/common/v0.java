/*
 * Rebuilds a Timeline.Window from a Bundle through its fromBundle factory.
 */
package androidx.media3.common;

import android.os.Bundle;

public final class v0 implements functional.Mapper {
    @Override
    public final Object apply(Object obj) {
        return Timeline.Window.fromBundle((Bundle) obj);
    }
}
