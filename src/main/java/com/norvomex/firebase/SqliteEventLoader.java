/*
 * Serves two roles, and which one applies depends on what the constructor receives. As a RowMapper
 * it reads event rows from a cursor into PersistedEvent objects appended to a list. As an
 * OnFailureListener it forwards a failure to FirestoreImpl.handleFailure. Each role casts the
 * three Object fields differently (store, list and context for apply; a StatusCallback and two
 * Strings for onFailure), so an instance built for one role throws ClassCastException in the
 * other.
 */
package com.norvomex.firebase;

import android.database.Cursor;

import app.bridge.StatusCallback;

import com.google.android.gms.tasks.OnFailureListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import persistence.PersistedEvent;
import persistence.SQLiteEventStore;

import runtime.EventPayload;
import runtime.EventRecord;
import runtime.TransportContext;

import transport.TransportName;

public final class SqliteEventLoader implements OnFailureListener, SQLiteEventStore.RowMapper {

    public final Object dbHelper;

    public final Serializable events;

    public final Object transportContext;

    public SqliteEventLoader(Object dbHelper, Serializable events, Object transportContext) {
        this.dbHelper = dbHelper;
        this.events = events;
        this.transportContext = transportContext;
    }

    @Override
    public Object apply(Object obj) {
        // Columns read per row: 0 event id, 1 transport name, 2 event millis, 3 uptime millis, 4
        // payload TransportName, 5 inline bytes, 6 optional code, 7 inline flag.
        Cursor cursor = (Cursor) obj;
        SQLiteEventStore eventStore = (SQLiteEventStore) this.dbHelper;
        while (cursor.moveToNext()) {
            long eventId = cursor.getLong(0);
            // Column 7 tells whether the payload is stored in this row or in event_payloads
            boolean payloadInline = cursor.getInt(7) != 0;
            EventRecord.Builder builder = new EventRecord.Builder();
            builder.metadata = new HashMap();
            String string = cursor.getString(1);
            // A row without a transport name aborts the whole mapping with NullPointerException;
            // events already appended from earlier rows stay in the list.
            if (string == null) {
                throw new NullPointerException("Null transportName");
            }
            builder.transportName = string;
            builder.eventMillis = cursor.getLong(2);
            builder.uptimeMillis = cursor.getLong(3);
            if (payloadInline) {
                String inlineName = cursor.getString(4);
                TransportName transportName = inlineName == null ? SQLiteEventStore.DEFAULT_TRANSPORT_NAME : new TransportName(inlineName);
                byte[] blob = cursor.getBlob(5);
                builder.payload = new EventPayload(transportName, blob);
            } else {
                String storedName = cursor.getString(4);
                TransportName transportName2 = storedName == null ? SQLiteEventStore.DEFAULT_TRANSPORT_NAME : new TransportName(storedName);
                // Chunks for this event are fetched in sequence_num order so the joined bytes come
                // out in the order they were stored.
                Cursor cursor2 =
                        eventStore
                                .getDatabase()
                                .query(
                                        "event_payloads",
                                        new String[] {"bytes"},
                                        "event_id = ?",
                                        new String[] {String.valueOf(eventId)},
                                        null,
                                        null,
                                        "sequence_num");
                byte[] payload;
                try {
                    // Concatenate the payload chunks in sequence order
                    ArrayList<byte[]> chunks = new ArrayList();
                    int totalLength = 0;
                    while (cursor2.moveToNext()) {
                        byte[] chunk = cursor2.getBlob(0);
                        chunks.add(chunk);
                        totalLength += chunk.length;
                    }
                    // Two passes, first summing lengths and then copying: with chunks of 3 and 5
                    // bytes the payload has 8 bytes, the first chunk copied at offset 0 and the
                    // second at offset 3. No chunk rows yields an empty array.
                    payload = new byte[totalLength];
                    int offset = 0;
                    for (int i = 0; i < chunks.size(); i++) {
                        byte[] chunk = (byte[]) chunks.get(i);
                        System.arraycopy(chunk, 0, payload, offset, chunk.length);
                        offset += chunk.length;
                    }
                } finally {
                    // Closed in finally so the per-event cursor is released even if reading a blob
                    // throws.
                    cursor2.close();
                }
                builder.payload = new EventPayload(transportName2, payload);
            }
            // Column 6 is nullable; when it is null, code stays unset on the builder.
            if (!cursor.isNull(6)) {
                builder.code = Integer.valueOf(cursor.getInt(6));
            }
            EventRecord event = builder.build();
            TransportContext context = (TransportContext) this.transportContext;
            PersistedEvent persistedEvent = new PersistedEvent(eventId, context, event);
            ((ArrayList) this.events).add(persistedEvent);
        }
        // Results go into the events list, not into the return value.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public void onFailure(Exception exc) {
        FirestoreImpl.handleFailure(
                (StatusCallback) this.dbHelper,
                (String) this.events,
                (String) this.transportContext,
                exc);
    }
}
