/*
 * Writes to the Android log under the fixed tag. Plain and formatted messages go out at debug
 * level, and the throwable form at error level.
 */
package com.velrizo.timeglass.quizbase;

import android.util.Log;

/**
 * The game's log, under one tag.
 */
public class Logger {
    private static final String TAG = "QuizGame";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    /**
     * Error level, with the throwable's stack trace added after the message.
     */
    public static void log(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
