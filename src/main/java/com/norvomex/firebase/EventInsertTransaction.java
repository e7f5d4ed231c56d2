/*
 * Implements three interfaces over the same three Object fields, which each method casts to
 * different types. apply writes one event to SQLite. It refuses the event when the store is at its
 * size limit, then finds or creates the transport context row, inserts the event row, and adds
 * payload chunks and metadata rows keyed by the new event id. onComplete reads the fields as a
 * call name, result callback and request for FirebaseImpl.onCallComplete, and invoke passes them
 * to nh0.b.
 */
package com.norvomex.firebase;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import d6.e_2;
import d6.l_2;

import g6.a_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import w5.j_2;

import yads.d03;
import yads.ge_2;
import yads.h73;
import yads.ie_2;
import yads.m03;
import yads.nh0;

public final class EventInsertTransaction implements OnCompleteListener, l_2.a_2, d03 {
    public final Object event;
    public final Object store;
    public final Object transportContext;

    public EventInsertTransaction(Object store, Object event, Object transportContext) {
        this.store = store;
        this.event = event;
        this.transportContext = transportContext;
    }

    // Persists the event; payloads above the per-row limit are split into numbered chunks.
    @Override
    public Object apply(Object obj) {
        SQLiteDatabase database = (SQLiteDatabase) obj;
        l_2 eventStore = (l_2) this.store;
        // The size in bytes is page_size times page_count, read through eventStore.k() rather than
        // the given database. For example, 4096-byte pages times 250 pages is 1,024,000 bytes.
        long pageCount = eventStore.k().compileStatement("PRAGMA page_count").simpleQueryForLong();
        long databaseSize = eventStore.k().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
        e_2 storeConfig = eventStore.e;
        long maxSize = storeConfig.e();
        w5.m_2 eventInternal = (w5.m_2) this.event;
        // At or above the configured maximum, one CACHE_FULL drop is recorded for this transport
        // name and -1 is returned. No row is inserted.
        if (databaseSize >= maxSize) {
            eventStore.e(1L, eventInternal.g(), z5.c.a_2.CACHE_FULL);
            return -1L;
        }
        j_2 context = (j_2) this.transportContext;
        // An existing context row is reused when l_2.l finds one. Otherwise a new row is inserted
        // with next_request_ms 0 and the extras Base64-encoded with default flags, and the extras
        // column is left out when they are null.
        Long existingContextId = l_2.l(database, context);
        long contextId;
        if (existingContextId != null) {
            contextId = existingContextId.longValue();
        } else {
            ContentValues contextValues = new ContentValues();
            contextValues.put("backend_name", context.a);
            contextValues.put("priority", Integer.valueOf(a_2.a(context.c)));
            contextValues.put("next_request_ms", Integer.valueOf(0));
            byte[] extras = context.b;
            if (extras != null) {
                contextValues.put("extras", Base64.encodeToString(extras, 0));
            }
            contextId = database.insert("transport_contexts", null, contextValues);
        }
        int maxInlineSize = storeConfig.d();
        byte[] payload = eventInternal.d().b;
        // A payload exactly at the limit stays inline. Only a longer one is chunked, and its
        // events row then stores an empty byte array.
        boolean inline = payload.length <= maxInlineSize;
        ContentValues contentValues = new ContentValues();
        contentValues.put("context_id", Long.valueOf(contextId));
        contentValues.put("transport_name", eventInternal.g());
        contentValues.put("timestamp_ms", Long.valueOf(eventInternal.e()));
        contentValues.put("uptime_ms", Long.valueOf(eventInternal.h()));
        contentValues.put("payload_encoding", eventInternal.d().a.a);
        contentValues.put("code", eventInternal.c());
        contentValues.put("num_attempts", Integer.valueOf(0));
        contentValues.put("inline", Boolean.valueOf(inline));
        contentValues.put("payload", inline ? payload : new byte[0]);
        long eventId = database.insert("events", null, contentValues);
        if (!inline) {
            // The chunk count rounds up. A 2,500-byte payload with a 1,000-byte limit gives 3
            // chunks of 1,000, 1,000 and 500 bytes, numbered from 1.
            int chunkCount = (int) Math.ceil((double) payload.length / maxInlineSize);
            for (int i = 1; i <= chunkCount; i++) {
                byte[] chunk = Arrays.copyOfRange(payload, (i - 1) * maxInlineSize, Math.min(i * maxInlineSize, payload.length));
                ContentValues chunkValues = new ContentValues();
                chunkValues.put("event_id", Long.valueOf(eventId));
                chunkValues.put("sequence_num", Integer.valueOf(i));
                chunkValues.put("bytes", chunk);
                database.insert("event_payloads", null, chunkValues);
            }
        }
        // Each metadata entry becomes one event_metadata row, with its key and value cast to
        // String.
        for (Map.Entry entry : Collections.unmodifiableMap(eventInternal.b()).entrySet()) {
            ContentValues metadataValues = new ContentValues();
            metadataValues.put("event_id", Long.valueOf(eventId));
            metadataValues.put("name", (String) entry.getKey());
            metadataValues.put("value", (String) entry.getValue());
            database.insert("event_metadata", null, metadataValues);
        }
        return Long.valueOf(eventId);
    }

    @Override
    public void invoke(Object obj) {
        nh0.b((ge_2) this.store, (m03) this.event, (h73) this.transportContext, (ie_2) obj);
    }

    @Override
    public void onComplete(Task task) {
        FirebaseImpl.onCallComplete((String) this.store, (service.FirebaseService.ResultCallback) this.event, (service.FirebaseService.CallRequest) this.transportContext, task);
    }
}
