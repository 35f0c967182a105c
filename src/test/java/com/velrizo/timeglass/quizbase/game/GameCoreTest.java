/*
 * Plays the game core on Robolectric: each test starts from restartFromPreferences on a plain
 * activity and then reads levels, thresholds and question state through the static GameState.
 * Questions are answered by clicking holes, letters and buttons on QuestionPagerActivity pages or
 * by marking them completed directly. Scores, hint counts and unlock thresholds are checked
 * against numbers worked out from the configuration in the class comment. The last test stores
 * partial progress, rebuilds the game from preferences and checks that it comes back, then resets
 * a question and checks that the stored state is cleared as well.
 */
package com.velrizo.timeglass.quizbase.game;

import static com.velrizo.timeglass.quizbase.TestPlay.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velrizo.timeglass.logoquiz.QuestionPagerActivity;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.storage.QuestionStateDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

/**
 * The game core on the shipped data (config.xml: level size 6, threshold 50%, handicap 2, base
 * score 10, perfect and expert bonus x2, a hint per 50 points, 3 bonus hints a level, expert after
 * one level): loading, answering through the question page, and progress kept in preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCoreTest {
    /**
     * Plain host activity, used as the Context for restarts and for completing questions outside
     * the pager.
     */
    private Activity activity;

    @Before
    public void freshGame() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Restarting before every test makes each test read GameState afresh instead of what an
        // earlier test left in it.
        restartFromPreferences(activity);
    }

    @Test
    public void levelsLoadInOrderWithLocalLevelsAndUnlockThresholds() {
        List<String> names = new ArrayList<>();
        List<Integer> needed = new ArrayList<>();
        // Worked examples of the formula below: level "3" has classic index 2, so 2 * 6 * 0.5 - 2
        // * 0.5 = 5; Boston at index 4 needs 4 * 6 * 0.5 - 2 = 10.
        for (QuizLevel level : GameState.getCurrentGameLevels()) {
            names.add(level.getLevelName());
            needed.add(level.answeredToUnlock());
            // A level is locked exactly when it still needs answered questions, so level "1", at
            // -1, starts open.
            assertEquals(level.answeredToUnlock() > 0, level.isLocked());
        }
        // localLevels_US puts USA (100) at 2 and Boston (101) at 4 of the classic levels
        assertEquals(Arrays.asList("1", "2", "USA", "3", "4", "Boston"), names);
        // level i: i * 6 * 50% - 2 * 50%; local level at index i: i * 6 * 50% - 2
        assertEquals(Arrays.asList(-1, 2, 4, 5, 8, 10), needed);
        assertEquals(32, GameState.getCurrentGameQuestionsCount());
        assertEquals(2, GameState.getExpertGameLevels().size());
        // Expert level 1 follows the classic formula: 1 * 6 * 0.5 - 2 * 0.5 = 2.
        assertEquals(2, GameState.getExpertLevel(1).answeredToUnlock());
        assertFalse(GameState.isExpertUnlocked());

        // Thresholds are counted live against answered questions: one completed question lowers
        // level "2" from 2 to 1.
        GameState.markQuestionCompleted(activity, GameState.getQuestion(0, 0), true);
        assertEquals(1, GameState.getLevel(1).answeredToUnlock());
    }

    @Test
    public void aPhoneWithoutSimTakesItsCountryFromTheCdmaHomeOperator() throws Exception {
        ShadowSystemProperties.override("ro.cdma.home.operator.numeric", "63001");
        restartFromPreferences(activity);
        assertEquals("CD", GameState.getRealCountryCode());
        ShadowSystemProperties.override("ro.cdma.home.operator.numeric", "36201");
        restartFromPreferences(activity);
        assertEquals("AN", GameState.getRealCountryCode());
    }

    @Test
    public void answeringTheFirstLevelScoresEarnsHintsAndUnlocks() {
        QuestionPagerActivity pager = openPager(0, 0);
        // Hints are read before any answer, so the check at the end counts only what this level
        // earns.
        int hints = GameState.getHintsAvailable();

        // a letter goes into the hole at the cursor; a tap on an empty hole moves the cursor
        View page = page(pager, 0);
        // Hole 3 is empty, so the click moves the cursor there and "ZE" fills holes 3 and 4;
        // underscores mark the empty holes.
        holes(page).get(3).performClick();
        type(page, "ZE");
        assertEquals("___ZE_", holesText(page));
        page.findViewById(R.id.clear_all_letters).performClick();
        // After clearing, the six-letter answer fills the holes from the first and completes the
        // question.
        type(page, "ZENTRO");
        QuestionState zentro = GameState.getQuestion(0, 0).getState();
        assertTrue(zentro.isCompleted() && zentro.isPerfect());
        // The perfect bonus doubles the score: 10 * 1 * 2 = 20.
        assertEquals(10 * 1 * 2, zentro.getScore());

        // three wrong letters are wrong, two are "almost"; either loses "perfect"
        page.findViewById(R.id.continue_button).performClick();
        idle();
        page = page(pager, 1);
        type(page, "LUBEFOX");
        assertEquals(pager.getString(R.string.wrong_answer), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.clear_all_letters).performClick();
        type(page, "XLUEFOB");
        assertEquals(pager.getString(R.string.almost_answer), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.clear_all_letters).performClick();
        type(page, "BLUEFOX");
        // After two failed tries BLUEFOX still completes the question, but without the x2 bonus it
        // scores the plain 10.
        assertFalse(GameState.getQuestion(0, 1).getState().isPerfect());
        assertEquals(10, GameState.getQuestion(0, 1).getState().getScore());
        // Level "2" needed 2 answered questions; ZENTRO and BLUEFOX bring that to 0.
        assertTrue(GameState.getLevel(1).answeredToUnlock() <= 0);

        String[] rest = {"NUTRIO", "QUILLO", "KORVA", "LUMEX"};
        // q runs over pages 2 to 5, and rest[q - 2] is the answer typed on each.
        for (int q = 2; q < 6; q++) {
            page.findViewById(R.id.continue_button).performClick();
            idle();
            page = page(pager, q);
            type(page, rest[q - 2]);
        }
        // 20 + 10 + 20 + 40 + 40 + 60 = 190 points: 3 hints, 40 towards the next; 3 level bonus hints
        assertEquals(190, GameState.getLevel(0).getTotalScore());
        // 190 points at a hint per 50 give 3 hints (150) with 40 left over, and the completed
        // level adds its 3 bonus hints.
        assertEquals(hints + 3 + 3, GameState.getHintsAvailable());
        assertEquals(40, GameState.getScoreProgressForNextHint());
        assertTrue(GameState.getLevel(0).isCompleted());
        // getLevel takes the level id: 2 is level "3" (needs 5) and 100 is USA (needs 4), both
        // opened by 6 answers, while id 3, level "4", needs 8.
        assertFalse(GameState.getLevel(100).isLocked() || GameState.getLevel(2).isLocked());
        assertTrue(GameState.getLevel(3).isLocked());
        // Completing one level opens expert mode.
        assertTrue(GameState.isExpertUnlocked());

        QuizQuestion expert = GameState.getExpertQuestion(0, 4);
        // The expert question is completed directly, without the pager; the two factors of 2 in
        // its score are the perfect and expert bonuses.
        GameState.markQuestionCompleted(pager, expert, true);
        assertEquals(10 * 3 * 2 * 2, expert.getState().getScore());
    }

    @Test
    public void progressComesBackFromPreferencesAndResetClearsIt() throws Exception {
        QuestionPagerActivity pager = openPager(0, 0);
        View page = page(pager, 0);
        type(page, "ZEN");
        // The show-letter hint asks first; OK spends it and places one letter, which is recorded
        // in getHintLettersUsed.
        page.findViewById(R.id.hint_show_letter_button).performClick();
        clickButton(dialog(), pager.getString(android.R.string.ok));
        page.findViewById(R.id.hint_info_button).performClick();
        clickButton(dialog(), pager.getString(android.R.string.ok));
        String placed = holesText(page);
        QuestionState before = GameState.getQuestion(0, 0).getState();
        // The arrays are cloned so the check after the restart compares against a snapshot, not
        // arrays the live state could still change.
        Integer[] holes = before.getHolesContent().clone();
        Boolean[] free = before.getLettersFree().clone();
        List<Integer> hintLetters = new ArrayList<>(before.getHintLettersUsed());
        assertEquals(1, hintLetters.size());
        String stored = new QuestionStateDto(before).encodeState();
        // The encoded state must contain neither "|" nor "=", the characters that split the
        // key=value| save text built in GameServicesTest.
        assertFalse(stored.contains("|") || stored.contains("="));
        // the second question answered after an "almost"
        ((ViewPager) pager.findViewById(R.id.question_pager)).setCurrentItem(1);
        idle();
        page = page(pager, 1);
        type(page, "XLUEFOB");
        page.findViewById(R.id.clear_all_letters).performClick();
        type(page, "BLUEFOX");

        // From here on every check reads what was stored, not the in-memory state.
        restartFromPreferences(activity);
        QuestionState after = GameState.getQuestion(0, 0).getState();
        assertArrayEquals(holes, after.getHolesContent());
        assertArrayEquals(free, after.getLettersFree());
        assertEquals(hintLetters, after.getHintLettersUsed());
        assertTrue(after.isInfoHintUsed());
        QuestionState blueFox = GameState.getQuestion(0, 1).getState();
        assertTrue(blueFox.isCompleted() && !blueFox.isPerfect());
        assertEquals(10, blueFox.getScore());

        pager = openPager(0, 0);
        // A new pager shows the restored holes exactly as before, hint letter included.
        assertEquals(placed, holesText(page(pager, 0)));
        // resetQuestion only asks; the holes are cleared once the dialog's yes is clicked.
        pager.resetQuestion();
        clickButton(dialog(), pager.getString(android.R.string.yes));
        assertEquals("______", holesText(page(pager, 0)));

        restartFromPreferences(activity);
        after = GameState.getQuestion(0, 0).getState();
        // The reset must have reached preferences too: all six holes null, every letter free and
        // no hint letters used.
        assertArrayEquals(new Integer[6], after.getHolesContent());
        assertFalse(Arrays.asList(after.getLettersFree()).contains(false));
        assertTrue(after.getHintLettersUsed().isEmpty());
    }
}
