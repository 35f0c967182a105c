/*
 * Plays the same haptic cues as AdvancedVibrator through the older Vibrator calls, which take a
 * duration or a raw pattern instead of an effect object. VibrationUtils uses it on versions below
 * API 26.
 */
package com.velrizo.timeglass.quizbase.utils.vibrations;

import android.content.Context;
import android.os.Vibrator;

import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;

public class SimpleVibrator implements QuizVibrator {
    private final Vibrator vibrator;

    SimpleVibrator(Context context) {
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void vibrateOnToggle() {
        vibrateTimed(50);
    }

    @Override
    public void vibrateOnButton() {
        vibrateTimed(50);
    }

    @Override
    public void vibrateOnWrongAnswer() {
        // The pattern alternates off and on durations, starting with off: wait 0 ms, buzz 100 ms,
        // pause 100 ms, then buzz 350 ms.
        vibratePattern(new long[]{0, 100, 100, 350});
    }

    @Override
    public void vibrateOnCorrectAnswer() {
        vibratePattern(new long[]{0, 50, 50, 50, 50, 50, 50, 50});
    }

    private void vibrateTimed(long duration) {
        try {
            vibrator.vibrate(duration);
        } catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("Exception in SimpleVibrator.vibrateTimed()", e);
        }
    }

    private void vibratePattern(long[] pattern) {
        try {
            // A repeat index of -1 plays the pattern once instead of looping.
            vibrator.vibrate(pattern, -1);
        } catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("Exception in SimpleVibrator.vibratePattern()", e);
        }
    }
}
