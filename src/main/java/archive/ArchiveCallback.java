package archive;

/**
 * Result of a cloud save call on a document of a collection.
 */
public interface ArchiveCallback {
    void onFailure(String collection, String documentId, String reason);
}
