/*
 * Builds the standard-mode question page for each pager position: a tiled-letters question
 * fragment whose arguments carry the inherited level's id and the position as the question id.
 */
package com.velrizo.timeglass.logoquiz.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.velrizo.timeglass.logoquiz.QuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.adapter.BaseQuestionStatePagerAdapter;
import com.velrizo.timeglass.quizbase.game.QuizLevel;

public class QuestionStatePagerAdapter extends BaseQuestionStatePagerAdapter {

    public QuestionStatePagerAdapter(FragmentManager fragmentManager, QuizLevel level) {
        super(fragmentManager, level);
    }

    /**
     * The fragment is returned through the base fragment type, so only the construction line
     * decides which question screen is shown. The argument keys are the same ones the level grid
     * puts into its intent extras.
     */
    @Override
    public BaseQuestionTiledLettersFragment getItem(int position) {
        BaseQuestionTiledLettersFragment fragment = new QuestionTiledLettersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("levelId", level.getId());
        bundle.putInt("questionId", position);
        fragment.setArguments(bundle);
        return fragment;
    }
}
