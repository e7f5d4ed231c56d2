/*
 * Decides where a runnable runs; subscribeOn and observeOn hand their work to it.
 */
package com.norvomex.base.util.rx;

public interface Scheduler {
    void execute(Runnable runnable);
}
