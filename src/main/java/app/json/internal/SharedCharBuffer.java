/*
 * Provides one static, shared instance of the PoolBase char-array pool.
 */
package app.json.internal;

import org.jetbrains.annotations.NotNull;

public final class SharedCharBuffer extends PoolBase {

    @NotNull
    public static final SharedCharBuffer Shared = new SharedCharBuffer();
}
