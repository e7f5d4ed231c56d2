/*
 * Holds a deque of char arrays and an int size count.
 */
package app.json.internal;

import kotlin.collections.ArrayDeque;

import org.jetbrains.annotations.NotNull;

public class PoolBase {
    @NotNull
    public final ArrayDeque<char[]> buffers = new ArrayDeque<>();
    public int size;
}
