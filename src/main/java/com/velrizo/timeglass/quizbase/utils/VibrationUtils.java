/*
 * Plays haptic effects for quiz events through one shared Launcher, which initVibrator creates and
 * which stays null on an emulator or when creation throws. Each vibrate method plays only when
 * GameState's vibration flag is on. Calls made before initVibrator, or after it fails, do nothing.
 */
package com.velrizo.timeglass.quizbase.utils;

import android.content.Context;

import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.immersion.uhl.Launcher;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GaUtils;
import com.velrizo.timeglass.quizbase.game.GameState;

public class VibrationUtils {
    private static Launcher launcher = null;

    public static void initVibrator(Context context) {
        try {
            if (CommonUtils.isEmulator()) {
                Logger.log("Vibrations disabled on emulator");
                return;
            }

            launcher = new Launcher(context);
        } catch (Throwable t) {
            // Catching Throwable keeps a device without haptic support from crashing startup; the
            // failure is only reported to analytics, and the launcher stays null.
            GaUtils.trackEvent(EventName.MISSING_VIBRATIONS, "vibration not supported: " + t.getMessage());
        }
    }

    public static boolean toggleVibrations() {
        GameState.setVibrationsOn(!GameState.isVibrationsOn());

        if (GameState.isVibrationsOn()) {
            // Played only after enabling, so switching vibrations off stays silent.
            play(5);
        }

        return GameState.isVibrationsOn();
    }

    public static void vibrateOnButton() {
        if (GameState.isVibrationsOn()) {
            play(26);
        }
    }

    public static void vibrateOnWrongAnswer() {
        if (GameState.isVibrationsOn()) {
            play(23);
        }
    }

    public static void vibrateOnCorrectAnswer() {
        if (GameState.isVibrationsOn()) {
            play(38);
        }
    }

    /**
     * A null launcher makes this a no-op.
     */
    private static void play(int hapticEffect) {
        try {
            if (launcher != null) {
                launcher.play(hapticEffect);
            }
        } catch (RuntimeException e) {} // playback failures are ignored
    }
}
