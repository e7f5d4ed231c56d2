/*
 * Binds a document id, a collection id and an ArchiveCallback to a Firestore snapshot listener, so
 * that each event is handed with those three values to FirestoreImpl.handleSnapshot.
 */
package com.norvomex.firebase;

import archive.ArchiveCallback;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

/**
 * Forwards Firestore listener results to FirestoreImpl.
 */
public final class FirestoreDocumentWriter implements EventListener<DocumentSnapshot> {

    public final ArchiveCallback firestore;

    public final String documentId;

    public final String collectionId;

    public FirestoreDocumentWriter(String documentId, String collectionId, ArchiveCallback callback) {
        this.firestore = callback;
        this.documentId = documentId;
        this.collectionId = collectionId;
    }

    @Override
    public void onEvent(DocumentSnapshot snapshot, FirebaseFirestoreException error) {
        // Both snapshot and error are passed through unchecked; deciding which one is set is left
        // to handleSnapshot.
        FirestoreImpl.handleSnapshot(
                this.firestore,
                this.documentId,
                this.collectionId,
                snapshot,
                error);
    }
}
