package app.bridge;

import archive.ArchiveCallback;

import org.json.JSONObject;

/**
 * The cloud archive: JSON documents by collection and document id.
 */
public interface ExtendedBridgeApi {
    void init(JSONObject cfg, boolean isDebug);

    void read(String collection, String documentId, ArchiveCallback callback);

    void listen(String collection, String documentId, ArchiveCallback callback);

    void set(String collection, String documentId, String data, ArchiveCallback callback);

    void update(String collection, String documentId, String data, ArchiveCallback callback);

    void merge(String collection, String documentId, String data, ArchiveCallback callback);

    /** query is a JSON object of field values the documents must hold; empty for all documents. */
    void query(String collection, String query, ArchiveCallback callback);

    void delete(String collection, String documentId, ArchiveCallback callback);
}
