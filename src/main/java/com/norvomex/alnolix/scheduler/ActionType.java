/*
 * Kinds of decision the scheduler can make for an ad slot.
 */
package com.norvomex.alnolix.scheduler;

public enum ActionType 
{
    LOAD,
    RELEASE,
    DISABLE,
    KEEP
}
