/*
 * Shows a 50 dp Facebook Audience Network banner in a container, with a view already in the layout
 * as last fallback. The ad view is created in the constructor but is moved into the container only
 * once a load succeeds, replacing anything there. An error, whether reported by the listener or
 * thrown while requesting, makes the fallback view visible instead.
 */
package com.velrizo.timeglass.quizbase.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;

public class FacebookBanner implements AdWrapper {

    private final FrameLayout container;
    private final AdView adView;
    /**
     * May be null; a failed load then leaves nothing shown.
     */
    private final View tgwBanner;


    public FacebookBanner(Activity activity, FrameLayout container, View tgwBanner) {
        this.container = container;
        this.adView = new AdView(activity, activity.getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
        this.tgwBanner = tgwBanner;
    }

    @Override
    public void onPause() {
        // cannot be paused
    }

    @Override
    public void onResume() {
        // cannot be resumed
    }

    @Override
    public void loadAd() {

        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Logger.log("FB Banner loaded");
                // Any earlier child, such as a hidden banner view, is removed so only this ad
                // remains in the slot.
                container.removeAllViews();
                container.addView(adView);
                container.setVisibility(View.VISIBLE);
                GoogleAnalyticsUtils.trackEvent(EventName.FB_BANNER_LOADED);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.log("FB Banner failed to load with error %s: %s", adError.getErrorCode(), adError.getErrorMessage());
                GoogleAnalyticsUtils.trackEvent(EventName.FB_BANNER_ERROR, adError.getErrorMessage());
                showTGWBanner();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.log("FB Banner clicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.log("FB Banner shown");
            }
        };
        try {
            adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
            // The container is made visible as soon as the request is issued, before the ad has
            // arrived.
            container.setVisibility(View.VISIBLE);
            Logger.log("FB Banner set up to load");
        } catch (Throwable t) {
            // Setup errors are reported rather than thrown and fall through to the static fallback
            // view.
            GoogleAnalyticsUtils.trackBug("Error setting up Facebook ad", t);
            showTGWBanner();
        }
    }

    @Override
    public void onDestroy() {
        if (null != adView) {
            adView.destroy();
        }
    }

    /**
     * Only reveals the fallback view; the container and its children are left as they are.
     */
    private void showTGWBanner() {
        if (null != tgwBanner) {
            Logger.log("Showing fallback TGW Banner");
            tgwBanner.setVisibility(View.VISIBLE);
        }
    }
}
