/*
 * Standard question pager that wires its base class to the standard adapter and end screen, and
 * reports progress to game services. After each answer it runs the base handling first and then
 * pushes the answer-count, streak, score, category and hint achievements. When a level is complete
 * it pushes the level-wide achievements and then the achievements for this level.
 */
package com.velrizo.timeglass.logoquiz;

import com.velrizo.timeglass.logoquiz.achievements.AchievementsHelper;
import com.velrizo.timeglass.logoquiz.adapter.QuestionStatePagerAdapter;
import com.velrizo.timeglass.quizbase.BaseEndGameActivity;
import com.velrizo.timeglass.quizbase.BaseQuestionPagerActivity;
import com.velrizo.timeglass.quizbase.adapter.BaseQuestionStatePagerAdapter;

public class QuestionPagerActivity extends BaseQuestionPagerActivity {

    @Override
    protected BaseQuestionStatePagerAdapter createAdapter() {
        return new QuestionStatePagerAdapter(getSupportFragmentManager(), level);
    }

    @Override
    protected Class<? extends BaseEndGameActivity> getEndGameActivityClass() {
        return EndGameActivity.class;
    }

    @Override
    protected void onAnswerComplete(int questionId) {
        super.onAnswerComplete(questionId);

        AchievementsHelper.updateAllAnswersAchievements(gameHelper);
        AchievementsHelper.updateHintsAchievements(gameHelper);
    }

    @Override
    protected void onLevelComplete() {

        AchievementsHelper.updateAllLevelsAchievements(gameHelper);
        AchievementsHelper.updateSingleLevelAchievements(gameHelper, level);
    }
}
