/*
 * Expert version of the tiled-letters question screen. It keeps the category info hint from
 * QuestionTiledLettersFragment but reads its question and level from the expert data in GameState,
 * using the inherited levelId and questionId.
 */
package com.velrizo.timeglass.logoquiz;

import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;

public class ExpertQuestionTiledLettersFragment extends QuestionTiledLettersFragment {

    @Override
    protected QuizQuestion getQuestion() {
        return GameState.getExpertQuestion(levelId, questionId);
    }

    @Override
    protected QuizLevel getLevel() {
        return GameState.getExpertLevel(levelId);
    }
}
