/*
 * Contract for deciding whether two possibly null content requests are equal, and for hashing one.
 */
package app.ui.compose;

import androidx.compose.runtime.Stable;

import app.request.ContentRequest;

import org.jetbrains.annotations.Nullable;

@Stable
public interface ValueComparator {
    boolean areEqual(@Nullable ContentRequest aboutNow, @Nullable ContentRequest aboutThen);

    int hashOf(@Nullable ContentRequest adData);
}
