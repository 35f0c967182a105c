/*
 * Standard levels list that supplies LevelActivity as the screen class for a single level.
 */
package com.velrizo.timeglass.logoquiz;

import com.velrizo.timeglass.quizbase.BaseLevelActivity;
import com.velrizo.timeglass.quizbase.BaseLevelsListActivity;

public class LevelsListActivity extends BaseLevelsListActivity {

    @Override
    protected Class<? extends BaseLevelActivity> getLevelActivityClass() {
        return LevelActivity.class;
    }
}
