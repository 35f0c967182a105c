/*
 * Static helpers, imported by HintsTest and AdsTest, that act on the app as a player does and read
 * the results back. Opening helpers build activities through Robolectric. Lookups walk view trees
 * with views, which returns a root and its matching descendants depth first. Tapping helpers call
 * performClick and then idle, so work posted to the main looper, such as dialogs and toasts, has
 * run before the test asserts. restartFromPreferences clears GameState's loaded game by reflection
 * so that the next init reads preferences again.
 */
package com.velrizo.timeglass.quizbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.velrizo.timeglass.logoquiz.QuestionPagerActivity;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.tiles.HoleTile;
import com.velrizo.timeglass.quizbase.tiles.LetterTile;
import com.velrizo.timeglass.quizbase.utils.Constants;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the tests do as a player does: open the pager, tap tiles, texts and dialog buttons. */
public class TestPlay {

    /**
     * Runs the tasks queued on the main looper, so the effects a tap posts happen before the next
     * assert.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drops the loaded game, so that verifyGameInit reads it again from the preferences as a new app process does. */
    public static void restartFromPreferences(Activity host) throws Exception {
        // The lookup throws NoSuchFieldException if the field is renamed, which is why the method
        // declares Exception.
        Field game = GameState.class.getDeclaredField("currentGame");
        game.setAccessible(true);
        // currentGame is static, so set takes null as the instance and writes null into it.
        game.set(null, null);
        GameState.verifyGameInit(host);
    }

    public static QuestionPagerActivity openPager(int levelId, int questionId) {
        return openPager(QuestionPagerActivity.class, levelId, questionId);
    }

    /**
     * The level and question ids travel as the intent extras levelId and questionId; setup takes
     * the activity through create, start and resume, and idle then runs what it posted while
     * starting.
     */
    public static <T extends FragmentActivity> T openPager(Class<T> type, int levelId, int questionId) {
        T pager = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("levelId", levelId).putExtra("questionId", questionId)).setup().get();
        idle();
        return pager;
    }

    public static BaseQuestionTiledLettersFragment questionFragment(FragmentActivity pager, int questionId) {
        // Only a tiled-letters page whose view exists and whose question id matches counts, so
        // pages without a view are skipped; no match fails the test with an AssertionError instead
        // of returning null.
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseQuestionTiledLettersFragment && fragment.getView() != null
                    && ((BaseQuestionTiledLettersFragment) fragment).getQuestionId() == questionId) {
                return (BaseQuestionTiledLettersFragment) fragment;
            }
        }
        throw new AssertionError("no page for question " + questionId);
    }

    public static View page(FragmentActivity pager, int questionId) {
        return questionFragment(pager, questionId).getView();
    }

    public static BaseQuestionTiledLettersFragment currentPage(FragmentActivity pager) {
        // Uses the pager's current item as the question id, which finds the right page only when
        // page positions equal question ids.
        return questionFragment(pager, ((ViewPager) pager.findViewById(R.id.question_pager)).getCurrentItem());
    }

    /** Taps, for each letter (spaces and always visible letters aside), a free tile that carries it. */
    public static void type(View page, String letters) {
        // Spaces are removed first; each remaining letter taps the first free tile carrying it, in
        // view-tree order, and a letter with no free tile is passed over without failing.
        for (char letter : letters.replace(" ", "").toCharArray()) {
            if (Constants.ALWAYS_VISIBLE_LETTERS.contains(letter)) continue;
            for (LetterTile tile : views(page, LetterTile.class)) {
                if (tile.isFree() && tile.getLetter() == letter) {
                    tile.performClick();
                    break;
                }
            }
        }
        idle();
    }

    public static List<HoleTile> holes(View page) {
        // Holes are searched only inside question_letter_holes, in view-tree order, and holesText
        // reports them in that order.
        return views(page.findViewById(R.id.question_letter_holes), HoleTile.class);
    }

    public static String holesText(View page) {
        StringBuilder text = new StringBuilder();
        for (HoleTile hole : holes(page)) {
            // A blank hole shows as '_', so six holes with only a T at index 3 read ___T__.
            text.append(hole.getLetter() == null ? '_' : hole.getLetter());
        }
        return text.toString();
    }

    public static Intent assertStarted(Activity from, Class<?> type) {
        // Pops the next intent recorded as started by the activity; the intent is returned so
        // callers can check its extras.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    public static Dialog dialog() {
        // The dialog Robolectric recorded last; callers may read it after a dismissal, which is
        // why HintsTest checks isShowing on it.
        return ShadowDialog.getLatestDialog();
    }

    public static void assertShows(Dialog dialog, String text) {
        assertTrue(dialog.isShowing());
        // Passes when any shown TextView in the dialog's window has exactly this text;
        // contentEquals compares characters, so styled text matches too.
        for (TextView view : views(dialog.getWindow().getDecorView(), TextView.class)) {
            if (view.isShown() && text.contentEquals(view.getText())) return;
        }
        throw new AssertionError("dialog does not show " + text);
    }

    /**
     * Returns null instead of failing, so a caller can check that a button is absent; clickButton
     * turns null into an assertion failure.
     */
    public static Button findButton(Dialog dialog, String text) {
        for (Button button : views(dialog.getWindow().getDecorView(), Button.class)) {
            if (button.isShown() && text.contentEquals(button.getText())) return button;
        }
        return null;
    }

    public static void clickButton(Dialog dialog, String text) {
        Button button = findButton(dialog, text);
        assertNotNull("no button " + text, button);
        button.performClick();
        idle();
    }

    /**
     * Like clickButton, but for any shown TextView under a root view, and fails the test when none
     * shows the text.
     */
    public static void clickByText(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            if (view.isShown() && text.contentEquals(view.getText())) {
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /**
     * Depth first, root first: for a parent with children A and B the list is the parent if it
     * matches, then A's subtree, then B's. A root that is not a ViewGroup yields at most itself.
     */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
