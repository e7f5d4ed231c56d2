/*
 * Lists tracking providers, each paired with a label from getLabel. THINKING_DATA's label is
 * camel-case; all the others are lowercase.
 */
package com.norvomex.base.track;

public enum TrackingProvider {
    NONE("none"),
    FACEBOOK("facebook"),
    FIREBASE("firebase"),
    APPSFLYER("appsflyer"),
    THINKING_DATA("thinkingData"),
    PANGLE("pangle"),
    AXON("axon");

    private final String label;

    TrackingProvider(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
