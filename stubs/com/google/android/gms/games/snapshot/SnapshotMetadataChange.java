// Stand-in for play-services-games' SnapshotMetadataChange (not served): the metadata a commit writes.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {

    /**
     * Keeps only progress; the real change also holds description, played time and cover image.
     */
    private final long progressValue;

    private SnapshotMetadataChange(long progressValue) {
        this.progressValue = progressValue;
    }

    public long getProgressValue() {
        return progressValue;
    }

    public static final class Builder {

        private long progressValue;

        public Builder fromMetadata(SnapshotMetadata metadata) {
            progressValue = metadata.getProgressValue();
            return this;
        }

        public Builder setProgressValue(long progressValue) {
            this.progressValue = progressValue;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(progressValue);
        }
    }
}
