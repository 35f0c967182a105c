/*
 * Tests the dialogs, toasts and small screens reached from the question pager and the main menu.
 * Each test starts from a new game reloaded from preferences, with help marked as shown. Tests set
 * progress through GameState, open a pager with openPager and type answers with type(). They then
 * read the last dialog shown, the toasts ShadowToast recorded and the Intents that were started.
 * Some tests write the "quiz_application_state" preferences directly and reload, to put the game
 * into a set day or rating state. The expected hints, scores and rate-me timing follow from the
 * config values in the class comment.
 */
package com.velrizo.timeglass.quizbase;

import static com.velrizo.timeglass.quizbase.TestPlay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.velrizo.timeglass.logoquiz.MainMenuActivity;
import com.velrizo.timeglass.logoquiz.QuestionPagerActivity;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.messages.Dialogs;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastType;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.DateUtils;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The dialogs, toasts and small screens around the question page and the main menu, on a new game
 * (config.xml: 30 starting hints, a hint per 50 points, 3 bonus hints a level, 2 daily bonus hints,
 * rate me every 8 answers; level 0 is ZENTRO, BLUE FOX, NUTRIO, QUILLO, KORVA, LUMEX).
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * A bare Activity that serves as the Context for GameState and preference calls; its
     * preferences are also edited directly in some tests.
     */
    private Activity host;

    @Before
    public void newGame() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        restartFromPreferences(host);
        // With help already marked as shown, opening a pager starts nothing, so
        // getNextStartedActivity returns only Intents the test itself causes.
        GameState.markHelpShown();
    }

    @Test
    public void optionsDialogFromMenuButtonAndMenuKey() {
        QuestionPagerActivity pager = openPager(0, 0);
        View page = page(pager, 0);
        // Fills the first three of ZENTRO's six holes, so the reset below has letters to clear.
        type(page, "ZEN");
        clickByText(pager.getWindow().getDecorView(), "Menu");
        Dialog options = dialog();
        assertShows(options, pager.getString(R.string.options_title));
        SwitchButton sound = options.findViewById(R.id.sound_switch);
        SwitchButton vibrations = options.findViewById(R.id.vibrations_switch);
        // A new game starts with sounds on and vibrations off.
        assertTrue(sound.isChecked());
        assertFalse(vibrations.isChecked());
        sound.performClick();
        vibrations.performClick();
        assertFalse(GameState.isSoundsOn());
        assertTrue(GameState.isVibrationsOn());
        // Both switches write at once to the "quiz_application_state" preferences, under
        // "soundsSetting" and "vibrationSetting".
        SharedPreferences lasting = pager.getSharedPreferences("quiz_application_state", Context.MODE_PRIVATE);
        assertFalse(lasting.getBoolean("soundsSetting", true));
        assertTrue(lasting.getBoolean("vibrationSetting", false));
        // The help item closes the options dialog before it starts QuestionPageHelpActivity.
        clickButton(options, pager.getString(R.string.help_menu_item));
        assertFalse(options.isShowing());
        assertStarted(pager, QuestionPageHelpActivity.class);

        // The hardware menu key opens the same dialog, whose sound switch now shows the saved
        // "off".
        pager.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertFalse(((SwitchButton) dialog().findViewById(R.id.sound_switch)).isChecked());
        clickButton(dialog(), pager.getString(R.string.statistics_button));
        assertShows(dialog(), pager.getString(R.string.stats_text_header));

        // reset asks first, and is offered only while the question is unsolved
        clickByText(pager.getWindow().getDecorView(), "Menu");
        clickButton(dialog(), pager.getString(R.string.reset_menu_item));
        assertShows(dialog(), pager.getString(R.string.are_you_sure));
        clickButton(dialog(), pager.getString(android.R.string.no));
        // Each empty hole reads "_", so after "no" the typed ZEN is still there.
        assertEquals("ZEN___", holesText(page));
        clickByText(pager.getWindow().getDecorView(), "Menu");
        clickButton(dialog(), pager.getString(R.string.reset_menu_item));
        clickButton(dialog(), pager.getString(android.R.string.yes));
        assertEquals("______", holesText(page));
        type(page, "ZENTRO");
        clickByText(pager.getWindow().getDecorView(), "Menu");
        // After the question is solved, the menu no longer offers reset.
        assertNull(findButton(dialog(), pager.getString(R.string.reset_menu_item)));
    }

    @Test
    public void largeImageOfUnsolvedQuestionAndHelpCloseWithButtonOrBack() {
        QuestionPagerActivity pager = openPager(0, 0);
        page(pager, 0).findViewById(R.id.question_image).performClick();
        Intent large = assertStarted(pager, QuestionPageLargeImageActivity.class);
        // Pass 0 closes each screen with its Close button and pass 1 with the back key. Each pass
        // builds fresh screens from the same Intent.
        for (int back = 0; back < 2; back++) {
            QuestionPageLargeImageActivity image = Robolectric.buildActivity(QuestionPageLargeImageActivity.class, large).setup().get();
            assertTrue(((ImageView) image.findViewById(R.id.question_large_image)).getDrawable() instanceof BitmapDrawable);
            if (back == 0) clickByText(image.getWindow().getDecorView(), image.getString(R.string.close));
            else image.onBackPressed();
            assertTrue(image.isFinishing());

            QuestionPageHelpActivity help = Robolectric.buildActivity(QuestionPageHelpActivity.class).setup().get();
            if (back == 0) clickByText(help.getWindow().getDecorView(), help.getString(R.string.close));
            else help.onBackPressed();
            assertTrue(help.isFinishing());
        }

        View solved = page(pager, 0);
        type(solved, "ZENTRO");
        solved.findViewById(R.id.question_image).performClick();
        // Tapping the image of a solved question starts no activity.
        assertNull(shadowOf(pager).getNextStartedActivity());
    }

    @Test
    public void statisticsFromMainMenuShowAllNumbersOfBothGames() {
        QuizLevel first = GameState.getLevel(0);
        // The wrong answer is recorded before question 1 is solved, so that answer is not a
        // perfect one.
        GameState.markQuestionHasWrongAnswer(first.getQuestions().get(1));
        for (QuizQuestion question : first.getQuestions()) GameState.markQuestionCompleted(host, question, true);
        GameState.markLevelCompleted(host, first);
        // Solving one expert question adds the expert row and the last perfect in the run.
        GameState.markQuestionCompleted(host, GameState.getExpertQuestion(0, 0), true);
        GameState.useHints(3);

        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        clickByText(menu.getWindow().getDecorView(), menu.getString(R.string.statistics_button));
        Dialog stats = dialog();
        assertShows(stats, menu.getString(R.string.stats_text_header));
        // 20 + 10 + 20 + 40 + 40 + 60 classic, 10 x 1 x 2 x 2 expert; 7 answers and a wrong one
        String[][] expected = {
                {"230", "8", "6", "85%", "5"}, // score, tries, perfects of 7 solved, perfects in a row
                {"6/32", "18%", "4/6", "66%", "1/6", "16%"}, // classic solved, unlocked, completed
                {"1/12", "8%", "1/2", "50%", "0/2", "0%"}, // expert
                {"34", "3", "8%"}}; // hints: 30 + 4 for score + 3 for the level - 3 used
        // Each id lines up with the string at the same place in expected, so the two arrays must
        // be edited together. The percentages are cut down and not rounded: 6/32 is 18.75 and
        // shows 18%, and 6 perfects of 7 is 85.7 and shows 85%. Five in a row are questions 2 to 5
        // and the expert question, after the wrong answer on question 1.
        int[][] ids = {
                {R.id.stats_score, R.id.stats_tries, R.id.stats_perfects, R.id.stats_perfects_pct, R.id.stats_perfects_in_a_row},
                {R.id.stats_solved_puzzles, R.id.stats_solved_puzzles_pct, R.id.stats_unlocked_levels,
                        R.id.stats_unlocked_levels_pct, R.id.stats_completed_levels, R.id.stats_completed_levels_pct},
                {R.id.stats_expert_solved_puzzles, R.id.stats_expert_solved_puzzles_pct, R.id.stats_expert_unlocked_levels,
                        R.id.stats_expert_unlocked_levels_pct, R.id.stats_expert_completed_levels, R.id.stats_expert_completed_levels_pct},
                {R.id.stats_hints, R.id.stats_hints_used, R.id.stats_hints_used_pct}};
        for (int row = 0; row < ids.length; row++) {
            for (int i = 0; i < ids[row].length; i++) {
                assertEquals(expected[row][i], ((TextView) stats.findViewById(ids[row][i])).getText().toString());
            }
        }
        clickButton(stats, menu.getString(R.string.close));
        assertFalse(stats.isShowing());
    }

    @Test
    public void levelCompletedDialogAndTheToastsOfUnlocksHintsAndExpert() {
        List<QuizQuestion> questions = GameState.getLevel(0).getQuestions();
        // Solves questions 0 to 2, so the answer typed next is the fourth.
        for (int i = 0; i < 3; i++) GameState.markQuestionCompleted(host, questions.get(i), true);
        QuestionPagerActivity pager = openPager(0, 3);
        // the fourth answer unlocks the local level USA and brings the score to the next hint
        type(page(pager, 3), "QUILLO");
        // showedToast matches any toast shown so far, whatever its order.
        assertTrue(ShadowToast.showedToast(pager.getString(R.string.level_unlocked,
                Utils.getFullLevelName(pager, GameState.getLevel(100)))));
        assertTrue(ShadowToast.showedToast(pager.getString(R.string.hint_awarded)));
        // Question 4 is solved directly, so after LUMEX every question of the level is done.
        GameState.markQuestionCompleted(host, questions.get(4), true);

        // Clearing recorded toasts makes the checks below see only toasts from the level's
        // completion.
        ShadowToast.reset();
        // Continue goes from question 3 to question 5, the only one still unsolved.
        page(pager, 3).findViewById(R.id.continue_button).performClick();
        idle();
        type(page(pager, 5), "LUMEX");
        Dialog done = dialog();
        assertShows(done, pager.getString(R.string.level_completed_dialog_text, Utils.getLevelName(pager, GameState.getLevel(0))));
        assertShows(done, pager.getString(R.string.level_completed_dialog_score, 200));
        assertShows(done, pager.getString(R.string.level_completed_dialog_perfects, 6));
        // The dialog lists the level name, a score of 200, 6 perfects and the 3 bonus hints that a
        // level gives.
        assertShows(done, pager.getString(R.string.level_completed_dialog_bonus, 3));
        // Completing a level unlocks the expert game, so that toast comes together with the
        // dialog.
        assertTrue(ShadowToast.showedToast(pager.getString(R.string.expert_unlocked)));
        assertTrue(ShadowToast.showedToast(pager.getString(R.string.hint_awarded)));
        clickButton(done, pager.getString(R.string.close));
        assertFalse(done.isShowing());
    }

    @Test
    public void dailyBonusOnANewDayCountsTheDaysInARow() throws Exception {
        SharedPreferences lasting = host.getSharedPreferences("quiz_application_state", Context.MODE_PRIVATE);
        // Sets the last bonus day to yesterday with a run of 4 days, then reloads so GameState
        // reads these values.
        lasting.edit().putString("lastDailyBonusDay", DateUtils.dateToString(DateUtils.yesterday())).putInt("runDaysInARow", 4).commit();
        restartFromPreferences(host);
        openPager(0, 0);
        // Opening a pager awards the 2 daily hints, so 30 becomes 32 and the run grows to 5.
        assertEquals(host.getString(R.string.daily_bonus_awarded, 2), ShadowToast.getTextOfLatestToast());
        assertEquals(32, GameState.getHintsAvailable());
        assertEquals(5, lasting.getInt("runDaysInARow", 0));

        openPager(0, 0); // the same day: no second bonus
        assertEquals(32, GameState.getHintsAvailable());

        Date threeDaysAgo = new Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        // A gap of three days still earns the daily hints, 32 becoming 34, but the run drops to 0.
        lasting.edit().putString("lastDailyBonusDay", DateUtils.dateToString(threeDaysAgo)).commit();
        restartFromPreferences(host);
        openPager(0, 0);
        assertEquals(34, GameState.getHintsAvailable());
        assertEquals(0, GameState.getRunDaysInARow());
    }

    @Test
    public void rateMeDialogEveryEightAnswers() throws Exception {
        // Six answers from level 0, so the two typed below are the seventh and eighth.
        for (QuizQuestion question : GameState.getLevel(0).getQuestions()) GameState.markQuestionCompleted(host, question, true);
        QuestionPagerActivity pager = openPager(1, 0);
        // The seventh answer shows no rate-me dialog.
        type(page(pager, 0), "VELOTRAX");
        assertNull(dialog());
        page(pager, 0).findViewById(R.id.continue_button).performClick();
        idle();
        // The eighth answer brings up the rate-me dialog.
        type(page(pager, 1), "TOPLINE");
        assertShows(dialog(), pager.getString(R.string.rate_me_title));
        // "Remind later" keeps the prompt active and starts no activity.
        clickButton(dialog(), pager.getString(R.string.rate_me_remind_later));
        assertTrue(GameState.showRateMeDialog());
        assertNull(shadowOf(pager).getNextStartedActivity());

        // Opens the prompt directly instead of typing eight more answers.
        Dialogs.showRateMeDialog(pager);
        clickButton(dialog(), pager.getString(R.string.rate_me_rate_now));
        Intent market = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse(pager.getString(R.string.appstore_rate_url)), market.getData());
        // Choosing to rate opens the store URL and ends the prompt.
        assertFalse(GameState.showRateMeDialog());

        restartFromPreferences(host); // the answer is kept
        assertFalse(GameState.showRateMeDialog());
        // Clearing the preferences and reloading brings the prompt back, so "no thanks" can be
        // tested on its own.
        host.getSharedPreferences("quiz_application_state", Context.MODE_PRIVATE).edit().clear().commit();
        restartFromPreferences(host);
        assertTrue(GameState.showRateMeDialog());
        Dialogs.showRateMeDialog(pager);
        clickButton(dialog(), pager.getString(R.string.rate_me_no_thanks));
        assertFalse(dialog().isShowing());
        assertFalse(GameState.showRateMeDialog());
    }

    @Test
    public void sharingAQuestionSendsItsTextAndImageThroughTheFileProvider() throws Exception {
        // on a phone the public Pictures folder lies in the external storage, which FileProvider serves
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        QuestionPagerActivity pager = openPager(0, 0);
        page(pager, 0).findViewById(R.id.share_question).performClick();
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(pager.getString(R.string.share_question_text) + "\n"
                + pager.getString(R.string.share_question_prompt, pager.getString(R.string.menu_title)) + "\n"
                + pager.getString(R.string.appstore_details_short_url), send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI comes from the FileProvider whose authority is checked here, not from a
        // plain file path.
        assertEquals("com.velrizo.timeglass.logoquiz.com.velrizo.timeglass.quizbase.sharedfileprovider", image.getAuthority());
        // the provider serves the PNG written for it (read from its file: closing a provider stream
        // needs java.io opened to Robolectric on this JDK)
        String name;
        // Querying the provider gives the size and display name of the shared file; the try block
        // closes the cursor.
        try (Cursor file = pager.getContentResolver().query(image, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertTrue(file.getLong(file.getColumnIndex(OpenableColumns.SIZE)) > 0);
            name = file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME));
        }
        // The shared PNG sits in the cache/picturequiz folder under Pictures. Decoded, it has the
        // same size as the logo drawable of question (0, 0).
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cache/picturequiz");
        Bitmap shared = BitmapFactory.decodeFile(new File(dir, name).getPath());
        Bitmap logo = BitmapFactory.decodeResource(pager.getResources(), Utils.getResourceByName(pager, GameState.getQuestion(0, 0).getImage(), "drawable"));
        assertEquals(logo.getWidth(), shared.getWidth());
        assertEquals(logo.getHeight(), shared.getHeight());
    }

    @Test
    public void queuedMessagesAreShownByTheOpenScreen() {
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        MainMenuActivity menu = controller.get();
        // Thirty starting hints plus five makes 35.
        GameState.addHints(5);
        // The menu is resumed, so the queued message shows as a toast right away and the hints
        // counter is refreshed.
        ToastUtils.enqueueMessage(menu.getString(R.string.game_restored), ToastType.CLOUD);
        assertEquals(menu.getString(R.string.game_restored), ShadowToast.getTextOfLatestToast());
        assertEquals("35", ((TextView) menu.findViewById(R.id.top_menu_hints)).getText().toString());

        // a stopped screen no longer takes them: the open question pager does
        controller.pause().stop();
        QuestionPagerActivity pager = openPager(0, 0);
        // Hints now stand at 40, but the stopped menu still shows 35, while the toast comes from
        // the open pager.
        GameState.addHints(5);
        ToastUtils.enqueueMessage(pager.getString(R.string.game_was_reset), ToastType.RESET);
        assertEquals(pager.getString(R.string.game_was_reset), ShadowToast.getTextOfLatestToast());
        assertEquals("35", ((TextView) menu.findViewById(R.id.top_menu_hints)).getText().toString());
    }
}
