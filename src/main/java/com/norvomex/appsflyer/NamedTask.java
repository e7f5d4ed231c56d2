/*
 * Pairs a Runnable with a key string and a label string, all fixed at construction.
 */
package com.norvomex.appsflyer;

class NamedTask {
    final String key;
    final String label;
    final Runnable action;

    public NamedTask(String key, String label, Runnable action) {
        this.key = key;
        this.label = label;
        this.action = action;
    }
}
