/*
 * Adapts the level screen to expert mode: the level is looked up among the expert levels by the
 * inherited levelId. The header uses the expert header format, showing the level name with either
 * the completed label or a completion percentage.
 */
package com.velrizo.timeglass.quizbase;

import android.widget.TextView;

import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.utils.Utils;

public abstract class BaseExpertLevelActivity extends BaseLevelActivity {

    @Override
    protected QuizLevel getLevel() {
        return GameState.getExpertLevel(levelId);
    }

    @Override
    protected void setHeaderText(QuizLevel level) {
        TextView header = findViewById(R.id.header_text);
        String completedStr;
        if (level.isCompleted()) {
            completedStr = getString(R.string.level_completed);
        } else {
            completedStr = getCompletionPercentage(level);
        }
        header.setText(getString(R.string.level_expert_header, Utils.getLevelName(this, level), completedStr));
    }
}
