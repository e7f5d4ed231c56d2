/*
 * Holds a single shared instance of NoOp, an empty marker class.
 */
package app.web.view;

import org.jetbrains.annotations.NotNull;

public final class Sentinels {

    @NotNull
    public static final NoOp EMPTY = new NoOp();

    public static final class NoOp {}
}
