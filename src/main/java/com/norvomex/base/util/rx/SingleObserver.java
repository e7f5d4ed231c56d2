/*
 * Receives a Single's result through onSuccess or its failure through onError.
 */
package com.norvomex.base.util.rx;

public interface SingleObserver<T> {
    void onSuccess(T t);
    void onError(Throwable e);
}
