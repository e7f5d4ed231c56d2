/*
 * Implements y73 by forwarding each a call to the stored y30, adding the tag fixed at construction
 * as its first argument.
 */
package adapters;

import yads.g15;
import yads.kr;
import yads.y30;
import yads.y73;

public final class ConsumerDelegate implements y73 {
    public final y30 delegate;
    public final Object tag;

    public ConsumerDelegate(y30 delegate, Object tag) {
        this.delegate = delegate;
        this.tag = tag;
    }

    @Override
    public final void a(kr commitBatch, g15 complete) {
        delegate.a(tag, commitBatch, complete);
    }
}
