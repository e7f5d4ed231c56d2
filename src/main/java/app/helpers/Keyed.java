package app.helpers;

import org.jetbrains.annotations.NotNull;

/**
 * An interface for entities that expose a string key.
 */
public interface Keyed {

    /**
     * Returns the key of this entity.
     *
     * @return a non-null string key.
     */
    @NotNull
    String getKey();
}
