/*
 * Supplies the question pager with one expert-mode tiled-letters question fragment per page. The
 * level id comes from the inherited level, and the page position is passed as the question id
 * through the fragment's arguments.
 */
package com.velrizo.timeglass.logoquiz.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.velrizo.timeglass.logoquiz.ExpertQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.adapter.BaseQuestionStatePagerAdapter;
import com.velrizo.timeglass.quizbase.game.QuizLevel;

public class ExpertQuestionStatePagerAdapter extends BaseQuestionStatePagerAdapter {

    public ExpertQuestionStatePagerAdapter(FragmentManager fragmentManager, QuizLevel level) {
        super(fragmentManager, level);
    }

    /**
     * A fresh fragment is built on every call. The page position doubles as the question index
     * within the level.
     */
    @Override
    public ExpertQuestionTiledLettersFragment getItem(int position) {
        ExpertQuestionTiledLettersFragment fragment = new ExpertQuestionTiledLettersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("levelId", level.getId());
        bundle.putInt("questionId", position);
        fragment.setArguments(bundle);
        return fragment;
    }

}
