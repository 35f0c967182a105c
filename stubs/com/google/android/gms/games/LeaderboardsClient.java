// Stand-in for play-services-games' LeaderboardsClient (not served): submitted scores kept in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {

    /** The last score submitted to each leaderboard, by id. */
    public static final Map<String, Long> SCORES = new HashMap<>();

    public void submitScore(String leaderboardId, long score) {
        SCORES.put(leaderboardId, score);
    }

    /** The leaderboard screen, for the activity to start. */
    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId));
    }
}
