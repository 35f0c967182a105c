/*
 * Saves, loads and deletes quiz progress as a single Play Games snapshot named "save", encoded as
 * text of the form key=value| repeated. Each public entry point gets the SnapshotsClient from
 * GameHelper, only logs when it is null, and opens the snapshot asynchronously; the open callback
 * then reads, writes or deletes it. Loading decodes the bytes into a SavedGame and hands it to
 * GameState. Saving serializes GameState and stores its completed-question count as the snapshot
 * progress value, which also drives conflict resolution. The static resultsLoaded flag makes
 * loading happen at most once until resetGameLoaded clears it.
 */
package com.velrizo.timeglass.quizbase.game.savedgames;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.game.storage.QuestionSolutionDto;
import com.velrizo.timeglass.quizbase.game.storage.QuestionStateDto;
import com.velrizo.timeglass.quizbase.gameservices.GameHelper;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Utils for storing game progress as a Play Games snapshot.
 *
 */
public class SavedGamesUtils {
    // Whether the online save was already loaded
    private static boolean resultsLoaded;
    /**
     * ENTRIES_SEPARATOR ends every entry and KV_SEPARATOR joins key and value, so keys and values
     * must not contain either character for readGameSave to split them back correctly.
     */
    private static final String ENTRIES_SEPARATOR = "|";
    private static final String KV_SEPARATOR = "=";
    private static final String SAVE_KEY = "save";

    /**
     * Clears the once-only guard so the next loadGame call opens and applies the online save
     * again.
     */
    public static void resetGameLoaded() {
        resultsLoaded = false;
    }

    public static void loadGame(final GameHelper gameHelper) {
        // Skipped after one successful load; the flag is set only in loadGameInternal after
        // applySavedGame, so failed or discarded loads leave later calls free to retry.
        if (resultsLoaded) return;
        final SnapshotsClient snapshotsClient = getSnapshotsClient(gameHelper);
        if (snapshotsClient == null) {
            Logger.log("SavedResultsUtils: cannot load game - not connected");
            return;
        }
        Logger.log("SavedResultsUtils: Trying to load online results");
        openSnapshot(snapshotsClient, openTask -> loadGameInternal(openTask, snapshotsClient));
    }

    public static void saveGame(final GameHelper gameHelper) {
        final SnapshotsClient snapshotsClient = getSnapshotsClient(gameHelper);
        if (snapshotsClient == null) {
            Logger.log("SavedResultsUtils: cannot save game - not connected");
            return;
        }
        // Saving starts at iteration 0; each conflict resolution passes the next iteration back
        // into saveGameInternal.
        openSnapshot(snapshotsClient, openTask -> saveGameInternal(openTask, snapshotsClient, 0));
    }

    public static void deleteGameSave(final GameHelper gameHelper) {
        final SnapshotsClient snapshotsClient = getSnapshotsClient(gameHelper);
        if (snapshotsClient == null) {
            Logger.log("SavedResultsUtils: cannot delete game - not connected");
            return;
        }
        openSnapshot(snapshotsClient, openTask -> deleteGameInternal(openTask, snapshotsClient));
    }

    private static SnapshotsClient getSnapshotsClient(final GameHelper gameHelper) {
        return gameHelper.getSnapshotsClient();
    }

    private static void loadGameInternal(
            Task<SnapshotsClient.DataOrConflict<Snapshot>> openTask,
            final SnapshotsClient snapshotsClient) {
        try {
            // getResult throws if the open task failed, which lands in the catch below and is
            // reported as a bug.
            final Snapshot snapshot = openTask.getResult().getData();
            // A positive timestamp older than the last local game reset means the save predates
            // the reset, so it is closed, deleted and not applied; e.g. a reset at 2000 and a
            // snapshot modified at 1500 is discarded. A timestamp of 0 skips the check.
            long snapshotTimestamp = snapshot.getMetadata().getLastModifiedTimestamp();
            // Delete too old game
            if (snapshotTimestamp > 0 && GameState.getLastGameReset() > snapshotTimestamp) {
                Logger.log("SavedGameUtils: Old game, must try to delete game again! Last reset: %s, snapshot timestamp: %s",
                        GameState.getLastGameReset(), snapshotTimestamp);
                // delete snapshot
                snapshotsClient.discardAndClose(snapshot);
                // The snapshot is closed before the delete request, and resultsLoaded stays false
                // on this path.
                deleteSnapshot(snapshotsClient, snapshot.getMetadata());
                return;
            }
            // Contents are read fully before discardAndClose, since the snapshot is only read here
            // and nothing is committed.
            byte[] saved = snapshot.getSnapshotContents().readFully();
            snapshotsClient.discardAndClose(snapshot);
            GameState.applySavedGame(readGameSave(saved));
            Logger.log("SavedGameUtils: Game loaded!");
            resultsLoaded = true;
        } catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("SavedResultsUtils: Error loading online results", e);
        }
    }

    /**
     * savingIteration counts how many conflict resolutions led here; resolveConflict compares it
     * with MAX_SNAPSHOT_RESOLVE_RETRIES.
     */
    private static void saveGameInternal(
            final Task<SnapshotsClient.DataOrConflict<Snapshot>> openTask,
            final SnapshotsClient snapshotsClient,
            final int savingIteration) {
        try {
            // The game is serialized before the open result is checked, so a serialization
            // IOException is reported without touching the snapshot.
            final ByteArrayOutputStream outputStream = serializeGame();
            final Snapshot snapshot;
            final SnapshotsClient.DataOrConflict<Snapshot> dataOrConflict = openTask.getResult();
            if (dataOrConflict.isConflict()) {
                resolveConflict(dataOrConflict.getConflict(), snapshotsClient, savingIteration);
                return;
            } else {
                // there was no conflict, so we can just use the snapshot
                snapshot = dataOrConflict.getData();
            }
            // set the data payload for the snapshot
            snapshot.getSnapshotContents().writeBytes(outputStream.toByteArray());

            // store the number of completed questions as the snapshot's progress value
            SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                    .fromMetadata(snapshot.getMetadata())
                    .setProgressValue(GameState.getTotalCompletedQuestions())
                    .build();
            // commitAndClose runs asynchronously and its outcome is only logged or reported; the
            // progress value set above is what later conflict resolution compares.
            commitSnapshot(snapshotsClient, snapshot, metadataChange);
        } catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("SavedResultsUtils: Error saving online results", e);
        }
    }

    private static void resolveConflict(final SnapshotsClient.SnapshotConflict conflict, final SnapshotsClient snapshotsClient,
                                        final int i) {
        // Handle the conflict
        final Snapshot snapshot = conflict.getSnapshot();
        final Snapshot conflictSnapshot = conflict.getConflictingSnapshot();

        // Resolve conflict: choose the one with highest counter value (progressValue)
        final Snapshot resolveTo;
        // The version with the larger progress value wins; on a tie the conflicting snapshot is
        // chosen, e.g. 12 against 12 resolves to conflictSnapshot.
        if (snapshot.getMetadata().getProgressValue() > conflictSnapshot.getMetadata().getProgressValue()) {
            resolveTo = snapshot;
        } else {
            resolveTo = conflictSnapshot;
        }

        Task<SnapshotsClient.DataOrConflict<Snapshot>> resolveTask =
                snapshotsClient.resolveConflict(conflict.getConflictId(), resolveTo);
        resolveTask.continueWithTask(task -> {
            // The resolved task is fed back into saveGameInternal, which writes the current game
            // over the chosen version. With the limit of 3, retries run at iterations 1, 2 and 3,
            // and a conflict met at iteration 3 ends in the exception instead.
            if (i < MAX_SNAPSHOT_RESOLVE_RETRIES) {
                // Try saving again on the resolved snapshot
                saveGameInternal(task, snapshotsClient, i + 1);
            } else {
                throw new RuntimeException(String.format(
                        "Could not resolve snapshot conflicts of local %s and server %s ", conflictSnapshot, snapshot));
            }
            Logger.log("SavedGameUtils: resolved conflict of local %s and server %s to %s", conflictSnapshot, snapshot, resolveTo);
            return null;
        });

    }

    /**
     * Reads the opened snapshot only to get its metadata; it is closed without committing before
     * the delete request.
     */
    private static void deleteGameInternal(
            final Task<SnapshotsClient.DataOrConflict<Snapshot>> openTask,
            final SnapshotsClient snapshotsClient) {
        try {
            // delete snapshot
            final Snapshot snapshot = openTask.getResult().getData();
            snapshotsClient.discardAndClose(snapshot);
            deleteSnapshot(snapshotsClient, snapshot.getMetadata());
        } catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("SavedResultsUtils: Error deleting online results", e);
        }
    }

    private static void openSnapshot(
            final SnapshotsClient snapshotsClient,
            OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>> onCompleteListener) {
        try {
            // true creates the snapshot when none exists yet, and the highest-progress policy lets
            // the service settle conflicts by progress value. The complete listener runs on
            // success and on failure, so a failed open is reported both by the failure listener
            // and in the callback's catch.
            snapshotsClient.open(SAVE_KEY,
                    true,
                    SnapshotsClient.RESOLUTION_POLICY_HIGHEST_PROGRESS)
                    .addOnCompleteListener(onCompleteListener)
                    .addOnCanceledListener(() -> Logger.log("SavedGameUtils: openSnapshot cancelled"))
                    .addOnFailureListener(e -> GoogleAnalyticsUtils
                            .trackBug("SavedGameUtils: exception in openSnapshot",
                                    e));
        } catch (Exception e) {
            // Catches exceptions thrown synchronously while starting the open call, separate from
            // failures of the returned task.
            GoogleAnalyticsUtils.trackBug("Open snapshot failed", e);
        }
    }

    /**
     * Commit results are only logged or reported; callers do not wait on them.
     */
    private static void commitSnapshot(final SnapshotsClient snapshotsClient, final Snapshot snapshot, final SnapshotMetadataChange metadataChange) {
        try {
            snapshotsClient.commitAndClose(snapshot, metadataChange)
                    .addOnCompleteListener(result -> Logger.log("SavedGameUtils: commitSnapshot completed"))
                    .addOnCanceledListener(() -> Logger.log("SavedGameUtils: commitSnapshot cancelled"))
                    .addOnFailureListener(e -> GoogleAnalyticsUtils
                            .trackBug("SavedGameUtils: exception in commitSnapshot",
                                    e));
        } catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("Commit snapshot failed", e);
        }
    }

    /**
     * Deletes by metadata, so it works after the snapshot itself has been closed.
     */
    private static void deleteSnapshot(final SnapshotsClient snapshotsClient, final SnapshotMetadata snapshotMetaData) {
        try {
            snapshotsClient.delete(snapshotMetaData)
                    .addOnCompleteListener(result -> Logger.log("SavedGameUtils: deleteSnapshot completed"))
                    .addOnCanceledListener(() -> Logger.log("SavedGameUtils: deleteSnapshot cancelled"))
                    .addOnFailureListener(e -> GoogleAnalyticsUtils
                            .trackBug("SavedGameUtils: exception in deleteSnapshot",
                                    e));
        } catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("Delete snapshot failed", e);
        }
    }

    /**
     * Decodes the text written by serializeGame; e.g. "tries=7|hintsUsed=2|" becomes a map with
     * tries -> 7 and hintsUsed -> 2, kept in save order by the LinkedHashMap. StringUtils.split
     * drops empty tokens between adjacent separators, so only whitespace-only entries reach the
     * blank branch.
     */
    private static SavedGame readGameSave(byte[] saved) {
        final Map<String, String> map = new LinkedHashMap<>();
        Logger.log("SavedGameUtils: reading game from online save '%s'", new String(saved));
        String[] entries = StringUtils.split(new String(saved), ENTRIES_SEPARATOR);
        for (String entry : entries) {
            if (StringUtils.isBlank(entry)) {
                Logger.log("SavedGameUtils: Blank value???");
            } else {
                String[] key_value = StringUtils.split(entry, KV_SEPARATOR);
                map.put(key_value[0], key_value[1]);
            }
        }

        return new SavedGame(map);
    }

    /**
     * Highest iteration number at which resolveConflict still retries a save.
     */
    private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;

    private static ByteArrayOutputStream serializeGame() throws IOException {
        // The 256000-byte initial capacity only sizes the buffer; the stream grows if the save is
        // larger.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(256000);
        IOUtils.write(makeEntry("totalCompletedQuestions", GameState.getTotalCompletedQuestions()), byteArrayOutputStream);
        IOUtils.write(makeEntry("tries", GameState.getTries()), byteArrayOutputStream);
        IOUtils.write(makeEntry("perfectTries", GameState.getPerfectTries()), byteArrayOutputStream);
        IOUtils.write(makeEntry("hintsAvailable", GameState.getHintsAvailable()), byteArrayOutputStream);
        IOUtils.write(makeEntry("hintsUsed", GameState.getHintsUsed()), byteArrayOutputStream);
        IOUtils.write(makeEntry("hintsProgress", GameState.getScoreProgressForNextHint()), byteArrayOutputStream);
        // Each question adds two entries, its state and its solution, after the six counters.
        for (QuizQuestion q : GameState.getAllGameQuestions()) {
            IOUtils.write(makeQuestionEntry(q), byteArrayOutputStream);
        }

        // The full serialized text is logged only in debug builds.
        if (Utils.isDebug()) {
            Logger.log("SavedGameUtils: Serialized game: " + byteArrayOutputStream.toString());
        } else {
            Logger.log("SavedGameUtils: Serialized game");
        }

        return byteArrayOutputStream;
    }

    /**
     * Keys come from the DTOs' getQuestionKey, the same methods SavedGame uses when reading, so
     * writer and reader stay in step.
     */
    private static String makeQuestionEntry(QuizQuestion q) {
        return makeEntry(QuestionStateDto.getQuestionKey(q), new QuestionStateDto(q.getState()).encodeState())
                + makeEntry(QuestionSolutionDto.getQuestionKey(q),
                new QuestionSolutionDto(q.isCompleted(), q.getState().isPerfect(), q.getState().getScore()).encodeState());
    }

    private static String makeEntry(String key, int value) {
        return makeEntry(key, String.valueOf(value));
    }

    /**
     * Every entry, including the last, ends with the entries separator.
     */
    private static String makeEntry(String key, String value) {
        return key + KV_SEPARATOR + value + ENTRIES_SEPARATOR;
    }

}
