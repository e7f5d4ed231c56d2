/*
 * Callback that carries out one scheduler decision for an ad slot.
 */
package com.norvomex.alnolix.scheduler;

public interface ActionExecutor {
    void execute(ScheduleAction action);
}
