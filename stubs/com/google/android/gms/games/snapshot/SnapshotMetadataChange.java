// Stand-in for Play Games Services v2's com.google.android.gms.games.snapshot.SnapshotMetadataChange.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();

    SnapshotMetadataChange() {
    }
}
