/*
 * Pager adapter base tied to one level. The page count is the number of unlocked questions, and
 * subclasses build a tiled-letters fragment for each position. FragmentStatePagerAdapter keeps
 * only saved state for pages that are off screen.
 */
package com.velrizo.timeglass.quizbase.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.game.QuizLevel;

/**
 * Adapter for question view pager
 */
public abstract class BaseQuestionStatePagerAdapter extends FragmentStatePagerAdapter {

    protected final QuizLevel level;

    public BaseQuestionStatePagerAdapter(FragmentManager supportFragmentManager, QuizLevel quizLevel) {
        super(supportFragmentManager);
        level = quizLevel;
    }

    @Override
    public abstract BaseQuestionTiledLettersFragment getItem(int position);

    @Override
    public int getCount() {
        // Read on every call, so questions unlocked later appear once the pager is notified of the
        // change.
        return level.getUnlockedQuestions().size();
    }

}
