/*
 * Static helpers that build and show SweetAlertDialog popups for the quiz: statistics, options,
 * rating, hints, resets, level completion, about and instructions, sharing and sign-out, plus
 * error alerts when Google Play services or the Twitter app is missing. Most dialogs are set up
 * with title, content and buttons, then shown, then followed by the popup sound, while their
 * buttons play a click sound and dismiss with animation. Game progress and settings are read from
 * and written to the static GameState. Actions that belong to a screen are passed back to the
 * given activity, fragment or listener. The market helpers fire ACTION_VIEW intents and turn a
 * missing handler into an error toast.
 */
package com.velrizo.timeglass.quizbase.messages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.kyleduo.switchbutton.SwitchButton;
import com.velrizo.timeglass.quizbase.BaseOptionsActivity;
import com.velrizo.timeglass.quizbase.BaseQuestionPagerActivity;
import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.ads.RewardedAdContainer;
import com.velrizo.timeglass.quizbase.ads.RewardedVideoActivity;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGamesUtils;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastType;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.sharing.ShareMethod;
import com.velrizo.timeglass.quizbase.utils.AppStoreUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;
import com.velrizo.timeglass.quizbase.utils.vibrations.VibrationUtils;

/**
 * Holds no fields, so every method works only from its arguments and the static GameState, Sounds
 * and Constants.
 */
public class Dialogs {

    /**
     * Builds the statistics popup from a custom layout filled by fillStatsDialog, with Close as
     * its only button because the confirm button is hidden.
     */
    public static void showStatsDialog(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the view is handed straight to the SweetAlertDialog
        // constructor, which hosts it as the dialog content.
        View view = layoutInflater.inflate(R.layout.dialog_statistics, null);
        fillStatsDialog(view);
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE, view);
        dialog.setTitleText(R.string.stats_text_header);
        dialog.showConfirmButton(false);
        dialog.setCancelText(R.string.close);
        dialog.setCancelClickListener(sweetAlertDialog -> {
            Sounds.playButton();
            sweetAlertDialog.dismissWithAnimation();
        });

        dialog.show();
        Sounds.playShowPopup();
    }

    /**
     * Reads standard and expert counters from GameState, turns them into percentages through
     * Utils.percentage and writes them into the stats layout by view id; ratios are shown as plain
     * text, so 3 solved of 10 questions reads "3/10".
     */
    private static void fillStatsDialog(View statsView) {
        int levelsCompleted = GameState.getCompletedLevels();
        int levelsUnlocked = GameState.getUnlockedLevels();
        int levelsCount = GameState.getCurrentGameLevels().size();

        int solvedPuzzlesCompleted = GameState.getCompletedQuestions();
        int solvedPuzzlesCount = GameState.getCurrentGameQuestionsCount();
        // Share of solved questions in the current (standard) question set, shown next to the
        // solved/total ratio.
        int solvedPuzzlesPct = Utils.percentage(solvedPuzzlesCompleted, solvedPuzzlesCount);

        int unlockedLevelsPct = Utils.percentage(levelsUnlocked, levelsCount);
        int completedLevelsPct = Utils.percentage(levelsCompleted, levelsCount);

        int expert_levelsCount = GameState.getExpertGameLevels().size();
        int expert_solvedPuzzlesCompleted = GameState.getExpertCompletedQuestions();
        int expert_solvedPuzzlesCount = GameState.getExpertGameQuestionsCount();
        int expert_levelsCompleted = GameState.getExpertCompletedLevels();
        // Forced to 0 while expert mode is locked, so the unlocked row reads "0/N" whatever
        // GameState.getExpertUnlockedLevels would return.
        int expert_levelsUnlocked;
        if (GameState.isExpertUnlocked()) {
            expert_levelsUnlocked = GameState.getExpertUnlockedLevels();
        } else {
            expert_levelsUnlocked = 0;
        }
        // The expert figures are computed even when Constants.EXPERT_ENABLED is false; they are
        // only written to the layout in the enabled branch below.
        int expert_solvedPuzzlesPct = Utils.percentage(expert_solvedPuzzlesCompleted,
                expert_solvedPuzzlesCount);
        int expert_unlockedLevelsPct = Utils.percentage(expert_levelsUnlocked, expert_levelsCount);
        int expert_completedLevelsPct = Utils.percentage(expert_levelsCompleted,
                expert_levelsCount);

        int score = GameState.getTotalScore();
        int perfects = GameState.getPerfectTries();
        int consecutivePerfects = GameState.getPerfectInARow();
        int tries = GameState.getTries();
        // Perfect tries are measured against solved questions of both modes together, so 4
        // perfects over 6 standard plus 2 expert solves is percentage(4, 8).
        int perfectsPct = Utils.percentage(perfects,
                solvedPuzzlesCompleted + expert_solvedPuzzlesCompleted);
        int hints = GameState.getHintsAvailable();
        int hintsUsed = GameState.getHintsUsed();
        // The denominator is hints used plus hints still available, so 3 used with 7 left gives
        // percentage(3, 10).
        int hintsUsedPercentage = Utils.percentage(hintsUsed, hintsUsed + hints);

        ((TextView) statsView.findViewById(R.id.stats_score)).setText(String.valueOf(score));
        ((TextView) statsView.findViewById(R.id.stats_tries)).setText(String.valueOf(tries));
        ((TextView) statsView.findViewById(R.id.stats_perfects)).setText(String.valueOf(perfects));
        ((TextView) statsView.findViewById(R.id.stats_perfects_pct)).setText(perfectsPct + "%");
        ((TextView) statsView.findViewById(R.id.stats_perfects_in_a_row)).setText(String.valueOf(consecutivePerfects));
        ((TextView) statsView.findViewById(R.id.stats_solved_puzzles)).setText(solvedPuzzlesCompleted + "/" + solvedPuzzlesCount);
        ((TextView) statsView.findViewById(R.id.stats_solved_puzzles_pct)).setText(solvedPuzzlesPct + "%");
        ((TextView) statsView.findViewById(R.id.stats_unlocked_levels)).setText(levelsUnlocked + "/" + levelsCount);
        ((TextView) statsView.findViewById(R.id.stats_unlocked_levels_pct)).setText(unlockedLevelsPct + "%");
        ((TextView) statsView.findViewById(R.id.stats_completed_levels)).setText(levelsCompleted + "/" + levelsCount);
        ((TextView) statsView.findViewById(R.id.stats_completed_levels_pct)).setText(completedLevelsPct + "%");
        ((TextView) statsView.findViewById(R.id.stats_hints)).setText(String.valueOf(hints));
        ((TextView) statsView.findViewById(R.id.stats_hints_used)).setText(String.valueOf(hintsUsed));
        ((TextView) statsView.findViewById(R.id.stats_hints_used_pct)).setText(hintsUsedPercentage + "%");

        // With expert mode on, the expert block is filled in; with it off, the expert rows and
        // both section headers are hidden, leaving one unlabelled list of standard figures.
        if (Constants.EXPERT_ENABLED) {
            ((TextView) statsView.findViewById(R.id.stats_expert_solved_puzzles)).setText(expert_solvedPuzzlesCompleted + "/" + expert_solvedPuzzlesCount);
            ((TextView) statsView.findViewById(R.id.stats_expert_solved_puzzles_pct)).setText(expert_solvedPuzzlesPct + "%");
            ((TextView) statsView.findViewById(R.id.stats_expert_unlocked_levels)).setText(expert_levelsUnlocked + "/" + expert_levelsCount);
            ((TextView) statsView.findViewById(R.id.stats_expert_unlocked_levels_pct)).setText(expert_unlockedLevelsPct + "%");
            ((TextView) statsView.findViewById(R.id.stats_expert_completed_levels)).setText(expert_levelsCompleted + "/" + expert_levelsCount);
            ((TextView) statsView.findViewById(R.id.stats_expert_completed_levels_pct)).setText(expert_completedLevelsPct + "%");
        } else {
            statsView.findViewById(R.id.stats_standard_header).setVisibility(View.GONE);
            statsView.findViewById(R.id.stats_expert_header).setVisibility(View.GONE);
            statsView.findViewById(R.id.stats_expert_solved_row).setVisibility(View.GONE);
            statsView.findViewById(R.id.stats_expert_unlocked_row).setVisibility(View.GONE);
            statsView.findViewById(R.id.stats_expert_completed_row).setVisibility(View.GONE);
        }

    }

    /**
     * Opens the store page for rating; returns true only when an activity accepted the intent, and
     * logs the analytics event only in that case.
     */
    public static boolean goToMarketToRate(Activity activity) {
        String googlePlayMarketLink = AppStoreUtils.getAppMarketUrlToRate(activity);
        Uri appMarketUri = Uri.parse(googlePlayMarketLink);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, appMarketUri);
        try {
            // startActivity throws ActivityNotFoundException when no app can handle the store URI,
            // which lands in the catch with an error toast and a false result.
            activity.startActivity(marketIntent);

            GoogleAnalyticsUtils.trackEvent(EventName.RATE, "Open market");
            return true;
        } catch (ActivityNotFoundException ex) {
            ToastUtils.toast(activity, R.string.market_error, ToastType.ERROR);
        }
        return false;
    }

    /**
     * Same intent-and-catch pattern as goToMarketToRate for the store's developer page, with no
     * result; the analytics label is the calling activity's local class name.
     */
    public static void doGetMoreGames(Activity activity) {
        String googlePlayMarketLink = AppStoreUtils.getMoreGamesUrl(activity);
        Uri appMarketUri = Uri.parse(googlePlayMarketLink);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, appMarketUri);
        try {
            activity.startActivity(marketIntent);

            GoogleAnalyticsUtils.trackEvent(EventName.MORE_GAMES, activity.getLocalClassName());
        } catch (ActivityNotFoundException ex) {
            ToastUtils.toast(activity, R.string.market_error, ToastType.ERROR);
        }
    }

    /**
     * Rate prompt with three custom buttons and no confirm button; only "rate now" and "no thanks"
     * call GameState.finishRateMeAction, while "remind later" leaves the rate-me state untouched.
     */
    public static void showRateMeDialog(final BaseQuestionPagerActivity activity) {
        SweetAlertDialog dialog = new SweetAlertDialog(activity);
        dialog.setTitleText(R.string.rate_me_title);
        dialog.setContentText(R.string.rate_me_text);
        dialog.addButton(activity.getString(R.string.rate_me_rate_now), sweetAlertDialog -> {
            GoogleAnalyticsUtils.trackEvent(EventName.RATE, "Will rate");
            // The rate-me action is finished only if the store opened, so a failed launch (error
            // toast) leaves the prompt state as it was.
            if (goToMarketToRate(activity)) {
                GameState.finishRateMeAction();
            }
            sweetAlertDialog.dismissWithAnimation();
        });
        dialog.addButton(activity.getString(R.string.rate_me_no_thanks), sweetAlertDialog -> {
            GoogleAnalyticsUtils.trackEvent(EventName.RATE, "Will not rate");
            GameState.finishRateMeAction();
            Sounds.playButton();
            sweetAlertDialog.dismissWithAnimation();
        });
        dialog.addButton(activity.getString(R.string.rate_me_remind_later), sweetAlertDialog -> {
            GoogleAnalyticsUtils.trackEvent(EventName.RATE, "Maybe later");
            Sounds.playButton();
            sweetAlertDialog.dismissWithAnimation();
        });
        // The built-in confirm button is hidden so that only the three added buttons appear.
        dialog.showConfirmButton(false);
        dialog.show();
        // Logged after show(), so the event records a dialog actually displayed, separate from the
        // per-button events.
        GoogleAnalyticsUtils.trackEvent(EventName.RATE, "Rate dialog shown");
        Sounds.playShowPopup();
    }

    /**
     * Guard for Google Play features: returns true when services are available, otherwise shows an
     * error alert and returns false so the caller can stop.
     */
    public static boolean checkGooglePlay(Context context) {
        if (Utils.isGooglePlayAvailable(context)) {
            return true;
        } else {
            showErrorAlert(context, R.string.google_play_services_title, R.string.google_play_services_required);
            return false;
        }
    }

    /**
     * Thin wrapper that reuses showErrorAlert with the permission title and share-specific
     * message.
     */
    public static void showPermissionsForShareRequiredDialog(Context context) {
        showErrorAlert(context, R.string.permission_required_title, R.string.permission_required_for_share);
    }

    /**
     * Offers hints for a rewarded video; the title is a plural resource where the available-hint
     * count is passed twice, once to pick the plural form and once as the format argument, so 1
     * and 5 hints use different wordings.
     */
    public static void showHintsDialog(final RewardedVideoActivity activity, final EventName eventName) {
        final SweetAlertDialog d = new SweetAlertDialog(activity.getActivity())
                .setTitleText(activity.getActivity().getResources().getQuantityString(
                        R.plurals.hints_dialog_title,
                        GameState.getHintsAvailable(),
                        GameState.getHintsAvailable()))
                .setContentText(R.string.hints_dialog_content)
                .addButton(
                        R.id.watch_video_button,
                        activity.getActivity().getString(R.string.hints_dialog_watch_video_text, Constants.VIDEO_REWARD_HINTS),
                        sweetAlertDialog -> {
                            // The dialog is dismissed before RewardedAdContainer.showAd runs, so
                            // the ad is not started underneath the still-open popup.
                            sweetAlertDialog.dismissWithAnimation();
                            RewardedAdContainer.showAd(activity, eventName);
                            Sounds.playButton();
                        })
                .showConfirmButton(false)
                .setCancelText(R.string.close)
                .setCancelClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismissWithAnimation();
                    Sounds.playButton();
                });
        // Set before show() so the RewardedAdContainer listener receives the show event of this
        // dialog; the watch button carries an explicit view id, R.id.watch_video_button.
        d.setOnShowListener(new RewardedAdContainer.WatchRewardedVideoDialogListener());
        d.show();
        // Plays the button click rather than the popup sound used by most other dialogs.
        Sounds.playButton();
    }

    /**
     * Options popup built on a layout holding the sound and vibration switches, with Help and
     * Statistics buttons, an optional Reset button and Close.
     */
    public static void showOptionsDialog(final BaseQuestionPagerActivity activity) {

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View optionsLayout = layoutInflater.inflate(R.layout.game_options_dialog, null);

        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE, optionsLayout)
                .setTitleText(R.string.options_title)
                .addButton(activity.getString(R.string.help_menu_item), sweetAlertDialog -> {
                    // cancel() closes this dialog at once, without the dismiss animation, before
                    // the help screen opens.
                    sweetAlertDialog.cancel();
                    activity.showHelpScreen();
                    Sounds.playButton();
                })
                .addButton(activity.getString(R.string.statistics_button), sweetAlertDialog -> {
                    sweetAlertDialog.cancel();
                    // No click sound here; the stats dialog plays its own popup sound when it
                    // shows.
                    showStatsDialog(activity);
                })
                .showConfirmButton(false)
                .setCancelText(R.string.close)
                .setCancelClickListener(sweetAlertDialog -> {
                    Sounds.playButton();
                    sweetAlertDialog.dismissWithAnimation();
                });

        // Reset is offered only while the current question is unfinished, so a completed question
        // cannot be reset from this menu.
        if (!activity.getCurrentQuestion().isCompleted()) {
            dialog.addButton(activity.getString(R.string.reset_menu_item), sweetAlertDialog -> {
                sweetAlertDialog.cancel();
                activity.resetQuestion();
            });
        }

        SwitchButton soundSwitch = optionsLayout.findViewById(R.id.sound_switch);
        SwitchButton vibrationsSwitch = optionsLayout.findViewById(R.id.vibrations_switch);

        // The checked state is set before the listener is attached, so restoring the saved setting
        // does not call Sounds.toggleSounds; the same order is kept for vibrations below.
        soundSwitch.setCheckedImmediately(GameState.isSoundsOn());
        // Each toggle writes through immediately, with no separate save step when the dialog
        // closes.
        soundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> Sounds.toggleSounds(isChecked));

        vibrationsSwitch.setCheckedImmediately(GameState.isVibrationsOn());
        vibrationsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> VibrationUtils.toggleVibrations(isChecked));

        dialog.show();
        Sounds.playShowPopup();
    }

    /**
     * Shared error popup with a Close button only; no cancel listener is set, so closing it plays
     * no click sound.
     */
    private static void showErrorAlert(Context context, int titleResId, int messageResId) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        dialog.setTitleText(titleResId);
        dialog.setContentText(messageResId);
        dialog.showConfirmButton(false);
        dialog.setCancelText(R.string.close);
        dialog.show();
        Sounds.playShowPopup();
    }

    /**
     * Confirmation before clearing the current question; only "yes" has a listener, which resets
     * the given fragment and then dismisses.
     */
    public static void showResetQuestionDialog(Context context, final BaseQuestionTiledLettersFragment fragment) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(R.string.reset_menu_item);
        dialog.setContentText(R.string.are_you_sure);
        dialog.setConfirmText(android.R.string.yes);
        dialog.setConfirmClickListener(sweetAlertDialog -> {
            fragment.reset();
            sweetAlertDialog.dismissWithAnimation();
        });
        dialog.setCancelText(android.R.string.no);
        dialog.show();
        Sounds.playShowPopup();
    }

    /**
     * Success popup after a level ends; the text views get format strings filled with the level
     * name, the level's total score, its perfect count and the bonus score from the caller.
     */
    public static void showLevelCompletedDialog(FragmentActivity activity, QuizLevel completedLevel, int titleResId, int bonusScore) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.level_completed_dialog, null);

        ((TextView) layout.findViewById(R.id.level_completed_dialog_text)).setText(activity.getString(R.string.level_completed_dialog_text, Utils.getLevelName(activity, completedLevel)));
        ((TextView) layout.findViewById(R.id.level_completed_dialog_stats_score)).setText(activity.getString(R.string.level_completed_dialog_score, completedLevel.getTotalScore()));
        ((TextView) layout.findViewById(R.id.level_completed_dialog_stats_perfects)).setText(activity.getString(R.string.level_completed_dialog_perfects, completedLevel.getPerfectsCount()));
        ((TextView) layout.findViewById(R.id.level_completed_dialog_bonus)).setText(activity.getString(R.string.level_completed_dialog_bonus, bonusScore));

        // Unlike the other dialogs, no popup sound is played when this one is shown.
        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE, layout)
                .setTitleText(titleResId)
                .showConfirmButton(false)
                .setCancelText(R.string.close)
                .setCancelClickListener(sweetAlertDialog -> {
                    Sounds.playButton();
                    sweetAlertDialog.dismissWithAnimation();
                }).show();
    }

    /**
     * Confirmation before wiping all progress; the confirm path resets GameState, deletes the
     * saved game through the activity's game helper, queues a toast, runs the activity's follow-up
     * hook, dismisses and finishes the activity, in that order.
     */
    public static void showResetGameDialog(BaseOptionsActivity activity) {
        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(R.string.reset_game_alert_title);
        dialog.setContentText(R.string.reset_game_warning);
        dialog.setConfirmText(R.string.reset_game_alert_yes);
        dialog.setConfirmClickListener(sweetAlertDialog -> {
            GameState.resetGame(activity);
            SavedGamesUtils.deleteGameSave(activity.getGameHelper());
            // The message is queued through ToastUtils rather than toasted on this activity, which
            // finishes a few lines later.
            ToastUtils.enqueueMessage(activity.getString(R.string.game_was_reset), ToastType.RESET);
            activity.doAfterResetGame();
            sweetAlertDialog.dismissWithAnimation();
            // finish() comes last so doAfterResetGame and the dismissal still run against a live
            // activity.
            activity.finish();
        });
        dialog.setCancelText(android.R.string.no);
        dialog.setCancelClickListener(sweetAlertDialog -> {
            Sounds.playButton();
            sweetAlertDialog.dismissWithAnimation();
        });
        dialog.show();
        Sounds.playShowPopup();
    }

    /**
     * Plain text popup of the instructions, left-aligned so multi-line text does not appear
     * centred.
     */
    public static void showInstructionsDialog(Context context) {
        SweetAlertDialog dialog = new SweetAlertDialog(context);
        dialog.setTitleText(R.string.instructions_alert_title);
        dialog.setContentText(R.string.instructions_content);
        dialog.setContentAlignment(Gravity.LEFT);
        dialog.showConfirmButton(false);
        dialog.setCancelText(R.string.close);
        dialog.setCancelClickListener(sweetAlertDialog -> {
            Sounds.playButton();
            sweetAlertDialog.dismissWithAnimation();
        });
        dialog.show();
        Sounds.playShowPopup();
    }

    public static void showShowAboutDialog(Context context) {
        SweetAlertDialog dialog = new SweetAlertDialog(context);
        dialog.setTitleText(R.string.about_alert_title);
        dialog.setContentText(context.getString(R.string.about_content,
                context.getString(R.string.app_name),
                Constants.APP_VERSION,
                Constants.COPYRIGHT_YEAR,
                context.getString(R.string.about_extras)));
        dialog.setContentAlignment(Gravity.LEFT);
        dialog.showConfirmButton(false);
        dialog.setCancelText(R.string.close);
        dialog.setCancelClickListener(sweetAlertDialog -> {
            Sounds.playButton();
            sweetAlertDialog.dismissWithAnimation();
        });
        dialog.show();
        Sounds.playShowPopup();
    }

    /**
     * Asks before spending hints; messageResource must be a format string with one placeholder,
     * which receives the pluralised cost chosen by hintCount, so 1 and 3 hints select different
     * plural forms.
     */
    public static void showHintAlert(Context context, int messageResource, int hintCount, SweetAlertDialog.OnSweetClickListener listener) {
        SweetAlertDialog hintAlert = new SweetAlertDialog(context);
        hintAlert.setTitleText(R.string.use_hint_title);

        String cost = context.getResources().getQuantityString(
                R.plurals.hint_cost_text,
                hintCount,
                hintCount);
        hintAlert.setContentText(context.getString(messageResource, cost));

        hintAlert.setCancelText(android.R.string.cancel);
        hintAlert.setConfirmText(android.R.string.ok);

        // What happens on OK, including dismissing this dialog, is left to the caller's listener.
        hintAlert.setConfirmClickListener(listener);
        hintAlert.setCancelClickListener(sweetAlertDialog -> {
            Sounds.playButton();
            sweetAlertDialog.dismissWithAnimation();
        });
        hintAlert.show();
        Sounds.playShowPopup();
    }

    /**
     * Shows a question's info text with its last line in bold at 1.2 times the size.
     */
    public static void showQuestionInfoHint(Context context, String hintTitle, String info) {
        // Emphasise the last line of the info text
        int start = info.lastIndexOf("\n") + 1;
        int end = info.length();
        SpannableString styledText = new SpannableString(info);
        styledText.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
        styledText.setSpan(new RelativeSizeSpan(1.2f), start, end, 0);
        SweetAlertDialog alertDialog = new SweetAlertDialog(context);
        alertDialog.setTitleText(hintTitle);
        alertDialog.setContentText(styledText);
        alertDialog.showConfirmButton(false);
        alertDialog.setCancelText(R.string.close);
        alertDialog.setCancelClickListener(sweetAlertDialog -> {
            Sounds.playButton();
            sweetAlertDialog.dismissWithAnimation();
        });
        alertDialog.show();
        Sounds.playShowPopup();
    }

    /**
     * One button per ShareMethod in array order, each calling that method's doShare for the
     * question; with an empty array only Cancel is shown.
     */
    public static void showShareDialog(Activity activity, QuizQuestion question, ShareMethod[] shareMethods) {
        SweetAlertDialog dialog = new SweetAlertDialog(activity)
                .setTitleText(R.string.share_via_text)
                .setCancelText(android.R.string.cancel)
                .setCancelClickListener(sweetAlertDialog -> {
                    Sounds.playButton();
                    sweetAlertDialog.dismissWithAnimation();
                }).showCancelButton(true).showConfirmButton(false);
        // The loop variable is final so each button's lambda captures its own ShareMethod.
        for (final ShareMethod shareMethod : shareMethods) {
            dialog.addButton(shareMethod.title(activity), sweetAlertDialog -> {
                shareMethod.doShare(activity, question);
                Sounds.playShowPopup();
                sweetAlertDialog.dismissWithAnimation();
            });
        }
        dialog.show();
        Sounds.playShowPopup();
    }

    /**
     * Sign-out confirmation; the caller's listener decides what signing out does and must close
     * the dialog itself.
     */
    public static void showSignOutDialog(Context context, SweetAlertDialog.OnSweetClickListener listener) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(R.string.sign_out_alert_title)
                .setContentText(R.string.sign_out_warning)
                .setCancelText(android.R.string.no)
                .setCancelClickListener(sweetAlertDialog -> {
                    Sounds.playButton();
                    sweetAlertDialog.dismissWithAnimation();
                })
                .setConfirmText(R.string.sign_out_button)
                .setConfirmClickListener(listener)
                .show();
        Sounds.playShowPopup();
    }


    /**
     * getApplicationInfo throws NameNotFoundException when the package is not installed, which is
     * caught and turned into false; flags 0 asks for no extra metadata.
     */
    private static boolean isTwitterAvailable(Context context) {
        try {
            context.getPackageManager().getApplicationInfo("com.twitter.android", 0);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {}
        return false;
    }

    /**
     * Same guard pattern as checkGooglePlay: true when the Twitter app is installed, otherwise an
     * error alert and false.
     */
    public static boolean checkTwitter(Context context) {
        if (isTwitterAvailable(context)) {
            return true;
        } else {
            showErrorAlert(context, R.string.share_twitter, R.string.twitter_required);
            return false;
        }
    }
}
