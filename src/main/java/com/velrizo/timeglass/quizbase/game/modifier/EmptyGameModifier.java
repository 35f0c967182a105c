/*
 * Game modifier that leaves the quiz game untouched and only logs that no change was made.
 */
package com.velrizo.timeglass.quizbase.game.modifier;

import android.content.Context;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.game.QuizGame;

/**
 * Doesn't change the game
 *
 */
public class EmptyGameModifier implements GameModifier {
    @Override
    public void modifyGame(Context context, QuizGame game) {
        Logger.log("EmptyGameModifier: no changes");
    }
}
