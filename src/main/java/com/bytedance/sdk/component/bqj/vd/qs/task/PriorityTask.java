/*
 * Base class for runnable tasks that are ordered by priority, where a larger number means higher
 * priority. Each instance gets an id built from a random UUID, a dash and the nanosecond time at
 * construction.
 */
package com.bytedance.sdk.component.bqj.vd.qs.task;

import java.util.UUID;

public abstract class PriorityTask implements Comparable, Runnable {
    /**
     * 优先级，数字越大优先级越高
     */
    private int priority = 5;
    private String taskId;

    private String tag;

    public PriorityTask(String tag) {
        this.tag = tag;
        StringBuilder taskIdBuild = new StringBuilder(UUID.randomUUID().toString());
        taskIdBuild.append("-").append(System.nanoTime());
        taskId = taskIdBuild.toString();
    }

    /**
     * The argument is cast to PriorityTask, so comparing against any other type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return comparePriority((PriorityTask) o);
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Returns 1 when this task has the lower priority, so an ascending sort or a PriorityQueue
     * puts higher-priority tasks first. For example, comparing priority 8 against 5 gives -1, and
     * the priority-8 task goes ahead.
     */
    public int comparePriority(PriorityTask task) {
        if (getPriority() < task.getPriority()) {
            return 1;
        } else if (getPriority() >= task.getPriority()) {
            return -1;
        }
        return 0;
    }
}
