/*
 * Manages the xn0 collection returned by sy1.f: addCloseable appends entries, and closeAll closes
 * them in iteration order, then empties the collection.
 */
package adapters;

import java.util.Iterator;

import yads.sy1;
import yads.xn0;

public final class CloseableList {
    public static void addCloseable(sy1 list, xn0 closeable) {
        // Null and the shared xn0.a instance are skipped, so this method never stores either.
        if (closeable == null || closeable == xn0.a) return;
        list.f().add(closeable);
    }

    public static void closeAll(sy1 list) {
        try {
            Iterator iterator = list.f().iterator();
            while (iterator.hasNext()) {
                ((xn0) iterator.next()).close();
            }
            // Clearing runs only after every close returns; if a close throws, every entry stays
            // in the collection, including those already closed.
            list.f().clear();
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public static void clearCloseables(sy1 list) {
        list.b();
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
