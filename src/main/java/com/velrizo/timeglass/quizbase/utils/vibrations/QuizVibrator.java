/*
 * Defines the four haptic cues that VibrationUtils forwards to whichever implementation it
 * created.
 */
package com.velrizo.timeglass.quizbase.utils.vibrations;

public interface QuizVibrator {
    void vibrateOnToggle();
    void vibrateOnButton();
    void vibrateOnWrongAnswer();
    void vibrateOnCorrectAnswer();
}
