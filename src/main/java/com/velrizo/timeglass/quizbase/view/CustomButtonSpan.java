package com.velrizo.timeglass.quizbase.view;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Sets a typeface and a relative text size on a part of a button's text. A null typeface keeps the
 * button's own.
 */
public class CustomButtonSpan extends MetricAffectingSpan {

    private final Typeface typeface;
    private final float proportion;

    public CustomButtonSpan(Typeface typeface, float proportion) {
        this.typeface = typeface;
        this.proportion = proportion;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        updateMeasureState(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        paint.setTextSize(paint.getTextSize() * proportion);
    }
}
