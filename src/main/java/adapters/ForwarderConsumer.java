/*
 * Implements y73 by passing each frame and callback unchanged to the wrapped g83's a method.
 */
package adapters;

import yads.g15;
import yads.g83;
import yads.kr;
import yads.y73;

public final class ForwarderConsumer implements y73 {
    public final g83 delegate;

    public ForwarderConsumer(g83 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void a(kr frame, g15 callback) {
        delegate.a(frame, callback);
    }
}
