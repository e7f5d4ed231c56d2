/*
 * Callback that receives one value and returns nothing.
 */
package com.norvomex.base.util.rx;

public interface Consumer2<T> {
    void accept(T t);
}
