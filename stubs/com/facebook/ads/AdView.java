// Stand-in for Facebook Audience Network's banner AdView: a real View whose load ends on the main
// looper (fails while AudienceNetworkAds.loadFails is set).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    public boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public LoadAdConfig<AdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<AdListener> config) {
        AudienceNetworkAds.deliver(this, config.listener, () -> { });
    }

    public void destroy() {
        destroyed = true;
    }
}
