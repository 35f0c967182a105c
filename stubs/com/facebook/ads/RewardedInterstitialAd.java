// Stand-in for Facebook Audience Network's RewardedInterstitialAd: load ends on the main looper
// (fails while AudienceNetworkAds.loadFails is set); show plays it to its end: impression,
// completed, closed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedInterstitialAd implements Ad {

    private RewardedInterstitialAdListener listener;
    private boolean loaded;

    public RewardedInterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig<RewardedInterstitialAdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<RewardedInterstitialAdListener> config) {
        listener = config.listener;
        AudienceNetworkAds.deliver(this, listener, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void show() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onLoggingImpression(this);
            listener.onRewardedInterstitialCompleted();
            listener.onRewardedInterstitialClosed();
        });
    }
}
