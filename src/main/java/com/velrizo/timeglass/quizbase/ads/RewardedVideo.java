/*
 * Holds one process-wide RewardedVideoAd and its unit id in static fields. initRewardedVideo gets
 * the SDK instance and starts loading only on the first call. Every call returns a new
 * RewardedVideoListener bound to the given activity and that ad. loadRewardedVideo relies on both
 * fields having been set by initRewardedVideo.
 */
package com.velrizo.timeglass.quizbase.ads;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;

public class RewardedVideo {

    private static String unitId;
    private static RewardedVideoAd rewardedVideoAd;

    // Creates the shared RewardedVideoAd once (test unit on emulators) and starts loading it
    public static RewardedVideoListener initRewardedVideo(RewardedVideoActivity activity) {
        if (rewardedVideoAd == null) {
            Logger.log("Initializing rewarded video");
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity.getActivity());

            unitId = CommonUtils.isEmulator() ?
                    "ca-app-pub-3940256099942544/5224354917" : activity.getActivity().getString(R.string.rewardedVideoUnitId);

            loadRewardedVideo();
        }

        return new RewardedVideoListener(activity, rewardedVideoAd);
    }

    static void loadRewardedVideo() {
        Logger.log("Loading rewarded video ...");
        // An already-loaded video is kept rather than requested again.
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(unitId, AdUtils.getAdRequest());
        }
    }
}
