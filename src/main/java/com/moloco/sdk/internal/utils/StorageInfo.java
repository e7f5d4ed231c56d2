/*
 * Immutable pair of available and total byte counts, with value-based equality, hashing and a
 * readable string form.
 */
package com.moloco.sdk.internal.utils;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class StorageInfo {
    public final long availableBytes;
    public final long totalBytes;

    public StorageInfo(long availableBytes, long totalBytes) {
        this.availableBytes = availableBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(obj instanceof StorageInfo)) {
            return false;
        }
        StorageInfo storageInfo = (StorageInfo) obj;
        if (this.availableBytes != storageInfo.availableBytes) {
            return false;
        }
        return this.totalBytes == storageInfo.totalBytes;
    }

    /**
     * Folds each long to an int by XORing its upper and lower 32 bits, then returns 31 times the
     * first plus the second. For example, available 1 and total 2 give 1*31+2 = 33. A value of
     * 2^32 folds to 1 because its upper word is 1 and its lower word is 0.
     */
    @Override
    public final int hashCode() {
        long available = this.availableBytes;
        long total = this.totalBytes;
        return (((int) (available ^ (available >>> 32))) * 31) + ((int) (total ^ (total >>> 32)));
    }

    @Override
    @NotNull
    public final String toString() {
        return "StorageInfo(availableBytes=" + this.availableBytes + ", totalBytes=" + this.totalBytes + ')';
    }
}
