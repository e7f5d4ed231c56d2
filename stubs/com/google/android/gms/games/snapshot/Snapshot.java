// Stand-in for Play Games Services v2's com.google.android.gms.games.snapshot.Snapshot.
package com.google.android.gms.games.snapshot;

public interface Snapshot {
    SnapshotContents getSnapshotContents();
}
