package com.velrizo.timeglass.quizbase.game.modifier;

import android.content.Context;

import com.velrizo.timeglass.quizbase.game.QuizGame;

/**
 * Changes a freshly loaded game; named by class in the const_*_game_modifier resources.
 */
public interface GameModifier {
    void modifyGame(Context context, QuizGame game);
}
