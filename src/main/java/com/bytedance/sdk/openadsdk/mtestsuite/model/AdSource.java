/*
 * Serializable record describing one ad source: its adapter class, network, version, status,
 * weight, delay, bid format, priority and load count, plus its run-time load state. Sources sort
 * by ascending priority through compareTo. The loaded and adapter fields are transient, so a
 * deserialized copy starts unloaded with a null adapter.
 */
package com.bytedance.sdk.openadsdk.mtestsuite.model;

import com.bytedance.sdk.openadsdk.mtestsuite.ad.AdPresenter;

import java.io.Serializable;

public class AdSource implements Comparable<AdSource>, Serializable {
    public String adapterClass;
    public String title;
    public String network;
    public String version;
    public int status;
    public int weight;
    public int delay;
    public int format; // 1-client，2-server
    public int priority;
    public int loadCount;
    public transient boolean loaded;
    public transient AdPresenter adapter;

    public AdPresenter getAdapter() {
        return adapter;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getAdapterClass() {
        return adapterClass;
    }

    public int getDelay() {
        return delay;
    }

    public int getFormat() {
        return format;
    }

    public int getPriority() {
        return priority;
    }


    public int getLoadCount() {
        return loadCount;
    }

    public String getVersion() {
        return version;
    }

    public int getStatus() {
        return status;
    }

    public String getNetwork() {
        return network;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True for format 1 or 2; any other value, including the default 0, counts as non-bidding.
     */
    public boolean isBiddingType() {
        return format == 1 || format == 2;
    }


    /**
     * Sets the load flag and the presenter in one call so the two stay paired.
     */
    public void setLoadState(boolean loaded, AdPresenter adapter) {
        this.loaded = loaded;
        this.adapter = adapter;
    }

    public void setAdapterClass(String adapterClass) {
        this.adapterClass = adapterClass;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores "max" as PangleM and "admob_m" as PangleA, the reverse of the renaming in
     * SourceSelectDialog. Any other name, including null, is kept as given.
     */
    public void setNetwork(String network) {
        if ("max".equals(network)) {
            this.network = "PangleM";
        } else if ("admob_m".equals(network)) {
            this.network = "PangleA";
        } else {
        this.network = network;
        }
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    @Override
    public int compareTo(AdSource o) {
        // A null argument sorts before this source. Example: priorities 3 and 5 compare as -1, so
        // the lower priority comes first in an ascending sort, and equal priorities give 0.
        if (o == null) {
            return 1;
        }

        if (priority > o.getPriority()) {
            return 1;
        } else if (priority < o.getPriority()) {
            return -1;
        } else {
            return 0;
        }
    }
}
