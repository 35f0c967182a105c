// Stand-in for play-services-games' AchievementsClient (not served): the player's achievements kept in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {

    /** Ids of the unlocked achievements. */
    public static final Set<String> UNLOCKED = new HashSet<>();
    /** Steps of the incremental achievements, by id. */
    public static final Map<String, Integer> STEPS = new HashMap<>();

    public void unlock(String id) {
        UNLOCKED.add(id);
    }

    public void setSteps(String id, int numSteps) {
        STEPS.put(id, numSteps);
    }

    /** The achievements screen, for the activity to start. */
    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }
}
