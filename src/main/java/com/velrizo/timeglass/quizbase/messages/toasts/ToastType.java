/*
 * Fixes, for each kind of toast, a duration code, a background color hex string, a start icon
 * drawable and whether a refresh is wanted. ToastUtils reads the duration, color and icon when it
 * builds the toast, and Message.requiresRefresh passes the flag on. Only CLOUD uses duration 1,
 * and all the others use 0. UNLOCKED, RESET and CLOUD are the only types whose refresh flag is
 * true.
 */
package com.velrizo.timeglass.quizbase.messages.toasts;

import static com.velrizo.timeglass.quizbase.messages.toasts.ToastColors.COLOR_AWARD;
import static com.velrizo.timeglass.quizbase.messages.toasts.ToastColors.COLOR_ERROR;
import static com.velrizo.timeglass.quizbase.messages.toasts.ToastColors.COLOR_INFO;
import static com.velrizo.timeglass.quizbase.messages.toasts.ToastColors.COLOR_WARNING;

import com.velrizo.timeglass.quizbase.R;

public enum ToastType {
    AWARD(0, COLOR_AWARD, R.drawable.toast_award, false),
    UNLOCKED(0, COLOR_AWARD, R.drawable.toast_unlock, true),
    HINT_FAILED(0, COLOR_WARNING, R.drawable.toast_hint_failed, false),
    BAD_ANSWER(0, COLOR_WARNING, R.drawable.toast_bad_answer, false),
    RESET(0, COLOR_INFO, R.drawable.toast_reset, true),
    CLOUD(1, COLOR_INFO, R.drawable.toast_cloud, true),
    ERROR(0, COLOR_ERROR, R.drawable.toast_error, false);

    private final int duration;
    /**
     * A six-digit RGB hex string without '#' or alpha, in the form ToastColors.getTransparentColor
     * expects.
     */
    private final String color;
    private final int icon;
    private final boolean requiresRefresh;

    ToastType(int duration, String color, int icon, boolean requiresRefresh) {
        this.duration = duration;
        this.color = color;
        this.icon = icon;
        this.requiresRefresh = requiresRefresh;
    }

    public int getDuration() {
        return duration;
    }

    public String getColor() {
        return color;
    }

    public int getIcon() {
        return icon;
    }

    public boolean requiresRefresh() {
        return requiresRefresh;
    }
}
