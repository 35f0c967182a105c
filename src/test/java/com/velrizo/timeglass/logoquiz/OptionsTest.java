/*
 * Drives OptionsActivity under Robolectric against a new game and checks its three toggles, its
 * instructions and about dialogs, its store link and its game reset. Before each test a plain host
 * Activity is built, and its context is handed to restartFromPreferences to reload GameState. A
 * fresh OptionsActivity is then created. Whether a value was saved is checked by reloading from
 * preferences and building a second screen. Dialogs, toasts and started Intents are read back
 * through the TestPlay helpers and Robolectric shadows, so each assertion depends on the clicks
 * made before it in the same test.
 */
package com.velrizo.timeglass.logoquiz;

import static com.velrizo.timeglass.quizbase.TestPlay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velrizo.timeglass.logoquiz.achievements.AchievementsHelper;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The options screen of a new game (vibrations off, sounds and fullscreen on). */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    /**
     * A bare Activity that serves as the Context for GameState and preference calls, so every
     * reload in a test reads the same preferences.
     */
    private Activity host;
    private OptionsActivity options;

    @Before
    public void newGameOnTheOptionsScreen() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The reload happens before the options screen is built, so the screen reads the state of
        // a new game and not what an earlier test left behind.
        restartFromPreferences(host);
        options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
    }

    @Test
    public void togglesShowAndStoreTheirValue() throws Exception {
        Button vibrations = options.findViewById(R.id.vibrations_toggle_button);
        Button sounds = options.findViewById(R.id.sounds_toggle_button);
        Button fullscreen = options.findViewById(R.id.fullscreen_toggle_button);
        assertToggle(vibrations, R.string.vibrations_off_button, R.drawable.ic_vibrate_off);
        assertToggle(sounds, R.string.sounds_on_button, R.drawable.ic_sound_on);
        assertToggle(fullscreen, R.string.fullscreen_on_button, R.drawable.ic_fullscreen_on);
        // Fullscreen starts on, so the window of the new screen carries FLAG_FULLSCREEN.
        assertTrue(isFullscreen(options));

        // One click on each toggle flips all three of the starting values.
        vibrations.performClick();
        sounds.performClick();
        fullscreen.performClick();
        assertToggle(vibrations, R.string.vibrations_on_button, R.drawable.ic_vibrate_on);
        assertToggle(sounds, R.string.sounds_off_button, R.drawable.ic_sound_off);
        assertToggle(fullscreen, R.string.fullscreen_off_button, R.drawable.ic_fullscreen_off);
        assertFalse(isFullscreen(options));

        // Reloading from preferences and building a second screen shows that the clicks were
        // written out and not only kept in memory.
        restartFromPreferences(host);
        OptionsActivity again = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        assertToggle(again.findViewById(R.id.vibrations_toggle_button), R.string.vibrations_on_button, R.drawable.ic_vibrate_on);
        assertToggle(again.findViewById(R.id.sounds_toggle_button), R.string.sounds_off_button, R.drawable.ic_sound_off);
        assertToggle(again.findViewById(R.id.fullscreen_toggle_button), R.string.fullscreen_off_button, R.drawable.ic_fullscreen_off);
        assertFalse(isFullscreen(again));
    }

    @Test
    public void instructionsAboutAndRateThisApp() {
        // clickByText searches the whole decor view for a view with this text, so these buttons
        // are found by their labels and not by their ids.
        clickByText(options.getWindow().getDecorView(), options.getString(R.string.instructions_alert_title));
        assertShows(dialog(), options.getString(R.string.instructions_content));
        clickByText(dialog().getWindow().getDecorView(), options.getString(R.string.close));
        assertFalse(dialog().isShowing());

        clickByText(options.getWindow().getDecorView(), options.getString(R.string.about_alert_title));
        // The text of the about dialog is whatever view follows its title, as found by the text
        // helper below.
        String about = text(dialog(), options.getString(R.string.about_alert_title));
        assertTrue(about, about.startsWith(options.getString(R.string.app_name) + "\nVersion 1.0"));
        assertTrue(about, about.contains("© 2025"));

        clickByText(options.getWindow().getDecorView(), "Rate this app");
        // getNextStartedActivity hands back the Intent that the click tried to start, so no store
        // app needs to exist.
        Intent market = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.velrizo.timeglass.logoquiz"), market.getData());
        // Opening the store link also settles the rate-me prompt, so GameState stops asking for
        // it.
        assertFalse(GameState.showRateMeDialog());

        // With checkActivities on, Robolectric rejects Intents that no activity can resolve, so
        // the second tap fails to start anything and the screen shows its market error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store on this phone
        clickByText(options.getWindow().getDecorView(), "Rate this app");
        assertEquals(options.getString(R.string.market_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetGameAfterConfirmClearsProgress() throws Exception {
        // Marks all questions of level 0 as solved, which is six questions as the count checked
        // after "no" shows.
        for (QuizQuestion question : GameState.getLevel(0).getQuestions()) GameState.markQuestionCompleted(host, question, true);
        // Spends hints so the test can later see them return to the starting 30.
        GameState.useHints(5);
        // Reads the private static field "instance" through reflection, so the object before the
        // reset can be compared with the one after it.
        Field index = AchievementsHelper.class.getDeclaredField("instance");
        index.setAccessible(true);
        Object indexBefore = index.get(null);

        clickByText(options.getWindow().getDecorView(), options.getString(R.string.reset_game_alert_title));
        assertShows(dialog(), options.getString(R.string.reset_game_warning));
        // Answering "no" leaves the progress and the options screen untouched.
        clickByText(dialog().getWindow().getDecorView(), options.getString(android.R.string.no));
        assertEquals(6, GameState.getCompletedQuestions());
        assertFalse(options.isFinishing());

        clickByText(options.getWindow().getDecorView(), options.getString(R.string.reset_game_alert_title));
        // Confirming the reset finishes the options screen, shows the game_was_reset toast and
        // sets the counters back to those of a new game.
        clickByText(dialog().getWindow().getDecorView(), options.getString(R.string.reset_game_alert_yes));
        assertTrue(options.isFinishing());
        assertEquals(options.getString(R.string.game_was_reset), ShadowToast.getTextOfLatestToast());
        assertEquals(0, GameState.getCompletedQuestions());
        assertEquals(30, GameState.getHintsAvailable());
        assertNotNull(index.get(null));
        // The reset puts a new object into the static field rather than keeping the old one.
        assertNotSame(indexBefore, index.get(null));
        // Reloading from preferences shows that the reset values were saved.
        restartFromPreferences(host);
        assertEquals(0, GameState.getTotalScore());
        assertEquals(30, GameState.getHintsAvailable());
    }

    /**
     * Checks both the label and the left compound drawable (index 0 of getCompoundDrawables) by
     * comparing the resource id the shadow says the drawable came from.
     */
    private static void assertToggle(Button button, int text, int icon) {
        assertEquals(button.getContext().getString(text), button.getText().toString());
        assertEquals(icon, shadowOf(button.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    private static boolean isFullscreen(Activity activity) {
        // The flag is a single bit in the window attributes, so a bitwise AND tells whether the
        // window is fullscreen.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** The text of the dialog's content, which follows its title. */
    private static String text(Dialog dialog, String title) {
        // The TextViews come in layout order. The loop stops one before the end so that
        // texts.get(i + 1) stays in range. For example, with [title, content, Close] it returns
        // content, and if the title is missing or comes last the AssertionError is thrown.
        List<TextView> texts = views(dialog.getWindow().getDecorView(), TextView.class);
        for (int i = 0; i < texts.size() - 1; i++) {
            if (title.contentEquals(texts.get(i).getText())) return texts.get(i + 1).getText().toString();
        }
        throw new AssertionError("no dialog " + title);
    }
}
