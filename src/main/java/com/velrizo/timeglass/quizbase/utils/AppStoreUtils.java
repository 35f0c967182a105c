/*
 * Each method returns one store-related URL string, read from the app's string resources through
 * the given Context. The values therefore come from resource configuration, not code.
 */
package com.velrizo.timeglass.quizbase.utils;

import android.content.Context;

import com.velrizo.timeglass.quizbase.R;

/**
 * Utility class for accessing app store resource strings.
 */
public class AppStoreUtils {
    /**
     * Each getter reads its string on every call, so the result follows the Context's current
     * resources.
     */
    public static String getAppMarketUrlToRate(Context ctx) { return ctx.getString(R.string.appstore_rate_url); }
    public static String getMoreGamesUrl(Context ctx) { return ctx.getString(R.string.appstore_more_games_url); }
    public static String getAppMarketHttpUrl(Context ctx) {
        return ctx.getString(R.string.appstore_details_url);
    }
    public static String getAppShortMarketUrl(Context ctx) {
        return ctx.getString(R.string.appstore_details_short_url);
    }
    public static String getAppMarketFacebookUrl(Context ctx) {
        return ctx.getString(R.string.appstore_fb_details_url);
    }
}
