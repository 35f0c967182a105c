/*
 * Drives the question page's hint buttons through Robolectric as a player would, then checks the
 * hint counter, the question's stored hint state and what each dialog or toast shows. The setup
 * resets the static GameState to a new game and opens the pager on level 0, question 0, so each
 * test starts from 30 hints and none sees another's spending. Each step taps a view, runs the main
 * looper through the TestPlay helpers, and reads both views and GameState, to confirm that a cost
 * is charged only after confirmation and only when the hint can act.
 */
package com.velrizo.timeglass.quizbase;

import static com.velrizo.timeglass.quizbase.TestPlay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.velrizo.timeglass.logoquiz.QuestionPagerActivity;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuestionState;
import com.velrizo.timeglass.quizbase.tiles.LetterTile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The hints of the question page on the first question, ZENTRO (AUTOMOTIVE), of a new game with 30
 * hints (config.xml costs: info 1, letter 2, selected letter 3, remove letters 2, solve 5).
 */
@RunWith(RobolectricTestRunner.class)
public class HintsTest {
    private QuestionPagerActivity pager;
    private View page;
    /**
     * Progress of the first question, read straight from GameState so the asserts check the model
     * and not only the views.
     */
    private QuestionState state;

    @Before
    public void openFirstQuestionOfNewGame() throws Exception {
        // read again from the (empty) preferences: a new game
        restartFromPreferences(Robolectric.buildActivity(Activity.class).setup().get());
        // Done before openPager, so the page opens with the help already marked as shown.
        GameState.markHelpShown();
        pager = openPager(0, 0);
        page = page(pager, 0);
        state = GameState.getQuestion(0, 0).getState();
        // Every count asserted below starts here: 30 to 28, 26 and 25 in the first test, 30 to 27
        // in the second, and 30 less 26 plus 1 less 5 in the third.
        assertEquals(30, GameState.getHintsAvailable());
    }

    @Test
    public void revealRemoveAndInfoAskTheirCostChargeOnConfirmAndKeepPerfect() {
        // Cancelling the reveal dialog must leave both the counter and the holes untouched.
        click(R.id.hint_show_letter_button);
        assertShows(dialog(), pager.getString(R.string.hint_show_letter_alert_text, "2 hints"));
        clickButton(dialog(), pager.getString(android.R.string.cancel));
        assertEquals(30, GameState.getHintsAvailable());
        assertEquals("______", holesText(page));

        // the last hole needs the O already placed elsewhere: nothing can be revealed, nothing is paid
        type(page, "ENTRO");
        click(R.id.hint_show_letter_button);
        clickButton(dialog(), pager.getString(android.R.string.ok));
        assertEquals(pager.getString(R.string.hint_show_letter_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(30, GameState.getHintsAvailable());
        // Empties the holes again, so the next reveal starts from six blank positions.
        click(R.id.clear_all_letters);

        click(R.id.hint_show_letter_button);
        clickButton(dialog(), pager.getString(android.R.string.ok));
        assertFalse(dialog().isShowing());
        // Reveal costs 2, so 30 - 2 = 28, and the top counter's text must follow the model.
        assertEquals(28, GameState.getHintsAvailable());
        assertEquals("28", ((TextView) pager.findViewById(R.id.hints_left_counter)).getText().toString());
        assertEquals(1, state.getHintLettersUsed().size());
        // The index comes from the state's list, so the check holds whichever hole the reveal
        // picked; the hole at that index must show the answer's letter.
        int revealed = state.getHintLettersUsed().get(0);
        assertEquals("ZENTRO".charAt(revealed), holesText(page).charAt(revealed));

        // the extra letters go: the free tiles left are the letters still missing
        click(R.id.hint_remove_letters_button);
        clickButton(dialog(), pager.getString(android.R.string.ok));
        assertEquals(26, GameState.getHintsAvailable());
        // For example, with index 2 revealed this starts as ZETRO. Each visible tile deletes one
        // matching letter: an extra tile makes indexOf return -1 and deleteCharAt throw, and a
        // lacking tile leaves letters behind, so only an exact match ends empty.
        StringBuilder missing = new StringBuilder("ZENTRO").deleteCharAt(revealed);
        for (LetterTile tile : views(page, LetterTile.class)) {
            if (tile.getVisibility() == View.VISIBLE) missing.deleteCharAt(missing.indexOf(String.valueOf(tile.getLetter())));
        }
        assertEquals("", missing.toString());
        // A second removal has nothing left to remove: it shows a toast and charges nothing, so 26
        // stays.
        click(R.id.hint_remove_letters_button);
        assertEquals(pager.getString(R.string.hint_remove_letters_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(26, GameState.getHintsAvailable());

        // the info hint names the category; a second look is free
        click(R.id.hint_info_button);
        clickButton(dialog(), pager.getString(android.R.string.ok));
        String info = pager.getString(R.string.info_hint_text, pager.getString(R.string.question_category_AUTOMOTIVE));
        assertShows(dialog(), pager.getString(R.string.info_hint_title));
        assertShows(dialog(), info);
        clickButton(dialog(), pager.getString(R.string.close));
        // Info costs 1, so 26 - 1 = 25, charged once the confirmation is accepted.
        assertEquals(25, GameState.getHintsAvailable());
        assertTrue(state.isInfoHintUsed());
        // Reopening shows the text at once, with no confirmation and no charge.
        click(R.id.hint_info_button);
        assertShows(dialog(), info);
        assertEquals(25, GameState.getHintsAvailable());

        // these hints keep a perfect answer: 10 x difficulty 1 x 2
        typeMissing();
        assertTrue(state.isCompleted() && state.isPerfect());
        assertEquals(20, state.getScore());
    }

    @Test
    public void selectLetterWaitsForAHoleAndCancelGivesItBack() {
        // Select-letter costs 3, but only once a hole is tapped: confirming hides the tiles and
        // shows the cancel button, and the counter stays at 30 until then.
        click(R.id.hint_select_letter_button);
        assertShows(dialog(), pager.getString(R.string.hint_select_letter_alert_text, "3 hints"));
        clickButton(dialog(), pager.getString(android.R.string.ok));
        View tiles = page.findViewById(R.id.question_letter_tiles);
        View cancel = page.findViewById(R.id.cancel_hint_button);
        assertEquals(View.INVISIBLE, tiles.getVisibility());
        assertEquals(View.VISIBLE, cancel.getVisibility());
        click(R.id.hint_answer_button); // locked while a hole is awaited
        assertFalse(dialog().isShowing());
        // Cancel brings the tiles back and charges nothing.
        cancel.performClick();
        assertEquals(View.VISIBLE, tiles.getVisibility());
        assertEquals(View.INVISIBLE, cancel.getVisibility());
        assertEquals(30, GameState.getHintsAvailable());
        assertEquals("______", holesText(page));

        click(R.id.hint_select_letter_button);
        clickButton(dialog(), pager.getString(android.R.string.ok));
        // Tapping hole 3 fills it with the answer's fourth letter, T, and charges 3: 30 - 3 = 27.
        holes(page).get(3).performClick();
        assertEquals("___T__", holesText(page));
        assertEquals(27, GameState.getHintsAvailable());
        assertEquals(View.VISIBLE, tiles.getVisibility());
        assertTrue(state.isPerfect());
    }

    @Test
    public void solveLosesPerfectAndTooFewHintsOfferAVideo() {
        // Spends 26 of the 30, leaving 4, one short of the 5 that solving costs.
        GameState.useHints(26);
        click(R.id.hint_answer_button);
        Dialog notEnough = dialog();
        assertShows(notEnough, pager.getString(R.string.not_enough_hints_title));
        assertNotNull(notEnough.findViewById(R.id.watch_video_button));
        clickButton(notEnough, pager.getString(R.string.close));
        assertFalse(notEnough.isShowing());
        assertEquals(4, GameState.getHintsAvailable());
        assertFalse(state.isCompleted());

        // One more hint makes exactly 5, so the solve confirmation opens this time and spends them
        // all: 5 - 5 = 0.
        GameState.addHints(1);
        click(R.id.hint_answer_button);
        assertShows(dialog(), pager.getString(R.string.hint_show_answer_alert_text, "5 hints"));
        clickButton(dialog(), pager.getString(android.R.string.ok));
        assertEquals(0, GameState.getHintsAvailable());
        assertTrue(state.isCompleted());
        // Unlike the other hints, solving completes the question without keeping it perfect.
        assertFalse(state.isPerfect());
        assertEquals(View.VISIBLE, page.findViewById(R.id.question_answered_overlay).getVisibility());
        assertEquals("ZENTRO", ((TextView) page.findViewById(R.id.question_real_answer_text)).getText().toString());
    }

    /**
     * For each blank position in order, taps a free, visible tile carrying the answer's letter for
     * that position; unlike TestPlay.type it skips holes already filled, such as the revealed one,
     * and ignores tiles hidden by the remove-letters hint.
     */
    private void typeMissing() {
        String holes = holesText(page);
        for (int i = 0; i < holes.length(); i++) {
            if (holes.charAt(i) != '_') continue;
            for (LetterTile tile : views(page, LetterTile.class)) {
                if (tile.isFree() && tile.getVisibility() == View.VISIBLE && tile.getLetter() == "ZENTRO".charAt(i)) {
                    tile.performClick();
                    break;
                }
            }
        }
        idle();
    }

    /**
     * Taps a page view by id, then runs the main looper so the dialogs and toasts the tap posts
     * exist before the next assert.
     */
    private void click(int id) {
        page.findViewById(id).performClick();
        idle();
    }
}
