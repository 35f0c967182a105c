/*
 * Returns the expert-mode typeface, choosing it on first use and caching it for the rest of the
 * process.
 */
package com.velrizo.timeglass.quizbase.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.velrizo.timeglass.quizbase.R;

public class Fonts {

    static Typeface extremeFont;

    /**
     * The first call decides between the bundled asset font and Typeface.DEFAULT from the resource
     * flag. Later calls return the cached value and ignore ctx.
     */
    public static Typeface getExtremeFont(Context ctx) {
        if (extremeFont == null) {
            if (ctx.getResources().getBoolean(R.bool.const_expert_use_custom_font)) {
                extremeFont = Typeface.createFromAsset(ctx.getAssets(), "berlinsb.ttf");
            } else {
                extremeFont = Typeface.DEFAULT;
            }
        }
        return extremeFont;
    }
}
