/*
 * Supplies a handler object, which may be null, through a single getter.
 */
package app.web.view;

import com.amazon.device.ads.u_2;

import org.jetbrains.annotations.Nullable;

public interface ApsMraidHandlerProvider {
    @Nullable
    u_2 getApsMraidHandler();
}
