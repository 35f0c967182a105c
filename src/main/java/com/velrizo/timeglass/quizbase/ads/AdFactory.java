/*
 * Builds the banner chain for an activity: an AdMob banner whose failure hands off to a Facebook
 * banner, which in turn reveals a static view already in the layout. Only the AdMob banner is
 * started here, and both wrappers are returned so lifecycle calls reach each one.
 */
package com.velrizo.timeglass.quizbase.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;

import java.util.Arrays;
import java.util.List;

public class AdFactory {

    public static List<AdWrapper> loadAds(Activity activity) {
        // If consent is not verified don't try to load ads
        if (!AdUtils.canRequestAds()) {
            Logger.log("AdView: Consent is not verified, cannot request ads");
            // Null, here or when the container is missing, means no banners were created, so
            // callers must accept a null list.
            return null;
        }
        FrameLayout container = activity.findViewById(R.id.ad_view_container);
        if (null == container) return null;
        View tgw = activity.findViewById(R.id.banner_tgw_view);
        AdWrapper facebook = new FacebookBanner(
                activity, container, tgw
        );
        AdWrapper admob = new AdMobBanner(
                activity, container, facebook
        );
        admob.loadAd();
        return Arrays.asList(admob, facebook);
    }
}
