package com.velrizo.timeglass.quizbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;

/**
 * The scroll view of the question page. When the letters do not fit, the page shows a "more
 * letters" hint, which the first scroll hides.
 */
public class QuestionScrollView extends ScrollView {

    private BaseQuestionTiledLettersFragment scrollDownHint;

    public QuestionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean canScrollDown() {
        return canScrollVertically(1);
    }

    public void registerScrollDownHint(BaseQuestionTiledLettersFragment fragment) {
        scrollDownHint = fragment;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollDownHint != null) {
            scrollDownHint.hideScrollAnimation();
            scrollDownHint = null;
        }
    }
}
