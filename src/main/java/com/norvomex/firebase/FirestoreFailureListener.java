/*
 * Carries a path, document id, field name and archive callback. On failure, it passes them with
 * the exception to FirestoreImpl.onFieldFailure.
 */
package com.norvomex.firebase;

import com.google.android.gms.tasks.OnFailureListener;

import archive.ArchiveCallback;

public final class FirestoreFailureListener implements OnFailureListener {
    public final String documentId;
    public final String field;
    public final ArchiveCallback firestore;
    public final String path;

    /**
     * The path comes first and the callback last, and the callback is stored in the field named
     * firestore.
     */
    public FirestoreFailureListener(String path, String documentId, String field, ArchiveCallback statusCallback) {
        this.path = path;
        this.firestore = statusCallback;
        this.documentId = documentId;
        this.field = field;
    }

    @Override
    public final void onFailure(Exception exc) {
        FirestoreImpl.onFieldFailure(this.path, this.firestore, this.documentId, this.field, exc);
    }
}
