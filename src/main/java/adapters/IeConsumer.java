/*
 * Implements d03 by passing the stored target, flag and level, then the received value cast to
 * ie_2, to nh0.a.
 */
package adapters;

import yads.d03;
import yads.ge_2;
import yads.ie_2;
import yads.nh0;

public final class IeConsumer implements d03 {
    public final ge_2 target;
    public final boolean flag;
    public final int level;

    public IeConsumer(int level, ge_2 target, boolean flag) {
        this.target = target;
        this.flag = flag;
        this.level = level;
    }

    @Override
    public final void invoke(Object value) {
        nh0.a(target, flag, level, (ie_2) value);
    }
}
