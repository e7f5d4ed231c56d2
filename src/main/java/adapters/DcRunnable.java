/*
 * Implements wc5 by holding a dc5 and two ib5 values and passing all three, in constructor order,
 * to dc5.a when a() runs.
 */
package adapters;

import yads.dc5;
import yads.ib5;
import yads.wc5;

public final class DcRunnable implements wc5 {
    public final dc5 first;
    public final ib5 second;
    public final ib5 third;

    public DcRunnable(dc5 first, ib5 second, ib5 third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void a() {
        dc5.a(first, second, third);
    }
}
