/*
 * Severity of a record; dispatch treats only ERROR specially, turning the alert on.
 */
package com.norvomex.base.test.data;

public enum EventLevel {
    NORMAL(),
    WARNING(),
    ERROR()
}
