/*
 * Main menu for the logo quiz. It gives its base class the standard levels list, the expert levels
 * list and the options screen. It also re-syncs achievement progress through gameHelper.
 * updateAchievementsProgress reads everything from GameState and pushes it through
 * AchievementsHelper, so it rebuilds the full picture from current state rather than from recent
 * events.
 */
package com.velrizo.timeglass.logoquiz;

import com.velrizo.timeglass.logoquiz.achievements.AchievementsHelper;
import com.velrizo.timeglass.quizbase.BaseLevelsListActivity;
import com.velrizo.timeglass.quizbase.BaseMainMenuActivity;
import com.velrizo.timeglass.quizbase.BaseOptionsActivity;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.utils.Constants;

public class MainMenuActivity extends BaseMainMenuActivity {

    @Override
    protected Class<? extends BaseLevelsListActivity> getLevelsListActivityClass() {
        return LevelsListActivity.class;
    }

    @Override
    protected Class<? extends BaseLevelsListActivity> getExpertLevelsListActivityClass() {
        return ExpertLevelsListActivity.class;
    }

    @Override
    protected Class<? extends BaseOptionsActivity> getOptionsActivityClass() {
        return OptionsActivity.class;
    }

    @Override
    protected void updateAchievementsProgress() {

        AchievementsHelper.updateAllLevelsAchievements(gameHelper);

        // Every level in the current game is checked, so a level finished earlier still unlocks
        // its single-level achievements here.
        for (QuizLevel level : GameState.getCurrentGameLevels()) {
            AchievementsHelper.updateSingleLevelAchievements(gameHelper, level);
        }

        AchievementsHelper.updateAllAnswersAchievements(gameHelper);

        // The test is >=, so a streak exactly equal to the constant already qualifies.
        if (GameState.getRunDaysInARow() >= Constants.NEED_DAYS_IN_A_ROW_FOR_ACHIEVEMENT) {
            gameHelper.unlockAchievement(R.string.achievement_ad_eater);
        }

        AchievementsHelper.updateHintsAchievements(gameHelper);
    }
}
