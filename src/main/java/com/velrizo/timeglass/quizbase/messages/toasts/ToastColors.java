/*
 * Holds six-digit RGB hex strings for toast backgrounds and turns one into a partly transparent
 * color int.
 */
package com.velrizo.timeglass.quizbase.messages.toasts;

import android.graphics.Color;

class ToastColors {

    static final String COLOR_ERROR = "F44336"; // Red 500
    static final String COLOR_WARNING = "FF9800"; // Orange 500
    static final String COLOR_AWARD = "4CAF50"; // Green 500
    static final String COLOR_INFO = "2196F3"; // Blue 500

    static int getTransparentColor(String noAlphaColor) {
        // Produces "#D8RRGGBB", the #AARRGGBB form that Color.parseColor reads; input that is not
        // six hex digits makes it throw IllegalArgumentException.
        return Color.parseColor("#D8" + noAlphaColor);
    }
}
