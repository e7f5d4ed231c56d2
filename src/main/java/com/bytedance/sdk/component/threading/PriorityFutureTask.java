/*
 * FutureTask that carries a priority and a group and sorts by priority, higher numbers first, so
 * an ordered queue of these tasks takes the highest priority first. A priority of -1 is replaced
 * by the default of 5.
 */
package com.bytedance.sdk.component.threading;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class PriorityFutureTask<V> extends FutureTask<V> implements Comparable {
    private int priority;
    private int group;

    public PriorityFutureTask(Callable<V> callable, int priority, int group) {
        super(callable);
        // Example: priority -1 is stored as 5, so it ties with a task created with an explicit 5.
        this.priority = priority == -1 ? 5 : priority;
        this.group = group;
    }


    @Override
    public int compareTo(Object o) {
        // Casts without checking, so comparing with anything other than a PriorityFutureTask
        // throws ClassCastException.
        return comparePriority((PriorityFutureTask) o);
    }

    // Higher priority sorts first.
    public int comparePriority(PriorityFutureTask another) {
        // Example: this task at 3 against another at 7 returns 1, so this task sorts after the
        // other one; equal priorities return 0, and the group is ignored.
        if (getPriority() < another.getPriority()) {
            return 1;
        }
        if (getPriority() > another.getPriority()) {
            return -1;
        }
        return 0;
    }

    public int getPriority() {
        return priority;
    }
}
