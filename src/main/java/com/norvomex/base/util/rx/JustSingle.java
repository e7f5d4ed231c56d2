/*
 * Single that hands its stored value, null included, to the observer synchronously during
 * subscribe.
 */
package com.norvomex.base.util.rx;

public final class JustSingle<T> extends Single<T> {
    private final T value;

    public JustSingle(T value) {
        this.value = value;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        observer.onSuccess(value);
    }
}
