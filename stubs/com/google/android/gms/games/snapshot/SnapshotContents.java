// Stand-in for play-services-games' SnapshotContents (not served): the bytes of a saved game.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {

    private byte[] data;

    public SnapshotContents(byte[] data) {
        this.data = data;
    }

    public byte[] readFully() throws IOException {
        return data;
    }

    public boolean writeBytes(byte[] content) {
        data = content;
        return true;
    }
}
