/*
 * Expert level screen whose only change from its base class is returning
 * ExpertQuestionPagerActivity as the question pager class, which keeps expert levels paging
 * through expert questions.
 */
package com.velrizo.timeglass.logoquiz;

import com.velrizo.timeglass.quizbase.BaseExpertLevelActivity;
import com.velrizo.timeglass.quizbase.BaseQuestionPagerActivity;

public class ExpertLevelActivity extends BaseExpertLevelActivity {

    @Override
    protected Class<? extends BaseQuestionPagerActivity> getQuestionPagerActivityClass() {
        return ExpertQuestionPagerActivity.class;
    }
}
