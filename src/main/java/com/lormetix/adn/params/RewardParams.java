/*
 * Collects reward event fields through the inherited put, the resource type as Integer and the
 * expose time as Long, and the setters return this.
 */
package com.lormetix.adn.params;

import com.lormetix.adn.reporting.AdEventCallback;

/** Typed wrapper for reward event fields. */
public class RewardParams extends AdEventCallback {

    public RewardParams setResourceType(int type) {
        put("resource_type", Integer.valueOf(type));
        return this;
    }

    public RewardParams setRewardExposeTime(long timeMs) {
        put("reward_expose_time", Long.valueOf(timeMs));
        return this;
    }
}
