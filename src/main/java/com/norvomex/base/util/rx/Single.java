/*
 * A Single produces one result through subscribeActual, and subscribe wraps the observer so that
 * callbacks stop once the returned Disposable is disposed. map, subscribeOn and observeOn each
 * return a new Single that subscribes to its source only when it is itself subscribed, so a chain
 * does nothing until subscribe is called and runs its source again on every subscription. Disposal
 * only suppresses delivery; it never stops the source's work.
 */
package com.norvomex.base.util.rx;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Single<T> {
    /**
     * subscribeActual runs on the calling thread before the Disposable is returned, so a
     * synchronous source such as JustSingle has already delivered its value before the caller can
     * dispose.
     */
    public final Disposable subscribe(final SingleObserver<? super T> observer) {
        final AtomicBoolean disposed = new AtomicBoolean(false);

        // dispose 之后不再向下游回调
        SingleObserver<T> wrapper = new SingleObserver<T>() {
            @Override
            public void onSuccess(T t) {
                if (!disposed.get()) {
                    observer.onSuccess(t);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!disposed.get()) {
                    observer.onError(e);
                }
            }
        };

        subscribeActual(wrapper);

        return new Disposable() {
            @Override
            public void dispose() {
                disposed.set(true);
            }

            @Override
            public boolean isDisposed() {
                return disposed.get();
            }
        };
    }


    /**
     * Called by subscribe with the disposal-checking wrapper; subclasses deliver the result to it
     * on whatever thread they run.
     */
    public abstract void subscribeActual(SingleObserver<? super T> observer);

    public final <R> Single<R> map(final Mapper<T, R> mapper) {
        final Single<T> source = this;
        return new Single<R>() {
            @Override
            public void subscribeActual(final SingleObserver<? super R> observer) {
                // The Disposable from this inner subscribe is not kept; disposing the outer
                // subscription is honoured by the outer wrapper, so the source and the mapper
                // still run.
                source.subscribe(new SingleObserver<T>() {
                    @Override
                    public void onSuccess(T t) {
                        try {
                            // An exception thrown by the mapper becomes onError, e.g. a parse
                            // failure turns a successful upstream value into an error downstream.
                            R result = mapper.apply(t);
                            observer.onSuccess(result);
                        } catch (Throwable e) {
                            observer.onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                });
            }
        };
    }

    public final Single<T> subscribeOn(final Scheduler scheduler) {
        final Single<T> source = this;
        return new Single<T>() {
            @Override
            public void subscribeActual(final SingleObserver<? super T> observer) {
                // Moves the act of subscribing, and so any synchronous work in the source, onto
                // the scheduler; results arrive on whatever thread the source delivers them.
                scheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        source.subscribe(observer);
                    }
                });
            }
        };
    }

    public final Single<T> observeOn(Scheduler scheduler) {
        final Single<T> single = this;
        return new Single<T> (){
            @Override
            public void subscribeActual(SingleObserver<? super T> singleObserver) {
                single.subscribe(new SingleObserver<T>() {
                    @Override
                    public void onSuccess(final T t) {

                        // Delivery moves to scheduler. The wrapper from subscribe still checks
                        // disposed when the runnable runs, so disposing before then drops the
                        // result.
                        scheduler.execute(new Runnable() {

                            @Override
                            public void run() {
                                singleObserver.onSuccess(t);
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // Errors are rescheduled the same way as results, so both callbacks reach
                        // the observer on the scheduler's thread.
                        scheduler.execute(new Runnable() {
                            @Override
                            public void run() {
                                singleObserver.onError(e);
                            }
                        });

                    }

                });

            }
        };
    }
}
