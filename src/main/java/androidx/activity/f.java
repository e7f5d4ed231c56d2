/*
 * Runs, at most once, the runnable the stored executor holds in c, then clears it, so running this
 * task again does nothing until c is set anew.
 */
package androidx.activity;

public final class f implements Runnable {
    public final ComponentActivity.ReportFullyDrawnExecutorApi16Impl b;

    public f(ComponentActivity.ReportFullyDrawnExecutorApi16Impl executor) {
        this.b = executor;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ComponentActivity.ReportFullyDrawnExecutorApi16Impl executor = this.b;
        Runnable pending = executor.c;
        if (pending != null) {
            pending.run();
            // Clearing only after the run means that if the pending runnable throws, c stays set
            // and a later run retries it.
            executor.c = null;
        }
    }
}
