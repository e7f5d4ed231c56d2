/*
 * Serializable named and typed group holding a list of AdSource entries. getItems hands out the
 * live list, so edits through it change the group, and setItems replaces the list reference
 * without copying it.
 */
package com.bytedance.sdk.openadsdk.mtestsuite.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SourceGroup implements Serializable {
    public String name;
    public int type;
    public ArrayList<AdSource> items = new ArrayList<>();

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public List<AdSource> getItems() {
        return items;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setItems(ArrayList<AdSource> items) {
        this.items = items;
    }
}
