/*
 * Builds and runs a question screen where the player fills rows of hole tiles from a pool of
 * letter tiles. makeFragmentView either shows the completed overlay or calls makeTiles, which
 * sizes tiles from the screen width, builds a PuzzleSolution and lays its holes and letters into
 * wrapped rows. It then wires the buttons. Hint buttons go through checkAndShowHintDialog, then
 * useHint on the host activity, and then persist with GameState.storeQuestionState. The
 * actionsLocked flag is set while a select-letter hint waits for a tap and blocks the other hint
 * and clearing buttons until finishSelectLetter clears it. onDestroy strips tile backgrounds and
 * views without touching saved state.
 */
package com.velrizo.timeglass.quizbase;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velrizo.timeglass.quizbase.ads.RewardedAdContainer;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.animation.Animations;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.HintResult;
import com.velrizo.timeglass.quizbase.messages.Dialogs;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastType;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.tiles.HoleTile;
import com.velrizo.timeglass.quizbase.tiles.LetterTile;
import com.velrizo.timeglass.quizbase.tiles.PuzzleSolution;
import com.velrizo.timeglass.quizbase.tiles.TileUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Hint;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.vibrations.VibrationUtils;
import com.velrizo.timeglass.quizbase.view.QuestionScrollView;

/**
 * Abstract, and relies on inherited members: questionState, question, level, questionId,
 * showOverlay and the two-argument onCorrectAnswer. The protected hint handlers and hint text
 * getters are left open for subclasses to override.
 */
public abstract class BaseQuestionTiledLettersFragment extends QuestionFragment {
    /**
     * Root view inflated in makeFragmentView. Every findViewById in this class goes through it, so
     * no other method works before that call.
     */
    protected View fragmentView;

    /**
     * Stays null when the question was already completed, because makeTiles only runs for
     * unfinished questions. The handlers use it unchecked because they are only wired in that same
     * branch, while onDestroy checks for null.
     */
    protected PuzzleSolution solution;

    /**
     * elapsedRealtime of the last accepted skip click. Starting at 0 lets the first click through
     * once the device has been up longer than 500 ms.
     */
    private long lastSkipClickTime = 0;

    /**
     * True from confirming a select-letter hint until finishSelectLetter runs. It is read by the
     * button handlers and, through isActionsLocked, by outside code.
     */
    private boolean actionsLocked = false;

    /**
     * Returns null when the fragment is detached; useHint checks for that before charging.
     */
    protected BaseQuestionPagerActivity getQuizActivity(){
        return (BaseQuestionPagerActivity)getActivity();
    }

    @Override
    protected View makeFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        fragmentView = inflater.inflate(R.layout.activity_question_tiled_letters, container, false);


        // A solved question gets the overlay without animation and no tiles or listeners, so
        // solution stays null for the fragment's life.
        if (questionState.isCompleted()) {
            showOverlay(fragmentView, false);
        } else {
            //Create the tiles
            makeTiles();

            //Add the controls of the hint
            initializeButton(R.id.hint_show_letter_button, view -> {
                // Each locked handler returns before any vibration or sound, so taps during a
                // select-letter hint do nothing at all.
                if (actionsLocked) return;
                VibrationUtils.vibrateOnButton();
                doHintShowLetter();
            });
            initializeButton(R.id.hint_select_letter_button, view -> {
                if (actionsLocked) return;
                VibrationUtils.vibrateOnButton();
                doHintSelectLetter();
            });
            initializeButton(R.id.hint_remove_letters_button, view -> {
                if (actionsLocked) return;
                VibrationUtils.vibrateOnButton();
                doHintRemoveLetters();
            });
            initializeButton(R.id.hint_answer_button, view -> {
                if (actionsLocked) return;
                VibrationUtils.vibrateOnButton();
                doHintShowAnswer();
            });
            initializeButton(R.id.hint_info_button, view -> {
                if (actionsLocked) return;
                VibrationUtils.vibrateOnButton();
                doHintInfo(view);
            });

            //Skip question button: clicks within 500 ms of the last skip are ignored
            initializeButton(R.id.skip_question, view -> {
                // Example: a skip accepted at 10,000 ms and a tap at 10,300 ms gives 300 < 500, so
                // the tap is ignored; a tap at 10,600 ms passes.
                if (SystemClock.elapsedRealtime() - lastSkipClickTime < 500) {
                    return; //Avoid skipping many times in a row
                }
                lastSkipClickTime = SystemClock.elapsedRealtime();
                VibrationUtils.vibrateOnButton();
                Sounds.playButton();
                getQuizActivity().changeQuestion(questionId);
            });

            //Share question button
            initializeButton(R.id.share_question, view -> {
                VibrationUtils.vibrateOnButton();
                getQuizActivity().doShareQuestion();
            });


            //Initialize control buttons
            initializeButton(R.id.clear_last_letter, view -> {
                if (actionsLocked) return;
                VibrationUtils.vibrateOnButton();
                Sounds.playRemoveLetter();
                // Each change to the solution is followed by storing questionState, so the partial
                // answer survives leaving the screen.
                solution.clearLastLetter();
                GameState.storeQuestionState(questionState);
            });
            initializeButton(R.id.clear_all_letters, view -> {
                if (actionsLocked) return;
                VibrationUtils.vibrateOnButton();
                Sounds.playRemoveLetter();
                solution.clearAllLetters();
                // Clearing all letters also resets the cursor, which clearing only the last letter
                // does not do.
                solution.resetCursor();
                GameState.storeQuestionState(questionState);
            });
            // The image is only clickable when the SHOW_LARGE_IMAGE constant is on.
            if (Constants.SHOW_LARGE_IMAGE){
                initializeButton(R.id.question_image, view -> showLargeImage());
            }
        }
        // The listener captures this local copy of the view.
        View fragmentView = this.fragmentView;
        // This runs after layout, when the scroll view's real height is known, so canScrollDown
        // reflects the final rows of tiles. Once the hint is shown, later layouts leave it alone.
        this.fragmentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // onGlobalLayout fires on every layout pass. Until the content overflows, the
                // check simply repeats each time.
                QuestionScrollView scrollView = fragmentView.findViewById(R.id.question_scroll_view);
                if (scrollView.canScrollDown()){
                    View question_more_letters_hint = fragmentView.findViewById(R.id.question_more_letters_hint);
                    View question_more_letters_arrow = fragmentView.findViewById(R.id.question_more_letters_arrow);

                    question_more_letters_hint.setVisibility(View.VISIBLE);
                    scrollView.registerScrollDownHint(BaseQuestionTiledLettersFragment.this);
                    question_more_letters_arrow.startAnimation(Animations.pointDownAnimation());
                    // The listener removes itself after the first time it shows the hint, so later
                    // layouts do not restart the arrow animation.
                    fragmentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        return this.fragmentView;
    }

    /**
     * Does nothing once the question is completed. The game mode is sent as its enum name, so the
     * receiving activity gets a plain string alongside the level and question ids.
     */
    private void showLargeImage(){

        if (!questionState.isCompleted()){

            Intent intent = new Intent(getQuizActivity(), QuestionPageLargeImageActivity.class);
            intent.putExtra("levelId", level.getId());
            intent.putExtra("questionId", getQuestionId());
            intent.putExtra("gameMode", question.getGameMode().name());

            startActivity(intent);

        }
    }

    /**
     * Undoes what the layout listener started: it stops the arrow animation and sets the hint to
     * GONE. The scroll view holds this fragment through registerScrollDownHint.
     */
    public void hideScrollAnimation(){
        View question_more_letters_arrow = fragmentView.findViewById(R.id.question_more_letters_arrow);
        question_more_letters_arrow.clearAnimation();
        View question_more_letters_hint = fragmentView.findViewById(R.id.question_more_letters_hint);
        question_more_letters_hint.setVisibility(View.GONE);
    }

    /**
     * System haptics and click sounds are turned off, so each listener chooses its own vibration
     * and sound, and some listeners play none.
     */
    private void initializeButton(int viewId, View.OnClickListener clickListener){
        View button = fragmentView.findViewById(viewId);
        button.setHapticFeedbackEnabled(false);
        button.setSoundEffectsEnabled(false); //We have to control it in the listener
        button.setOnClickListener(clickListener);
    }


    /**
     * Creates the solution, holes and letters tiles
     */
    private void makeTiles(){

        //Create the solution
        int maxWidth = (int)(Constants.SCREEN_WIDTH * 0.95);
        // maxWidth is 95% of the screen width. Example: a 1080 px screen gives 1026. With 10 holes
        // per row, 1026 / 10 = 102 by integer division, minus 1 gives 101. These static sizes are
        // set before the PuzzleSolution and its tiles are built.
        TileUtils.holeTileSize = maxWidth / Constants.HOLE_TILES_IN_ROW - 1;
        TileUtils.letterTileSize = (maxWidth / Constants.LETTER_TILES_IN_ROW) - 1;

        // Both margins come from the hole size by integer division. Example: 101 / 16 + 2 = 8 for
        // the word margin, and 101 / 100 + 1 = 2 for the row margin.
        TileUtils.tileWordMargin = TileUtils.holeTileSize / 16 + 2;
        TileUtils.tileRowMargin = TileUtils.holeTileSize / 100 + 1;

        // The solution is built from the saved question state and the answer, so reopened
        // questions start with their earlier letters.
        solution = new PuzzleSolution(this, question.getState(), question.getAnswer());

        // Holes are laid out before letters; both layouts use the same maxWidth.
        makeHoleTiles(maxWidth);
        makeLetterTiles(maxWidth);

    }

    /**
     * Wraps the letter tiles greedily, each in its own container. A new row starts whenever the
     * next container would push the row past maxWidth.
     */
    private void makeLetterTiles(int maxWidth) {
        //Create the available letters
        LinearLayout letterTilesLayout = fragmentView.findViewById(R.id.question_letter_tiles);

        LinearLayout rowContainerLayout = null;
        int currentRowWidth = 0;
        for (int i = 0; i < solution.getLetterTiles().length; ++i){
            //Container of a single letter tile:
            LinearLayout containerLayout = TileUtils.makeHorizontalLayout(getActivity(), TileUtils.LayoutType.NO_BORDER);
            containerLayout.addView(solution.getLetterTiles()[i]);


            // measure(0, 0) means UNSPECIFIED in both directions, which gives the container's
            // natural width before it is attached.
            containerLayout.measure(0, 0);
            int containerWidth = containerLayout.getMeasuredWidth();
            // The null check opens the first row. Example: with 110 px containers and maxWidth
            // 1026, nine fit (990), and the tenth would reach 1100, so it starts a new row.
            if (rowContainerLayout == null || containerWidth + currentRowWidth > maxWidth){
                //Force a new row
                rowContainerLayout = TileUtils.makeHorizontalLayout(getActivity(), TileUtils.LayoutType.ROW);
                letterTilesLayout.addView(rowContainerLayout);
                currentRowWidth = 0;
            }
            rowContainerLayout.addView(containerLayout);
            currentRowWidth = currentRowWidth + containerWidth;
        }
    }

    /**
     * Lays out one container per word and keeps each word on one row when it fits. A word wider
     * than a whole row is split across rows with a hyphen tile.
     */
    private void makeHoleTiles(int maxWidth) {

        //Create the required holes
        LinearLayout letterHolesLayout = fragmentView.findViewById(R.id.question_letter_holes);

        LinearLayout rowContainerLayout = null;
        int currentRowWidth = 0;
        for (int i = 0; i < solution.getWordsTiles().length; ++i){
            //Row of a tiled word:
            LinearLayout containerLayout = TileUtils.makeHorizontalLayout(getActivity(), TileUtils.LayoutType.WORD);
            HoleTile[] wordTiles = solution.getWordsTiles()[i];
            for (HoleTile hole: wordTiles){
                containerLayout.addView(hole);
            }

            //Check the word length
            containerLayout.measure(0, 0);
            // If the word does not fit beside the current row, a fresh row is opened and the width
            // resets to 0. The loop then re-checks, and splitting only happens when the word is
            // too wide even for an empty row.
            while (containerLayout.getMeasuredWidth() + currentRowWidth > maxWidth){

                if (currentRowWidth == 0){
                    //We need to split the containerLayout

                    //Container for the first part of the word
                    LinearLayout wordContainer = TileUtils.makeHorizontalLayout(getActivity(), TileUtils.LayoutType.WORD);
                    wordContainer.measure(0, 0);

                    // Moves holes into the first part until its width reaches maxWidth minus two
                    // hole widths, leaving room for the hyphen. Example: 1026 - 2 × 101 = 824, so
                    // holes move while the part is under 824 px.
                    while (wordContainer.getMeasuredWidth() < maxWidth - TileUtils.holeTileSize * 2){

                        //Move a letter
                        View hole = containerLayout.getChildAt(0);
                        // The holes are taken from index 0 and removed before being added, which
                        // keeps their order and gives each view only one parent.
                        containerLayout.removeViewAt(0);
                        wordContainer.addView(hole);
                        wordContainer.measure(0, 0);

                    }

                    //Add the hyphen
                    wordContainer.addView(TileUtils.makeHyphenTile(BaseQuestionTiledLettersFragment.this));

                    //Add the first part of the word in its own row
                    rowContainerLayout = TileUtils.makeHorizontalLayout(getActivity(), TileUtils.LayoutType.ROW);
                    // The first part with its hyphen gets a row of its own, so nothing else is
                    // placed beside it.
                    rowContainerLayout.addView(wordContainer);
                    letterHolesLayout.addView(rowContainerLayout);

                    // The remainder is measured again so the loop tests its new width. If it is
                    // still too wide, the next pass splits it again.
                    containerLayout.measure(0, 0);

                }
                //Force a new row
                rowContainerLayout = TileUtils.makeHorizontalLayout(getActivity(), TileUtils.LayoutType.ROW);
                // Runs both after a split and when a word simply does not fit, so the remainder or
                // the whole word starts on an empty row.
                letterHolesLayout.addView(rowContainerLayout);
                currentRowWidth = 0;
            }

            // Only reached for the first word when it fits without splitting; otherwise a row
            // already exists.
            if (rowContainerLayout == null){
                //Force a new row
                rowContainerLayout = TileUtils.makeHorizontalLayout(getActivity(), TileUtils.LayoutType.ROW);
                letterHolesLayout.addView(rowContainerLayout);
            }

            rowContainerLayout.addView(containerLayout);
            // After a split, the measured width is that of the remainder only, which is the part
            // left on the current row.
            currentRowWidth = currentRowWidth + containerLayout.getMeasuredWidth();
        }
    }

    @Override
    protected void onShowOverlay(View v, final boolean animate) {
        // Hides the play area when the overlay appears. Buttons in all four areas are disabled at
        // once, before any fade, so nothing can be tapped while it runs.
        final View tilesView = fragmentView.findViewById(R.id.question_letter_tiles);
        final View holesView = fragmentView.findViewById(R.id.question_letter_holes);
        final View leftButtonsView = fragmentView.findViewById(R.id.left_buttons_column);
        final View rightButtonsView = fragmentView.findViewById(R.id.right_buttons_column);
        final View helperTextView = fragmentView.findViewById(R.id.question_prompt_text);

        TileUtils.disableButtonsInView((ViewGroup)tilesView);
        TileUtils.disableButtonsInView((ViewGroup)holesView);
        TileUtils.disableButtonsInView((ViewGroup)leftButtonsView);
        TileUtils.disableButtonsInView((ViewGroup)rightButtonsView);

        if (animate){
            Animation out = Animations.fadeOutAnimation();
            // One Animation instance runs on all five views, and its end listener sets the final
            // visibility. Tiles, holes and prompt become GONE and collapse, while the button
            // columns become INVISIBLE and keep their space.
            out.setAnimationListener(new Animations.DefaultAnimationListener(){
                @Override
                public void onAnimationEnd(Animation animation) {
                    tilesView.setVisibility(View.GONE);
                    holesView.setVisibility(View.GONE); //TODO if we make checks on visibility, change to INVISIBLE
                    leftButtonsView.setVisibility(View.INVISIBLE);
                    rightButtonsView.setVisibility(View.INVISIBLE);
                    helperTextView.setVisibility(View.GONE);
                }
            });

            tilesView.startAnimation(out);
            holesView.startAnimation(out);
            leftButtonsView.startAnimation(out);
            rightButtonsView.startAnimation(out);
            helperTextView.startAnimation(out);

        }
        else{
            tilesView.setVisibility(View.GONE);
            holesView.setVisibility(View.GONE);
            leftButtonsView.setVisibility(View.INVISIBLE);
            rightButtonsView.setVisibility(View.INVISIBLE);
            helperTextView.setVisibility(View.GONE);
        }
    }


    /*----------------------------------------------------------*/
    //QUESTION LOGIC
    /*----------------------------------------------------------*/

    /*
     * Called when the question has been solved.
     */
    public void onCorrectAnswer(boolean fullyCompleted){
        // Forwards to the inherited version with the inflated root view.
        onCorrectAnswer(fragmentView, fullyCompleted);
    }


    /*----------------------------------------------------------*/
    //HINTS CONTROL
    /*----------------------------------------------------------*/


    protected boolean useHint(int hintCost, Hint hint){
        // A detached fragment returns false, so no hint is charged and the callers skip storing
        // state.
        BaseQuestionPagerActivity quizActivity = getQuizActivity();
        if (quizActivity == null) return false;
        return quizActivity.useHint(hintCost, hint, question);
    }

    protected void doHintInfo(View v){
        // Once paid for, the info hint can be reopened for free, because the flag is saved with
        // the question state.
        if (questionState.isInfoHintUsed()){
            //Show again the dialog without using hints
            showQuestionInfoHint();
        }
        else{
            final int hintCost = Constants.HINT_INFO_COST;
            checkAndShowHintDialog(getShowInfoHintMessage(), hintCost, sweetAlertDialog -> {


                //Use the hint and show the alert with the information
                if (useHint(hintCost, Hint.HINT_SHOW_INFO)){

                    // The flag is set before storing, so the stored state records that the hint
                    // was bought.
                    questionState.setInfoHintUsed(true);
                    showQuestionInfoHint();
                    GameState.storeQuestionState(questionState);
                }
                // The dialog closes whether or not the hint could be charged.
                sweetAlertDialog.dismissWithAnimation();
            });
        }
    }

    protected void showQuestionInfoHint(){
        Dialogs.showQuestionInfoHint(getContext(), getInfoHintTitle(), getInfoHintMessage());
    }

    protected int getShowInfoHintMessage(){
        return R.string.hint_show_info_alert_text;
    }

    protected String getInfoHintTitle(){
        return getString(R.string.info_hint_title);
    }

    protected String getInfoHintMessage(){
        return question.getInfo();
    }

    protected void doHintShowLetter(){

        // A full solution has no empty hole, so no dialog is offered and only a failure toast and
        // sound play.
        if (solution.isFull()){
            ToastUtils.toast(getActivity(), R.string.hint_show_letter_unavailable, ToastType.HINT_FAILED);
            Sounds.playCloseAnswer();
        }
        else{
            final int hintCost = Constants.HINT_SHOW_LETTER_COST;
            checkAndShowHintDialog(R.string.hint_show_letter_alert_text, hintCost, sweetAlertDialog -> {
                // The letter is placed before the hint is charged. A null index means no letter
                // could be placed, so nothing is charged and the failure toast plays.
                Integer holeIndex = solution.solveLetterHint();

                if (holeIndex != null){
                    //Use the hint and store the state
                    if (useHint(hintCost, Hint.HINT_SHOW_RANDOM_LETTER) && !solution.isSolved()) {
                        GameState.storeQuestionState(questionState);
                    }
                }
                else{
                    ToastUtils.toast(getActivity(), R.string.hint_show_letter_failed, ToastType.HINT_FAILED);
                    Sounds.playCloseAnswer();
                }

                sweetAlertDialog.dismissWithAnimation();
            });
        }
    }

    protected void doHintSelectLetter(){

        if (solution.isFull()){
            ToastUtils.toast(getActivity(), R.string.hint_show_letter_unavailable, ToastType.HINT_FAILED);
            Sounds.playCloseAnswer();
        }
        else{
            final int hintCost = Constants.HINT_SELECT_LETTER_COST;
            // Confirming this dialog does not charge anything. It only enters selection mode, and
            // the charge happens in finishSelectLetter on SUCCESS.
            checkAndShowHintDialog(R.string.hint_select_letter_alert_text, hintCost, sweetAlertDialog -> {
                //Hide the letters
                fragmentView.findViewById(R.id.question_letter_tiles).setVisibility(View.INVISIBLE);
                // The letter pool is hidden and other actions are locked while the player picks a
                // hole.
                actionsLocked = true;

                //Show the cancel button
                Button cancelButton = fragmentView.findViewById(R.id.cancel_hint_button);
                cancelButton.setVisibility(View.VISIBLE);
                // Cancel tidies the solution first, then ends the hint with CANCEL, which charges
                // nothing and shows no toast.
                cancelButton.setOnClickListener(view -> {
                    solution.cleanAfterSelectLetter();
                    finishSelectLetter(HintResult.CANCEL);
                    Sounds.playButton();
                });

                //Enable the letter holes
                solution.enableHintLetterButtons();

                Sounds.playButton();
                sweetAlertDialog.dismissWithAnimation();

            });
        }
    }

    /**
     * Restores the letter pool, hides cancel and unlocks actions for every result. Only SUCCESS
     * charges the hint, only FAIL shows the failure toast, and CANCEL does neither.
     */
    public void finishSelectLetter(HintResult result){

        fragmentView.findViewById(R.id.cancel_hint_button).setVisibility(View.INVISIBLE);
        fragmentView.findViewById(R.id.question_letter_tiles).setVisibility(View.VISIBLE);
        actionsLocked = false;

        // The cost is read again from the constant, because the dialog's local cost is not kept.
        if (result == HintResult.SUCCESS){
            if (useHint(Constants.HINT_SELECT_LETTER_COST, Hint.HINT_SHOW_SELECTED_LETTER) && !solution.isSolved()) {
                GameState.storeQuestionState(questionState);
            }
        }

        if (result == HintResult.FAIL){
            ToastUtils.toast(getActivity(), R.string.hint_show_letter_failed, ToastType.HINT_FAILED);
            Sounds.playCloseAnswer();
        }
    }

    protected void doHintRemoveLetters(){

        // Unlike the other hints, the check asks the solution whether removal is possible rather
        // than whether it is full.
        if (!solution.canRemoveLettersHint()){
            ToastUtils.toast(getActivity(), R.string.hint_remove_letters_unavailable, ToastType.HINT_FAILED);
            Sounds.playCloseAnswer();
        }
        else{
            final int hintCost = Constants.HINT_REMOVE_LETTERS_COST;
            checkAndShowHintDialog(R.string.hint_remove_letters_alert_text, hintCost, sweetAlertDialog -> {

                //Use the hint and remove the letters
                if (useHint(hintCost, Hint.HINT_REMOVE_LETTERS)) {
                    solution.removeLettersHint();
                    GameState.storeQuestionState(questionState);
                }

                sweetAlertDialog.dismissWithAnimation();
            });
        }
    }

    /**
     * Has no precondition check. On a successful charge it solves through onCorrectAnswer with
     * fullyCompleted false.
     */
    protected void doHintShowAnswer(){

        final int hintCost = Constants.HINT_ANSWER_COST;
        checkAndShowHintDialog(R.string.hint_show_answer_alert_text, hintCost, sweetAlertDialog -> {

            //Use the hint and solve the question
            if (useHint(hintCost, Hint.HINT_SOLVE_PUZZLE)) {
                onCorrectAnswer(false);
            }

            sweetAlertDialog.dismissWithAnimation();
        });
    }

    /**
     * A thin wrapper around Dialogs.showHintAlert, kept separate so subclasses can change the
     * confirmation dialog.
     */
    protected void showHintAlert(int message, int hintCost, SweetAlertDialog.OnSweetClickListener onSweetClickListener){
        Dialogs.showHintAlert(getContext(), message, hintCost, onSweetClickListener);
    }

    /**
     * Shows the dialog to use the hint if the player has enough hints, otherwise shows an out of hints message
     * @param hintCost Hints required for the action
     */
    protected void checkAndShowHintDialog(int message, int hintCost, SweetAlertDialog.OnSweetClickListener onSweetClickListener){

        // Example: with 3 hints available and a cost of 5, the out-of-hints dialog opens instead
        // and the click listener never runs.
        if (GameState.getHintsAvailable() >= hintCost){
            //Show the dialog to use the hints
            showHintAlert(message, hintCost, onSweetClickListener);

        }
        else{
            // This dialog has no confirm button. It offers a close button and a watch-video button
            // whose label is formatted with VIDEO_REWARD_HINTS; that button dismisses the dialog,
            // then shows a rewarded ad.
            SweetAlertDialog message_dialog = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(R.string.not_enough_hints_title)
                    .setContentText(R.string.not_enough_hints_alert_text)
                    .showConfirmButton(false)
                    .setCancelText(R.string.close)
                    .addButton(R.id.watch_video_button, getString(R.string.hints_dialog_watch_video_text, Constants.VIDEO_REWARD_HINTS), sweetAlertDialog -> {
                        sweetAlertDialog.dismissWithAnimation();
                        RewardedAdContainer.showAd(getQuizActivity(), EventName.REWARDED_VIDEO_OUT_OF_HINTS);
                    });

            // The show listener comes from RewardedAdContainer. Showing the dialog also logs
            // OUT_OF_HINTS and plays the popup sound.
            message_dialog.setOnShowListener(new RewardedAdContainer.WatchRewardedVideoDialogListener());
            message_dialog.show();
            GoogleAnalyticsUtils.trackEvent(EventName.OUT_OF_HINTS);
            Sounds.playShowPopup();
        }
    }


    /*-------------------------------------------------*/
    //MISC
    /*-------------------------------------------------*/
    @Override
    public void onDestroy() {
        // The superclass runs first. A null solution means makeTiles never ran, so there is
        // nothing of the puzzle to take down.
        super.onDestroy();
        //Clean ALL the SOLUTION of the screen. We don't modify the GameState

        if (solution == null){
            return;
        }

        if (solution.getLetterTiles() != null) {
            for (LetterTile letterTile : solution.getLetterTiles()) {
                // Each tile's background drawable is cleared before its views are detached.
                letterTile.setBackgroundDrawable(null);
            }
        }

        if (solution.getAllHoleTiles() != null) {
            for (HoleTile letterHole : solution.getAllHoleTiles()) {
                letterHole.setBackgroundDrawable(null);
            }
        }

        //Remove the views
        ((LinearLayout)fragmentView.findViewById(R.id.question_letter_tiles)).removeAllViews();
        LinearLayout letterHolesLayout = fragmentView.findViewById(R.id.question_letter_holes);
        // Each row is emptied of its word containers before the holes layout itself is emptied.
        for (int k = 0; k < letterHolesLayout.getChildCount(); ++k){
            View letterHolesRow = letterHolesLayout.getChildAt(k);
            if (letterHolesRow != null){
                ((LinearLayout)letterHolesRow).removeAllViews();
            }
        }
        letterHolesLayout.removeAllViews();

        // The solution is destroyed last, after no view refers to its tiles.
        solution.destroy();
    }

    /**
     * Resets the solution, plays the remove sound and stores the state, as the clear-all button
     * does, though without resetting the cursor.
     */
    public void reset(){
        solution.reset();
        Sounds.playRemoveLetter();
        GameState.storeQuestionState(questionState);

    }

    /**
     * Lets outside code see whether a select-letter hint is in progress.
     */
    public boolean isActionsLocked(){
        return actionsLocked;
    }
}
