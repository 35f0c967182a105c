// Stand-in for play-services-games' SnapshotsClient (not served): saved games kept in memory, by name.
// An opened saved game stays open until it is committed or discarded, and cannot be opened again before.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SnapshotsClient {

    public static final int RESOLUTION_POLICY_HIGHEST_PROGRESS = 4;

    /** The player's saved games, by name. */
    public static final Map<String, Snapshot> SAVES = new HashMap<>();
    /** Switch for tests: the next open reports a conflict between the saved game and this one. */
    public static Snapshot conflictingSnapshot;
    /** Names of the saved games that are open. */
    public static final Set<String> OPEN = new HashSet<>();

    /** Opens the named saved game, made empty when there is none; the policy is not applied here. */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        if (!OPEN.add(name)) {
            return Tasks.forException(new IllegalStateException("Saved game " + name + " is already open"));
        }
        Snapshot snapshot = SAVES.get(name);
        if (snapshot == null) {
            snapshot = new Snapshot(new SnapshotMetadata(name, 0, 0), new SnapshotContents(new byte[0]));
            SAVES.put(name, snapshot);
        }
        if (conflictingSnapshot != null) {
            SnapshotConflict conflict = new SnapshotConflict(name, snapshot, conflictingSnapshot);
            conflictingSnapshot = null;
            return Tasks.forResult(new DataOrConflict<>(null, conflict));
        }
        return Tasks.forResult(new DataOrConflict<>(snapshot, null));
    }

    /** Stores the snapshot with the change's progress value, stamped now. */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        String name = snapshot.getMetadata().getUniqueName();
        SnapshotMetadata metadata = new SnapshotMetadata(name, change.getProgressValue(), System.currentTimeMillis());
        SAVES.put(name, new Snapshot(metadata, snapshot.getSnapshotContents()));
        OPEN.remove(name);
        return Tasks.forResult(metadata);
    }

    /** Closes the snapshot without storing it. */
    public Task<Void> discardAndClose(Snapshot snapshot) {
        OPEN.remove(snapshot.getMetadata().getUniqueName());
        return Tasks.forResult(null);
    }

    public Task<String> delete(SnapshotMetadata metadata) {
        SAVES.remove(metadata.getUniqueName());
        return Tasks.forResult(metadata.getUniqueName());
    }

    /** Keeps the chosen snapshot as the saved game and opens it. */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        SAVES.put(conflictId, snapshot);
        return Tasks.forResult(new DataOrConflict<>(snapshot, null));
    }

    public static class DataOrConflict<T> {

        private final T data;
        private final SnapshotConflict conflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public T getData() {
            return data;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    public static class SnapshotConflict {

        private final String conflictId;
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;

        SnapshotConflict(String conflictId, Snapshot snapshot, Snapshot conflictingSnapshot) {
            this.conflictId = conflictId;
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
        }

        public String getConflictId() {
            return conflictId;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }
    }
}
