/*
 * Renders the list of quiz levels. Each row's view type comes from the level's lock state,
 * completion and game mode. Locked rows use their own layout and the others a classic or expert
 * layout, so the ListView recycles rows only within a type. getView inflates a row once and caches
 * its child views in a ViewHolder tag, and fillLevelView then fills in the name, the custom
 * background, and either the locked text or the progress, score and completion state. Locked rows
 * cannot be clicked.
 */
package com.velrizo.timeglass.quizbase.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.utils.Fonts;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.util.List;

public class LevelsListAdapter extends ArrayAdapter<QuizLevel> {

    /**
     * View type values must run from 0 to getViewTypeCount() - 1, which here is 0 to 3.
     */
    private static final int LEVEL_UNLOCKED = 0;
    private static final int LEVEL_COMPLETED = 1;
    private static final int LEVEL_LOCKED = 2;
    private static final int LEVEL_EXPERT = 3;

    /**
     * Loaded once in the constructor and applied to expert level names.
     */
    private final Typeface extremeFont;

    /**
     * Locked rows fill only levelName, bottomText and customImage; the other fields stay null,
     * which is why fillLevelView checks them for null.
     */
    static class ViewHolder {
        TextView levelName;
        TextView bottomText;
        TextView levelProgress;
        TextView levelScore;
        ProgressBar bar;
        View levelShape;
        ImageView levelAward;
        ImageView customImage;
    }

    protected final LayoutInflater layoutInflater;
    protected final List<QuizLevel> levels;

    public LevelsListAdapter(Context context, int resource, List<QuizLevel> levels) {
        super(context, resource, levels);
        this.levels = levels;
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        extremeFont = Fonts.getExtremeFont(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;
        int type = getItemViewType(position);
        QuizLevel level = levels.get(position);

        // A recycled row already has its holder, because the ListView only passes back rows of the
        // same view type.
        if (rowView == null) {
            holder = new ViewHolder();
            if (type == LEVEL_LOCKED) {
                rowView = layoutInflater.inflate(R.layout.item_level_locked, null);
                holder.levelName = rowView.findViewById(R.id.level_name);
                holder.bottomText = rowView.findViewById(R.id.level_progress_text);
                holder.customImage = rowView.findViewById(R.id.level_progress_custom_image);
            } else {
                // Non-locked rows pick the classic or expert layout by the level's game mode.
                rowView = layoutInflater.inflate(level.getGameMode().isClassic() ? R.layout.item_level : R.layout.item_level_expert, null);
                holder.levelName = rowView.findViewById(R.id.level_name);
                holder.levelProgress = rowView.findViewById(R.id.level_progress);
                holder.levelScore = rowView.findViewById(R.id.level_score);
                holder.bottomText = rowView.findViewById(R.id.level_progress_text);
                holder.bar = rowView.findViewById(R.id.level_progress_bar);
                holder.levelShape = rowView.findViewById(R.id.level_shape);
                holder.levelAward = rowView.findViewById(R.id.level_award);
                holder.customImage = rowView.findViewById(R.id.level_progress_custom_image);
            }
            rowView.setTag(holder);
        }
        else {
            holder = (ViewHolder)rowView.getTag();
        }

        fillLevelView(position, holder, level);

        return rowView;
    }

    private void fillLevelView(int position, ViewHolder holder, QuizLevel level) {
        // A null level or holder leaves the row as it is.
        if (level != null && holder != null) {
            if (level.getGameMode().isClassic()) {
                holder.levelName.setText(Utils.getLevelName(getContext(), level, R.string.level_name));
            } else {
                holder.levelName.setTypeface(extremeFont);
                holder.levelName.setText(Utils.getLevelName(getContext(), level, R.string.level_expert_name));
            }

            // Both branches set the image and its visibility, so a recycled row never keeps
            // another level's background; INVISIBLE keeps the image's space in the layout.
            if (level.hasCustomBackground()) {
                int backgroundResId = Utils.getResourceByName(getContext(), level.getCustomBackgroundRes(), "drawable");
                holder.customImage.setImageResource(backgroundResId);
                holder.customImage.setVisibility(View.VISIBLE);
            } else {
                holder.customImage.setImageDrawable(null);
                holder.customImage.setVisibility(View.INVISIBLE);
            }

            if (level.isLocked()) {
                // The number of answers still needed to unlock this level.
                int answersToUnlock = level.answeredToUnlock();
                // answersToUnlock both selects the plural form and fills the number into the text.
                String text = getContext().getResources().getQuantityString(R.plurals.level_locked_text, answersToUnlock, answersToUnlock);
                holder.bottomText.setText(text);
            } else {
                // Guards against a layout that lacks the progress text or the bar.
                if (holder.levelProgress != null && holder.bar != null) {
                    // For example, 7 of 20 completed shows "7/20", with the bar's max set to 20
                    // and its progress to 7.
                    holder.levelProgress.setText(level.getTotalCompleted() +"/"+level.getQuestionsCount());
                    holder.levelScore.setText(String.valueOf(level.getTotalScore()));
                    holder.bar.setMax(level.getQuestionsCount());
                    holder.bar.setProgress(level.getTotalCompleted());
                }
                // The award and completed shape are set here and reset in the else branch, so a
                // recycled row does not keep the previous level's award.
                if (level.isCompleted()) {
                    holder.bottomText.setText(getContext().getString(R.string.level_completed_text));
                    if (holder.levelAward != null && holder.levelShape != null) {
                        holder.levelShape.setBackgroundResource(R.drawable.shape_level_completed);
                        holder.levelAward.setImageResource(R.drawable.ic_level_award);
                        holder.levelAward.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Completion percentage from Utils.percentage, followed by a percent sign.
                    holder.bottomText.setText(Utils.percentage(level.getTotalCompleted(), level.getQuestionsCount())+"%");
                    if (holder.levelAward != null && holder.levelShape != null) {
                        holder.levelShape.setBackgroundResource(R.drawable.shape_level);
                        holder.levelAward.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        QuizLevel level = levels.get(position);
        // Order matters. Locked wins over completed, and completed wins over expert for classic
        // levels only, so a completed expert level reports LEVEL_EXPERT and keeps its layout.
        if (level.isLocked()) {
            return LEVEL_LOCKED;
        } else if (level.isCompleted() && level.getGameMode().isClassic()) {
            return LEVEL_COMPLETED;
        } else if (level.getGameMode().isExpert()) {
            return LEVEL_EXPERT;
        }
        return LEVEL_UNLOCKED;
    }

    @Override
    public int getCount() {
        return levels.size();
    }

    /**
     * Locked rows are disabled, so they ignore clicks.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != LEVEL_LOCKED;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover all four type constants above.
        return 4;
    }

}
