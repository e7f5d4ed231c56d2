/*
 * Resolver whose storage type depends on kind: kind 0 from the ContentState constructor keeps that
 * state, kind 2 keeps an ArrayList of key=value strings, and any other int keeps a SparseArray.
 */
package app.ui.compose;

import android.util.SparseArray;

import app.resolve.Resolver;
import app.runtime.SuspendContext;

import flow.FlowUtils;

import java.util.ArrayList;

public final class ParamCollector implements Resolver {
    public final int kind;
    public final Object storage;

    /**
     * Only valid when kind is 2; for example, addEntry(5, "w") appends "w=5".
     */
    public void addEntry(Object obj, String str) {
        ((ArrayList) this.storage).add(str + "=" + obj);
    }

    @Override
    public Object collect(SuspendContext context) {
        // Needs storage to be a ContentState, which only the ContentState constructor supplies;
        // other kinds throw ClassCastException here.
        ContentState storage = (ContentState) this.storage;
        return FlowUtils.firstValue(new ContentFlow(storage.values), context);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                // Lists the collected entries, such as [w=5, h=10].
                return ((ArrayList) this.storage).toString();
            default:
                return super.toString();
        }
    }

    public ParamCollector(ContentState content) {
        this.kind = 0;
        this.storage = content;
    }

    public ParamCollector(int n) {
        this.kind = n;
        switch (n) {
            case 2:
                this.storage = new ArrayList<>();
                return;
            default:
                this.storage = new SparseArray<>();
                return;
        }
    }
}
