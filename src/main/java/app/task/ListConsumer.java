/*
 * Declares a single consume method that accepts a raw ArrayList.
 */
package app.task;

import java.util.ArrayList;

public final class ListConsumer {
    public final void consume(ArrayList list) {
        throw null;
    }
}
