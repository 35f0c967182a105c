/*
 * Standard level screen that gives its base class QuestionPagerActivity as the pager class for
 * this level's questions.
 */
package com.velrizo.timeglass.logoquiz;

import com.velrizo.timeglass.quizbase.BaseLevelActivity;
import com.velrizo.timeglass.quizbase.BaseQuestionPagerActivity;

public class LevelActivity extends BaseLevelActivity {

    @Override
    protected Class<? extends BaseQuestionPagerActivity> getQuestionPagerActivityClass() {
        return QuestionPagerActivity.class;
    }
}
