/*
 * Builds Scheduler adapters: immediate runs the work on the calling thread before execute returns,
 * singleThread sends it to one shared executor, and fromExecutor forwards it to an executor the
 * caller supplies.
 */
package com.norvomex.base.util.rx;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Schedulers2 {
    private Schedulers2() {}

    /**
     * Shared by every scheduler that singleThread returns, so all such work runs one task at a
     * time, in submission order, on one thread.
     */
    public static final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();


    public static Scheduler immediate() {
        return new Scheduler() {
            @Override
            public void execute(Runnable runnable) {
                runnable.run();
            }
        };
    }

    public static Scheduler singleThread() {
        return new Scheduler() {
            @Override
            public void execute(Runnable runnable) {
                 singleThreadExecutor.execute(runnable);
            }
        };
    }

    public static Scheduler fromExecutor(final Executor executor) {
        return new Scheduler() {
            @Override
            public void execute(Runnable runnable) {
                executor.execute(runnable);
            }
        };
    }

}
