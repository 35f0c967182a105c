/*
 * Plays haptic cues through VibrationEffect, which exists from API 26 (Android O) onward.
 * VibrationUtils creates this class only on those versions. Each cue builds its effect and passes
 * it to one guarded vibrate call.
 */
package com.velrizo.timeglass.quizbase.utils.vibrations;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;

public class AdvancedVibrator implements QuizVibrator {
    private final Vibrator vibrator;

    AdvancedVibrator(Context context) {
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void vibrateOnToggle() {
        vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    @Override
    public void vibrateOnButton() {
        vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    @Override
    public void vibrateOnWrongAnswer() {
        // The timings list alternates off and on segments, with amplitude 0 marking the off ones:
        // start at once, buzz 100 ms, pause 100 ms, then buzz 350 ms. The -1 means the pattern
        // plays once.
        vibrate(VibrationEffect.createWaveform(new long[]{0, 100, 100, 350}, new int[]{0, VibrationEffect.DEFAULT_AMPLITUDE, 0, VibrationEffect.DEFAULT_AMPLITUDE}, -1));
    }

    @Override
    public void vibrateOnCorrectAnswer() {
        // Four 50 ms pulses, each separated by a 50 ms pause, played once.
        vibrate(VibrationEffect.createWaveform(new long[]{0, 50, 50, 50, 50, 50, 50, 50}, new int[]{0, VibrationEffect.DEFAULT_AMPLITUDE, 0, VibrationEffect.DEFAULT_AMPLITUDE, 0, VibrationEffect.DEFAULT_AMPLITUDE, 0, VibrationEffect.DEFAULT_AMPLITUDE}, -1));
    }

    /**
     * Any failure from the system vibrator is reported to analytics instead of reaching the game
     * code.
     */
    private void vibrate(VibrationEffect vibrationEffect) {
        try {
            vibrator.vibrate(vibrationEffect);
        } catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("Exception in AdvancedVibrator.vibrate()", e);
        }
    }
}
