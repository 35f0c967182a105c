/*
 * Options screen that rebuilds the cache of achievement categories after a game reset, so that
 * completion markers set before the reset are dropped.
 */
package com.velrizo.timeglass.logoquiz;

import com.velrizo.timeglass.logoquiz.achievements.AchievementsHelper;
import com.velrizo.timeglass.quizbase.BaseOptionsActivity;

public class OptionsActivity extends BaseOptionsActivity {

    @Override
    public void doAfterResetGame() {
        AchievementsHelper.resetInstance();
    }
}
