/*
 * Base fragment for one quiz question page. onCreateView reads the level and question ids from its
 * arguments, looks up the question, its state and its level through GameState, lets the subclass
 * build the view with makeFragmentView, and then shows the logo image. Logo bitmaps are decoded
 * into a static three-slot array shared by every instance, with the slot chosen by questionId
 * modulo 3. A correct answer records completion, shows the answered overlay, plays feedback and
 * reports to the parent activity, which must be a BaseQuestionPagerActivity. A wrong answer only
 * records it and signals it.
 */
package com.velrizo.timeglass.quizbase;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrizo.timeglass.quizbase.animation.Animations;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuestionState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.lazyload.ImageUtils;
import com.velrizo.timeglass.quizbase.messages.Dialogs;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastType;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.LogoImageUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;
import com.velrizo.timeglass.quizbase.utils.vibrations.VibrationUtils;

public abstract class QuestionFragment extends Fragment {

    private static final String QUESTION_PRAISE_PREFIX = "question_praise_";
    /**
     * Number of slots in logoBitmap; questions whose ids differ by a multiple of 3 use the same
     * slot.
     */
    protected static final int STORED_LOGOS = 3;
    protected Integer levelId = null;
    protected Integer questionId = null;
    protected QuizQuestion question = null;
    protected QuestionState questionState = null;
    protected QuizLevel level = null;
    protected View fragmentView;
    /**
     * Static, so it is shared across all fragment instances; for example, question 7 uses slot 7 %
     * 3 = 1.
     */
    protected static Bitmap[] logoBitmap = new Bitmap[STORED_LOGOS];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are expected to hold the ints levelId and questionId; Bundle.getInt
        // returns 0 for a missing key.
        Bundle args = getArguments();
        levelId = args.getInt("levelId");
        questionId = args.getInt("questionId");
        // The ids must be set first because getQuestion and getLevel read them, and question,
        // questionState and level are all set before makeFragmentView, so a subclass can use them
        // while building its view.
        question = getQuestion();
        questionState = question.getState();
        level = getLevel();

        fragmentView = makeFragmentView(inflater, container, savedInstanceState);

        // Every subclass layout must contain R.id.question_image.
        ImageView questionImage = fragmentView.findViewById(R.id.question_image);
        setLogoImage(questionImage);
        return fragmentView;
    }

    /**
     * Overridable lookup; the default reads the question from GameState by the two ids.
     */
    protected QuizQuestion getQuestion() {
        return GameState.getQuestion(levelId, questionId);
    }
    protected QuizLevel getLevel() {
        return GameState.getLevel(levelId);
    }

    /**
     * Subclass hook that showOverlay calls before it does the shared overlay setup.
     */
    protected abstract void onShowOverlay(View fragmentView, boolean animate);

    protected abstract View makeFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public Integer getQuestionId() {
        return questionId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void recycleBitmapDrawable(BitmapDrawable drawable) {
        if (drawable != null) {
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * A completed question gets a null seed, so its logo is shown unshuffled; an unsolved one is
     * shuffled with the question's own seed.
     */
    protected void setLogoImage(ImageView questionImage) {
        Integer shuffleSeed = question.isCompleted() ? null : question.getImageShuffleSeed();
        questionImage.setImageBitmap(LogoImageUtils.shuffleBitmap(getLogoBitmap(), shuffleSeed));
    }

    /**
     * The slot's previous bitmap is passed to the decoder, and the result is stored back into the
     * same slot before it is returned.
     */
    private Bitmap getLogoBitmap() {
        int storedIdx = questionId % STORED_LOGOS;
        logoBitmap[storedIdx] = ImageUtils.decodeBitmap(getResources(),
                LogoImageUtils.getLogoImageResId(question, getActivity()),
                logoBitmap[storedIdx], question.getImage());
        return logoBitmap[storedIdx];
    }

    /**
     * Cross-fades over 500 ms from the current drawable to a fresh decode; unlike setLogoImage, no
     * shuffle is applied to the new bitmap.
     */
    private void replaceLogoImage(ImageView questionImage) {
        Bitmap bitmap = getLogoBitmap();
        BitmapDrawable newBitmapImage = new BitmapDrawable(getResources(), bitmap);
        Drawable oldImage = questionImage.getDrawable();
        TransitionDrawable drawable = new TransitionDrawable(new Drawable[] {oldImage, newBitmapImage});
        // With cross-fade on, the old image fades out while the new one fades in, instead of the
        // new one being drawn over the old.
        drawable.setCrossFadeEnabled(true);
        questionImage.setImageDrawable(drawable);
        drawable.startTransition(500);
    }

    /**
     * Completion is recorded first; its return value decides whether the hint toast and sound
     * follow, and level.isCompleted() is checked only after it.
     */
    protected void onCorrectAnswer(View view, boolean fullyCompleted) {
        boolean hintAwarded = GameState.markQuestionCompleted(getActivity(), question, fullyCompleted);
        showOverlay(view, true);
        VibrationUtils.vibrateOnCorrectAnswer();
        // On level completion, the reward returned by markLevelCompleted is shown in the dialog,
        // and the level-completed sound plays instead of the normal correct-answer sound.
        if (level.isCompleted()) {
            Logger.log("level is completed :)");
            int levelReward = GameState.markLevelCompleted(getActivity(), level);
            Dialogs.showLevelCompletedDialog(getActivity(), level, getQuestionPraiseId(), levelReward);
            Sounds.playLevelCompleted();
            getParentActivity().onLevelComplete();
        } else {
            Sounds.playCorrectAnswer();
        }
        // Independent of the level branch, so a hint toast can follow the level-completed dialog.
        if (hintAwarded) {
            ToastUtils.toast(getActivity(), R.string.hint_awarded, ToastType.AWARD);
            Sounds.playEarnHint();
        }
        BaseQuestionPagerActivity activity = getParentActivity();
        activity.updateQuestionTitle(question);
        activity.updateHintsCount(hintAwarded);

        if (GameState.showRateMeDialog()) {
            Dialogs.showRateMeDialog(activity);
        }
        // The activity is told the answer is complete only after all dialogs and updates above.
        getParentActivity().onAnswerComplete(questionId);
    }

    /**
     * almost picks the close-answer sound and toast over the plain wrong-answer ones; in both
     * cases the wrong answer is recorded.
     */
    public void onWrongAnswer(boolean almost) {
        VibrationUtils.vibrateOnWrongAnswer();
        GameState.markQuestionHasWrongAnswer(question);
        if (almost) {
            Sounds.playCloseAnswer();
            ToastUtils.toast(getActivity(), R.string.almost_answer, ToastType.BAD_ANSWER);
        } else {
            Sounds.playWrongAnswer();
            ToastUtils.toast(getActivity(), R.string.wrong_answer, ToastType.BAD_ANSWER);
        }
    }

    /**
     * animate selects the animated path: the logo cross-fades and the overlay fades in. Otherwise
     * both are set at once.
     */
    protected void showOverlay(View fragmentView, boolean animate) {
        onShowOverlay(fragmentView, animate);

        // The logo is swapped only when Constants.REPLACE_ORIGINALS is set or the mode is expert;
        // animate chooses a cross-fade over a direct set.
        if (Constants.REPLACE_ORIGINALS || question.getGameMode().isExpert()) {
            ImageView questionImage = fragmentView.findViewById(R.id.question_image);
            if (animate) {
                replaceLogoImage(questionImage);
            } else {
                setLogoImage(questionImage);
            }
        }
        // The layout must contain the overlay, answer, score, praise and continue-button ids used
        // below.
        View questionOverlay = fragmentView.findViewById(R.id.question_answered_overlay);
        questionOverlay.setVisibility(View.VISIBLE);
        if (animate) {
            questionOverlay.startAnimation(Animations.fadeInAnimation());
        }
        ((TextView) fragmentView.findViewById(R.id.question_real_answer_text)).setText(question.getAnswer());
        ((TextView) fragmentView.findViewById(R.id.question_score)).setText(questionState.isPerfect() ? R.string.question_perfect : R.string.score_text);
        ((TextView) fragmentView.findViewById(R.id.question_score_value)).setText(String.valueOf(questionState.getScore()));
        if (question.isSolvedPersonally()) { // show praise only if was solved personally
            ((TextView) fragmentView.findViewById(R.id.question_praise)).setText(getQuestionPraiseId());
        }
        Button continueButton = fragmentView.findViewById(R.id.continue_button);
        continueButton.setSoundEffectsEnabled(false); /* for preventing double sound */
        // getActivity returns null once the fragment is detached, so a late click does nothing.
        continueButton.setOnClickListener(v -> {
            BaseQuestionPagerActivity activity = getParentActivity();
            if (activity != null) {
                activity.changeQuestion(questionId);
                Sounds.playButton();
            }
        });
    }

    /**
     * The praise index is (levelId*11 + questionId*7 + 13) % 10; for example, level 2 and question
     * 3 give (22+21+13) % 10 = 6, so "question_praise_6". The same question always gets the same
     * praise, and the name is resolved to a string resource id.
     */
    private int getQuestionPraiseId() {
        String praiseKey = QUESTION_PRAISE_PREFIX + ((levelId * 11 + questionId * 7 + 13) % 10);
        return Utils.getResourceByName(getActivity(), praiseKey, "string");
    }

    /**
     * The cast fails if the fragment is hosted by any other activity type; it returns null when
     * detached.
     */
    private BaseQuestionPagerActivity getParentActivity() {
        return (BaseQuestionPagerActivity) super.getActivity();
    }

}
