/*
 * Tells DiffUtil how to compare two snapshots of EventRecord lists. Records with the same sequence
 * count as one item, and equals decides whether that item's content changed. Both lists are kept
 * as passed, so neither may change while the diff is being calculated.
 */
package com.norvomex.base.test.view.fragments;

import androidx.recyclerview.widget.DiffUtil;

import com.norvomex.base.test.data.EventRecord;

import java.util.List;

class LogDiffCallback extends DiffUtil.Callback {

    private final List<EventRecord> oldItems;
    private final List<EventRecord> newItems;

    public LogDiffCallback(List<EventRecord> oldItems, List<EventRecord> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity comes from sequence alone, so a record whose other fields change is reported as
        // a change to one row rather than a removal plus an insertion.
        return oldItems.get(oldItemPosition).sequence == newItems.get(newItemPosition).sequence;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
    }
}
