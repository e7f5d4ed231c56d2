/*
 * Handle from Single.subscribe; dispose suppresses later callbacks and isDisposed reports that it
 * happened.
 */
package com.norvomex.base.util.rx;

public interface Disposable {
    void dispose();
    boolean isDisposed();
}
