package com.norvomex.firebase;

import app.bridge.StatusCallback;

import documents.FirestoreDocument;
import documents.FirestoreWriteCallback;

/**
 * Forwards Firestore listener results to FirestoreImpl.
 */
public final class FirestoreDocumentWriter implements FirestoreWriteCallback {

    public final StatusCallback firestore;

    public final String documentId;

    public final String collectionId;

    /**
     * Keeps the ids and callback given at registration, so every event reaches handleSnapshot with
     * them.
     */
    public FirestoreDocumentWriter(String documentId, String collectionId, StatusCallback firestore) {
        this.firestore = firestore;
        this.documentId = documentId;
        this.collectionId = collectionId;
    }

    @Override
    public void onEvent(Object obj, com.google.firebase.firestore.b event) {
        FirestoreImpl.handleSnapshot(
                this.firestore,
                this.documentId,
                this.collectionId,
                (FirestoreDocument) obj,
                event);
    }
}
