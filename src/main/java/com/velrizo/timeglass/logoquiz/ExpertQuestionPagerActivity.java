/*
 * Expert variant of the question pager. It reuses QuestionPagerActivity, including the achievement
 * updates it makes when an answer or a level is complete, but swaps in the expert adapter, the
 * expert end screen and expert lookups in GameState. The inherited level and levelId fields feed
 * these overrides, so the base class must set them before it calls getQuestion, getLevel or
 * createAdapter.
 */
package com.velrizo.timeglass.logoquiz;

import com.velrizo.timeglass.logoquiz.adapter.ExpertQuestionStatePagerAdapter;
import com.velrizo.timeglass.quizbase.BaseEndGameActivity;
import com.velrizo.timeglass.quizbase.adapter.BaseQuestionStatePagerAdapter;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;

public class ExpertQuestionPagerActivity extends QuestionPagerActivity {

    @Override
    protected BaseQuestionStatePagerAdapter createAdapter() {
        return new ExpertQuestionStatePagerAdapter(getSupportFragmentManager(), level);
    }

    @Override
    protected Class<? extends BaseEndGameActivity> getEndGameActivityClass() {
        return ExpertEndGameActivity.class;
    }

    @Override
    protected QuizQuestion getQuestion(int id) {
        return GameState.getExpertQuestion(levelId, id);
    }

    @Override
    protected QuizLevel getLevel() {
        return GameState.getExpertLevel(levelId);
    }
}
