/*
 * Bridges a JSON-text archive API onto Cloud Firestore documents addressed by collection and
 * document id. Writes turn the JSON text into nested maps and lists through toMap and fromJson
 * before they reach Firestore. Reads and listens turn a snapshot's data back into JSON text
 * through handleSnapshot. Results reach the ArchiveCallback as onSuccess or onFailure with the
 * collection and document id, and failures carry the exception message. init must run first,
 * because db is only set there.
 */
package com.norvomex.firebase;

import app.bridge.ExtendedBridgeApi;

import archive.ArchiveCallback;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.SetOptions;
import com.norvomex.base.util.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The cloud archive on Cloud Firestore: each document is a JSON object, given and returned as a
 * string.
 */
public class FirestoreImpl implements ExtendedBridgeApi {
    /**
     * Prefix for every log line written here.
     */
    private static final String TAG = "firestore";

    /**
     * Set only by init; every document and query call goes through it.
     */
    private FirebaseFirestore db;
    /**
     * Only gates the document-count log line after a query.
     */
    private boolean isDebug;

    @Override
    public void init(JSONObject cfg, boolean isDebug) {
        this.db = FirebaseFirestore.getInstance();
        this.isDebug = isDebug;
    }

    /** Tells the callback of a document read or changed. */
    public static void handleSnapshot(ArchiveCallback callback, String documentId, String collectionId,
                                      DocumentSnapshot snapshot, FirebaseFirestoreException error) {
        // An error wins over any snapshot. A missing document reports the fixed reason not_exists
        // instead of data, so callers can tell it apart from an existing empty document, which
        // answers {}.
        if (error != null) {
            AppLogger.logErrorTagged(TAG, "snapshot " + collectionId + "/" + documentId + " failed:" + error.getMessage());
            callback.onFailure(collectionId, documentId, error.getMessage());
        } else if (snapshot == null || !snapshot.exists()) {
            callback.onFailure(collectionId, documentId, "not_exists");
        } else {
            callback.onSuccess(collectionId, documentId, new JSONObject(snapshot.getData()).toString());
        }
    }

    /**
     * field names the operation in the log line. The exception message becomes the failure reason.
     * documentId may be null, as it is for queries.
     */
    public static void onFieldFailure(String path, ArchiveCallback callback, String documentId, String field, Exception exc) {
        AppLogger.logErrorTagged(TAG, field + " " + path + "/" + documentId + " failed:" + exc.getMessage());
        callback.onFailure(path, documentId, exc.getMessage());
    }

    /**
     * Same as onFieldFailure, but the log line marks the failure as a write.
     */
    public static void onFieldWriteFailure(String path, ArchiveCallback callback, String documentId, String field, Exception exc) {
        AppLogger.logErrorTagged(TAG, "write (" + field + ") " + path + "/" + documentId + " failed:" + exc.getMessage());
        callback.onFailure(path, documentId, exc.getMessage());
    }

    /**
     * A write has no data to return, so success carries null data; the Void result is ignored.
     */
    public static void onDocumentSuccess(ArchiveCallback callback, String collection, String documentId, Void result) {
        callback.onSuccess(collection, documentId, null);
    }

    @SuppressWarnings("unchecked")
    private static Object fromJson(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, fromJson(json.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toMap(String data) throws Exception {
        // The text must be a JSON object; an array or malformed text throws, and the write and
        // query methods catch that and report a failure without sending any request.
        return (Map<String, Object>) fromJson(new JSONObject(data));
    }

    private DocumentReference document(String collection, String documentId) {
        return db.collection(collection).document(documentId);
    }

    @Override
    public void read(String collection, String documentId, ArchiveCallback callback) {
        // One-time get. Success still goes through handleSnapshot with no error, so a missing
        // document answers not_exists.
        document(collection, documentId).get()
                .addOnSuccessListener(snapshot -> handleSnapshot(callback, documentId, collection, snapshot, null))
                .addOnFailureListener(new FirestoreFailureListener(collection, documentId, "read", callback));
    }

    @Override
    public void listen(String collection, String documentId, ArchiveCallback callback) {
        // The listener stays registered and hears each later change of the document; the
        // registration Firestore returns is not kept.
        document(collection, documentId).addSnapshotListener(new FirestoreDocumentWriter(documentId, collection, callback));
    }

    @Override
    public void set(String collection, String documentId, String data, ArchiveCallback callback) {
        try {
            // set replaces the whole document with the given fields, creating it if absent. toMap
            // runs before the request, so invalid JSON lands in the catch below.
            document(collection, documentId).set(toMap(data))
                    .addOnSuccessListener(new FirestoreSuccessListener(collection, documentId, callback))
                    .addOnFailureListener(new FirestoreWriteFailureListener(collection, documentId, "set", callback));
        } catch (Exception e) {
            onFieldWriteFailure(collection, callback, documentId, "set", e);
        }
    }

    @Override
    public void update(String collection, String documentId, String data, ArchiveCallback callback) {
        try {
            // update changes only the named fields and fails when the document does not exist,
            // unlike set and merge.
            document(collection, documentId).update(toMap(data))
                    .addOnSuccessListener(new FirestoreSuccessListener(collection, documentId, callback))
                    .addOnFailureListener(new FirestoreWriteFailureListener(collection, documentId, "update", callback));
        } catch (Exception e) {
            onFieldWriteFailure(collection, callback, documentId, "update", e);
        }
    }

    @Override
    public void merge(String collection, String documentId, String data, ArchiveCallback callback) {
        try {
            // With SetOptions.merge the given fields are written into the document, which is
            // created if missing, and fields not named are kept.
            document(collection, documentId).set(toMap(data), SetOptions.merge())
                    .addOnSuccessListener(new FirestoreSuccessListener(collection, documentId, callback))
                    .addOnFailureListener(new FirestoreWriteFailureListener(collection, documentId, "merge", callback));
        } catch (Exception e) {
            onFieldWriteFailure(collection, callback, documentId, "merge", e);
        }
    }

    /** Answers a JSON object of the matching documents by id, with null as the document id. */
    @Override
    public void query(String collection, String query, ArchiveCallback callback) {
        try {
            // A null or empty query matches the whole collection. Otherwise each top-level key and
            // value adds an equality filter: {"level":3,"team":"red"} keeps documents where level
            // == 3 and team == "red".
            Query q = db.collection(collection);
            if (query != null && !query.isEmpty()) {
                for (Map.Entry<String, Object> condition : toMap(query).entrySet()) {
                    q = q.whereEqualTo(condition.getKey(), condition.getValue());
                }
            }
            q.get().addOnSuccessListener(result -> {
                        JSONObject documents = new JSONObject();
                        // Any failure while building the answer reports one failure and returns,
                        // so the callback never hears both a failure and a success.
                        try {
                            for (DocumentSnapshot doc : result.getDocuments()) {
                                documents.put(doc.getId(), new JSONObject(doc.getData()));
                            }
                        } catch (Exception e) {
                            onFieldFailure(collection, callback, null, "query", e);
                            return;
                        }
                        if (isDebug) {
                            AppLogger.logInfoTagged(TAG, "query " + collection + ": " + documents.length() + " documents");
                        }
                        // Success carries null as the document id and JSON text keyed by document
                        // id, such as {"u1":{...},"u2":{...}}; no match gives {}.
                        callback.onSuccess(collection, null, documents.toString());
                    })
                    .addOnFailureListener(new FirestoreFailureListener(collection, null, "query", callback));
        } catch (Exception e) {
            // Reached when the query JSON is invalid, before any request is sent.
            onFieldFailure(collection, callback, null, "query", e);
        }
    }

    @Override
    public void delete(String collection, String documentId, ArchiveCallback callback) {
        // Delete reports through the same success and write-failure listeners as set, update and
        // merge.
        document(collection, documentId).delete()
                .addOnSuccessListener(new FirestoreSuccessListener(collection, documentId, callback))
                .addOnFailureListener(new FirestoreWriteFailureListener(collection, documentId, "delete", callback));
    }
}
