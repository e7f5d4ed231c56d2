// Stand-in for Play Games Services v2's com.google.android.gms.games.SnapshotsClient: saved games by
// name, kept for the process. An opened snapshot holds a copy of the stored bytes, which
// commitAndClose stores and discardAndClose drops; there is one device, so no conflict. While no player signed in (see
// GamesSignInClient.java) nothing opens.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    private static final Map<String, byte[]> stored = new HashMap<>();

    SnapshotsClient() {
    }

    /**
     * conflictPolicy is ignored and a conflict is never returned, where Play Games resolves saves
     * that conflict between devices by that policy or reports them.
     */
    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        if (GamesSignInClient.signedIn && !createIfNotFound && !stored.containsKey(fileName)) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "No saved game named " + fileName)));
        }
        return GamesSignInClient.forPlayer(() -> new DataOrConflict<>(new OpenSnapshot(fileName, stored.getOrDefault(fileName, new byte[0]))));
    }

    /**
     * The metadata change is ignored and the answered metadata gives only the name, where Play
     * Games stores the description, played time and cover image it sets.
     */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        OpenSnapshot open = (OpenSnapshot) snapshot;
        return GamesSignInClient.forPlayer(() -> {
            stored.put(open.name, open.bytes);
            return () -> open.name;
        });
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        return GamesSignInClient.forPlayer(() -> null);
    }

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public boolean isConflict() {
            return data == null;
        }

        public T getData() {
            return data;
        }
    }

    /** A snapshot as opened: its name and contents. */
    private static final class OpenSnapshot implements Snapshot, SnapshotContents {
        final String name;
        byte[] bytes;

        OpenSnapshot(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }

        @Override
        public SnapshotContents getSnapshotContents() {
            return this;
        }

        @Override
        public byte[] readFully() {
            return bytes.clone();
        }

        @Override
        public boolean writeBytes(byte[] content) {
            bytes = content.clone();
            return true;
        }
    }
}
