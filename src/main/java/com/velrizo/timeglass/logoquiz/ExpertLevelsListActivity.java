/*
 * Expert levels list that gives its base class ExpertLevelActivity as the level screen class,
 * linking together the chain of expert screens.
 */
package com.velrizo.timeglass.logoquiz;

import com.velrizo.timeglass.quizbase.BaseExpertLevelsListActivity;
import com.velrizo.timeglass.quizbase.BaseLevelActivity;

public class ExpertLevelsListActivity extends BaseExpertLevelsListActivity {

    @Override
    protected Class<? extends BaseLevelActivity> getLevelActivityClass() {
        return ExpertLevelActivity.class;
    }
}
