/*
 * Renders a grid of question thumbnails, each with a difficulty icon. Each cell's type (completed,
 * locked or open) chooses its layout. Thumbnails come from a shared image cache, or else from a
 * BitmapWorkerTask started for the cell, while an AsyncDrawable shows a placeholder. Locked cells
 * cannot be clicked.
 */
package com.velrizo.timeglass.quizbase.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.QuestionState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.lazyload.AsyncDrawable;
import com.velrizo.timeglass.quizbase.lazyload.BitmapWorkerTask;
import com.velrizo.timeglass.quizbase.lazyload.ImageUtils;
import com.velrizo.timeglass.quizbase.utils.LogoImageUtils;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.util.List;

public class QuestionsGridAdapter extends BaseAdapter {

    private static final int QUESTION_OPEN = 0;
    private static final int QUESTION_COMPLETED = 1;
    private static final int QUESTION_LOCKED = 2;


    /**
     * Decoded once per adapter, resampled to 80 by 80, and shared by every cell still waiting for
     * its image.
     */
    private final Bitmap placeHolderBitmap;

    static class ViewHolder {
        ImageView thumbnail;
        ImageView difficulty;
    }

    protected final List<QuizQuestion> questions;
    protected Context context;
    protected LayoutInflater layoutInflater;

    public QuestionsGridAdapter(Context context, List<QuizQuestion> questions) {
        this.context = context;
        placeHolderBitmap = ImageUtils.decodeBitmapWithResample(context.getResources(), R.drawable.thumb_placeholder, 80, 80);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.questions = questions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;
        int type = getItemViewType(position);

        // All three layouts must contain the thumbnail and difficulty ids, because the holder
        // lookups run for each of them.
        if (rowView == null) {
            holder = new ViewHolder();
            if (type == QUESTION_COMPLETED) {
                // Inflating with parent and false uses the parent's layout params without
                // attaching the view.
                rowView = layoutInflater.inflate(R.layout.item_question_answered, parent, false);
            } else if (type == QUESTION_LOCKED) {
                rowView = layoutInflater.inflate(R.layout.item_question_locked, parent, false);
            } else {
                rowView = layoutInflater.inflate(R.layout.item_question, parent, false);
            }
                holder.thumbnail = rowView.findViewById(R.id.question_thumbnail);
                holder.difficulty = rowView.findViewById(R.id.question_difficulty);
            rowView.setTag(holder);
        }
        else {
            holder = (ViewHolder)rowView.getTag();
        }

        fillQuestionView(position, holder);

        return rowView;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != QUESTION_LOCKED;
    }

    private void fillQuestionView(int position, ViewHolder holder) {
        QuizQuestion question = questions.get(position);

        if (question != null) {
            // The difficulty icon is resolved by drawable name from Utils.getDifficultyImage.
            int imageResId = LogoImageUtils.getLogoImageResId(question, context);
            loadBitmap(holder.thumbnail, imageResId, question.getImageShuffleSeed());
            holder.difficulty.setImageResource(Utils.getResourceByName(context, Utils.getDifficultyImage(question), "drawable"));
        }
    }

    private void loadBitmap(ImageView imageView, int resId, Integer shuffleSeed) {
        // A resource id of 0 means there is no image, and the ImageView is cleared.
        if (resId == 0) { // no image
            imageView.setImageDrawable(null);
            return;
        }
        // An unshuffled image is cached under its resource id and a shuffled one under the negated
        // id, so each gets its own entry; for example, id 5 maps to key 5 or -5.
        int resourceKey = shuffleSeed == null ? resId : -resId;
        Bitmap bitmap = ImageUtils.getImageFromCache(resourceKey);

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            try {
                // A new task and placeholder are set up only when cancelPotentialWork returns
                // true; otherwise the view keeps its current drawable.
                if (BitmapWorkerTask.cancelPotentialWork(resId, imageView)) {
                    final BitmapWorkerTask task = new BitmapWorkerTask(imageView, context.getResources(), shuffleSeed);
                    // The AsyncDrawable ties the placeholder and the task to this ImageView.
                    final AsyncDrawable asyncDrawable =
                            new AsyncDrawable(context.getResources(), placeHolderBitmap, task);
                    imageView.setImageDrawable(asyncDrawable);
                    task.execute(resId);
                }
            } catch (Throwable e) {
                imageView.setImageResource(resId);
                ImageUtils.putImageToCache(resourceKey, ((BitmapDrawable) imageView.getDrawable()).getBitmap());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Completed is checked before locked, so a completed question always gets the answered
        // layout.
        QuestionState state = questions.get(position).getState();
        if (state.isCompleted()) {
            return QUESTION_COMPLETED;
        } else if(state.isLocked()) {
            return QUESTION_LOCKED;
        }
        return QUESTION_OPEN;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public QuizQuestion getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the item id.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three type constants 0 to 2.
        return 3;
    }


}
