/*
 * Hook stored through ExecutorConfig.setDispatcher that receives a NamedTask together with the
 * TaskExecutor2 that should run it.
 */
package com.bytedance.sdk.component.threading;

public interface TaskDispatcher {
    void dispatch(TaskExecutor2 executor, NamedTask task);
}
