/*
 * The hosting screen as ad code sees it: access to its activity and a hook to refresh hint counts
 * after a reward.
 */
package com.velrizo.timeglass.quizbase.ads;

import android.app.Activity;

public interface RewardedVideoActivity {
    Activity getActivity();

    void updateHintsCountOnReward();
}
