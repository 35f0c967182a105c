package com.velrizo.timeglass.quizbase;

import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;

import java.util.Collection;

/**
 * The levels list of the expert game. The adapter picks the expert row layout from each level's
 * game mode, so only the levels differ.
 */
public abstract class BaseExpertLevelsListActivity extends BaseLevelsListActivity {

    @Override
    protected Collection<QuizLevel> getGameLevels() {
        return GameState.getExpertGameLevels();
    }
}
