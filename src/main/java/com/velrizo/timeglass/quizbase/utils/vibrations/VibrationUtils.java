/*
 * Chooses one vibrator implementation at startup and routes every haptic cue through it, gated by
 * the user's vibration setting in GameState. initVibrator must run first; until it does, or if it
 * left no vibrator, every cue call does nothing. The toggle methods also persist the setting.
 */
package com.velrizo.timeglass.quizbase.utils.vibrations;

import android.content.Context;
import android.os.Build;

import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;

public class VibrationUtils {
    /**
     * Stays null on an emulator or when creating a vibrator throws, and every cue checks for that
     * before use.
     */
    private static QuizVibrator vibrator;

    public static void initVibrator(Context context) {
        try {
            if (CommonUtils.isEmulator()) {
                Logger.log("Vibrations disabled on emulator");
            }
            else if (isAdvancedVibratorAvailable()) {
                Logger.log("Using AdvancedVibrator");
                vibrator = new AdvancedVibrator(context);
            } else {
                Logger.log("Using SimpleVibrator");
                vibrator = new SimpleVibrator(context);
            }
        } catch (Throwable e) {
            GoogleAnalyticsUtils.trackBug("vibration not supported: " , e);
        }
    }

    private static boolean isAdvancedVibratorAvailable() {
        // API 26 (Android O) is the first version that provides VibrationEffect, which
        // AdvancedVibrator needs.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean toggleVibrations() {
        return toggleVibrations(!GameState.isVibrationsOn());
    }


    /**
     * Saves the setting first. It buzzes only when vibration was turned on, giving immediate
     * feedback, and returns the value read back from GameState.
     */
    public static boolean toggleVibrations(boolean vibrationsOn) {
        GameState.setVibrationsOn(vibrationsOn);

        if (GameState.isVibrationsOn() && vibratorInitialized()) {
            vibrator.vibrateOnToggle();
        }

        return GameState.isVibrationsOn();
    }

    public static void vibrateOnButton() {
        if (GameState.isVibrationsOn() && vibratorInitialized()) {
            vibrator.vibrateOnButton();
        }
    }

    public static void vibrateOnWrongAnswer() {
        if (GameState.isVibrationsOn() && vibratorInitialized()) {
            vibrator.vibrateOnWrongAnswer();
        }
    }

    public static void vibrateOnCorrectAnswer() {
        if (GameState.isVibrationsOn() && vibratorInitialized()) {
            vibrator.vibrateOnCorrectAnswer();
        }
    }

    private static boolean vibratorInitialized() {
        return vibrator != null;
    }
}
