/*
 * Single-method callback that delivers one String message through onReason.
 */
package com.norvomex.alnolix.runtime;

public interface ReasonListener {
    void onReason(String msg);
}
