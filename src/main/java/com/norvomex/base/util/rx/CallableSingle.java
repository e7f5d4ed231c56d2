/*
 * Single that runs its Callable on the given executor on each subscription and reports the
 * returned value through onSuccess, or any thrown exception or error through onError, so
 * subscribing returns at once and the callback arrives on an executor thread.
 */
package com.norvomex.base.util.rx;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class CallableSingle<T> extends Single<T> {
    private final Callable<T> callable;
    private final Executor executor;

    public CallableSingle(Callable<T> callable, Executor executor) {
        this.callable = callable;
        this.executor = executor;
    }

    @Override
    public void subscribeActual(final SingleObserver<? super T> observer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    T result = callable.call();
                    observer.onSuccess(result);
                } catch (Throwable e) {
                    observer.onError(e);
                }

            }
        });
    }
}
