package archive;

/**
 * Result of a cloud save call on a document of a collection.
 */
public interface ArchiveCallback {
    /**
     * data is the document as JSON for a read or a snapshot, a JSON object of the matching
     * documents by id for a query, and null for a write or delete.
     */
    void onSuccess(String collection, String documentId, String data);

    void onFailure(String collection, String documentId, String reason);
}
