/*
 * Callable with two jobs chosen by kind. Kind 0 returns ni4.a applied to a WindowManager. Any
 * other kind flushes a report state: it clears the state's b reference, takes the map from the
 * marked a reference under the state's lock, then passes that map with the state's c to the outer
 * object's a.g.
 */
package adapters;

import android.view.WindowManager;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;

import oa.d;

import yads.ni4;

public final class ReportCallable implements Callable {
    public final int kind;
    public final Object subject;

    public ReportCallable(Object subject, int kind) {
        this.kind = kind;
        this.subject = subject;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                return ni4.a((WindowManager) subject);
            default:
                oa.n_2.a_2 reportState = (oa.n_2.a_2) subject;
                reportState.b.set(null);
                Map<String, String> activeSessionId;
                // Takes a snapshot only when the data changed, then clears the mark.
                synchronized (reportState) {
                    if (reportState.a.isMarked()) {
                        activeSessionId = reportState.a.getReference().a();
                        AtomicMarkableReference<d> atomicMarkableReference = reportState.a;
                        atomicMarkableReference.set(atomicMarkableReference.getReference(), false);
                    } else {
                        activeSessionId = null;
                    }
                }
                // The send happens outside the lock and is skipped when the mark was clear, so
                // repeated calls with no new change send only once.
                if (activeSessionId != null) {
                    oa.n_2 outer = reportState.this$0;
                    outer.a.g(outer.c, activeSessionId, reportState.c);
                }
                return null;
        }
    }
}
