// Stand-in for Cloud Firestore's com.google.firebase.firestore.DocumentReference: reads, writes and
// listens to one document of the local FirebaseFirestore stand-in (see FirebaseFirestore.java).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(id, firestore.read(collection, id)));
    }

    public Task<Void> set(Map<String, Object> data) {
        firestore.write(collection, id, data);
        return Tasks.forResult(null);
    }

    /** With SetOptions.merge() the fields are merged into the document, nested maps too. */
    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        if (!options.merge) {
            return set(data);
        }
        synchronized (firestore) {
            Map<String, Object> current = firestore.read(collection, id);
            if (current == null) {
                return set(data);
            }
            mergeInto(current, data);
            firestore.write(collection, id, current);
        }
        return Tasks.forResult(null);
    }

    /** Sets the given top-level fields of an existing document; a missing document fails. */
    public Task<Void> update(Map<String, Object> data) {
        synchronized (firestore) {
            Map<String, Object> current = firestore.read(collection, id);
            if (current == null) {
                return Tasks.forException(new FirebaseFirestoreException("No document to update: " + collection + "/" + id,
                        FirebaseFirestoreException.Code.NOT_FOUND));
            }
            // Keys with dots are stored as literal field names, where Firestore's update reads
            // "a.b" as field b inside map a.
            current.putAll(data);
            firestore.write(collection, id, current);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        firestore.write(collection, id, null);
        return Tasks.forResult(null);
    }

    /** The listener gets the document at once, then again after each write to it. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        String key = collection + "/" + id;
        synchronized (firestore) {
            List<EventListener<DocumentSnapshot>> list = firestore.listeners.get(key);
            if (list == null) {
                list = new ArrayList<>();
                firestore.listeners.put(key, list);
            }
            list.add(listener);
        }
        // The first snapshot is delivered at once on the calling thread, before
        // addSnapshotListener returns, whereas Firestore delivers it later on the main thread.
        listener.onEvent(new DocumentSnapshot(id, firestore.read(collection, id)), null);
        return () -> {
            synchronized (firestore) {
                List<EventListener<DocumentSnapshot>> list = firestore.listeners.get(key);
                if (list != null) {
                    list.remove(listener);
                }
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static void mergeInto(Map<String, Object> target, Map<String, Object> data) {
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object old = target.get(e.getKey());
            if (old instanceof Map && e.getValue() instanceof Map) {
                mergeInto((Map<String, Object>) old, (Map<String, Object>) e.getValue());
            } else {
                target.put(e.getKey(), e.getValue());
            }
        }
    }
}
