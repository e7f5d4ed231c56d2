// Stand-in for Cloud Firestore's com.google.firebase.firestore.FirebaseFirestore (no registry serves
// firebase-firestore). The database lives in this process, in place of Firestore's servers: documents
// are kept per collection and document id, copied in and out; writes tell the snapshot listeners of
// their document. Tasks complete at once, with Firestore's error codes.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** Documents by collection path, then by document id. */
    final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    /** Snapshot listeners by collection path + "/" + document id. */
    final Map<String, List<EventListener<DocumentSnapshot>>> listeners = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized Map<String, Object> read(String collection, String id) {
        Map<String, Map<String, Object>> docs = collections.get(collection);
        Map<String, Object> data = docs == null ? null : docs.get(id);
        return data == null ? null : copy(data);
    }

    synchronized Map<String, Map<String, Object>> readAll(String collection) {
        Map<String, Map<String, Object>> result = new LinkedHashMap<>();
        Map<String, Map<String, Object>> docs = collections.get(collection);
        if (docs != null) {
            for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
                result.put(e.getKey(), copy(e.getValue()));
            }
        }
        return result;
    }

    /** Writes data (null deletes), then hands each listener of the document its new snapshot. */
    void write(String collection, String id, Map<String, Object> data) {
        List<EventListener<DocumentSnapshot>> toTell;
        synchronized (this) {
            Map<String, Map<String, Object>> docs = collections.get(collection);
            if (docs == null) {
                docs = new LinkedHashMap<>();
                collections.put(collection, docs);
            }
            if (data == null) {
                docs.remove(id);
            } else {
                docs.put(id, copy(data));
            }
            List<EventListener<DocumentSnapshot>> list = listeners.get(collection + "/" + id);
            toTell = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        for (EventListener<DocumentSnapshot> listener : toTell) {
            listener.onEvent(new DocumentSnapshot(id, read(collection, id)), null);
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copy(Map<String, Object> data) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object value = e.getValue();
            if (value instanceof Map) {
                value = copy((Map<String, Object>) value);
            } else if (value instanceof List) {
                List<Object> list = new ArrayList<>();
                for (Object item : (List<Object>) value) {
                    list.add(item instanceof Map ? copy((Map<String, Object>) item) : item);
                }
                value = list;
            }
            copy.put(e.getKey(), value);
        }
        return copy;
    }
}
