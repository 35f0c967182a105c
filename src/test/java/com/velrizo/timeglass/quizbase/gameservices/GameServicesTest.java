/*
 * Drives Google Play Games features through the app's real activities on Robolectric. A shadow
 * makes Play services report as available, and installPlayGames adds the Play Games package,
 * without which the buttons only show the Play-services-required dialog. The Play Games clients
 * keep their state in static fields (sign-in failure switch, snapshots, conflict snapshot,
 * unlocked achievements, steps and scores), which freshGameSignedOut clears before each test along
 * with the game, the sign-in flags and the achievements and saved-game helpers. Tests then sign in
 * from the main menu or, with log-in on startup set, by opening a question pager, answer through
 * the page, and read the results back from those fields; the sign-in attempt counter is not reset,
 * so tests compare it before and after.
 */
package com.velrizo.timeglass.quizbase.gameservices;

import static com.velrizo.timeglass.quizbase.TestPlay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.velrizo.timeglass.logoquiz.MainMenuActivity;
import com.velrizo.timeglass.logoquiz.OptionsActivity;
import com.velrizo.timeglass.logoquiz.QuestionPagerActivity;
import com.velrizo.timeglass.logoquiz.R;
import com.velrizo.timeglass.logoquiz.achievements.AchievementsHelper;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGamesUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Google Play Games through the real screens: sign-in from the main menu, achievements and the
 * leaderboard, achievements that follow play, and the cloud save.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameServicesTest.ShadowGoogleApiAvailability.class)
public class GameServicesTest {

    /** Robolectric's device has no Play services; this one has. */
    @Implements(GoogleApiAvailability.class)
    public static class ShadowGoogleApiAvailability {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // Each test here sees SUCCESS; whether the Play Games package is installed is what the
            // tests vary.
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * Application context for resets, string lookups and the package manager shadow.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshGameSignedOut() {
        // These client fields are static, so without this reset one test's saves, conflict and
        // achievements would carry into the next.
        GamesSignInClient.failSignIn = false;
        SnapshotsClient.SAVES.clear();
        SnapshotsClient.conflictingSnapshot = null;
        SnapshotsClient.OPEN.clear();
        AchievementsClient.UNLOCKED.clear();
        AchievementsClient.STEPS.clear();
        LeaderboardsClient.SCORES.clear();
        // GameState is initialised with a created activity before it is signed out, reset and told
        // not to log in at start.
        GameState.verifyGameInit(Robolectric.buildActivity(Activity.class).create().get());
        GameState.setSignedIn(false);
        GameState.resetGame(context);
        GameState.setLogInOnStartup(false);
        AchievementsHelper.resetInstance();
        // A save is applied only once until sign-out, so this flag is cleared or a save applied in
        // one test would be skipped in the next.
        SavedGamesUtils.resetGameLoaded();
    }

    private void installPlayGames() {
        // Robolectric's package manager knows this package only after installPackage; tests that
        // skip it run as a device without Play Games.
        PackageInfo games = new PackageInfo();
        games.packageName = "com.google.android.play.games";
        shadowOf(context.getPackageManager()).installPackage(games);
    }

    private static MainMenuActivity startMenu() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        idle();
        return menu;
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String save(String progress) {
        // Save text in the key=value| form with an otherwise unused hint count of 777, so 777
        // hints show that this save was applied.
        return "totalCompletedQuestions=" + progress + "|hintsAvailable=777|";
    }

    private static void putSave(String contents, long progress, long timestamp) {
        // The snapshot is stored under the name "save" with the given progress value and
        // timestamp, which the game compares with its own.
        SnapshotsClient.SAVES.put("save", new Snapshot(new SnapshotMetadata("save", progress, timestamp),
                new SnapshotContents(contents.getBytes())));
    }

    /** Opens the question pager of the classic game on the given question. */
    private static QuestionPagerActivity startPager(QuizQuestion question) {
        // Searches the classic levels for the question and opens the pager on its level id and its
        // index in that level; a question outside them fails the test.
        for (QuizLevel level : GameState.getCurrentGameLevels()) {
            if (level.getQuestions().contains(question)) return openPager(level.getId(), level.getQuestions().indexOf(question));
        }
        throw new AssertionError("no level");
    }

    /** Answers the question shown by the pager, as its letters do when they spell the answer. */
    private static void answer(QuestionPagerActivity pager) {
        // Calls the page's correct-answer handler directly, so scoring, achievements and saving
        // run without typing letters.
        currentPage(pager).onCorrectAnswer(true);
        idle();
    }

    private static QuizQuestion firstQuestion() {
        // First question of the first classic level.
        return GameState.getCurrentGameLevels().iterator().next().getQuestions().get(0);
    }

    @Test
    public void signInAndOutFromTheMainMenuAndSignInAgainAtStart() {
        installPlayGames();
        MainMenuActivity menu = startMenu();
        assertTrue(visible(menu, R.id.sign_in_button));
        assertFalse(visible(menu, R.id.sign_out_button));

        // A click signs in, swaps the buttons and sets log-in on the next start.
        menu.findViewById(R.id.sign_in_button).performClick();
        idle();
        assertFalse(visible(menu, R.id.sign_in_button));
        assertTrue(visible(menu, R.id.sign_out_button));
        assertTrue(GameState.isLogInOnStartup());

        // A save is applied once; signing out forgets that, so the next sign-in loads it again.
        putSave(save("1"), 1, System.currentTimeMillis());
        // The first loadGame applies the save, giving 777 hints; after adding one, the second
        // loadGame leaves 778.
        SavedGamesUtils.loadGame(menu.getGameHelper());
        idle();
        assertEquals(777, GameState.getHintsAvailable());
        GameState.addHints(1);
        SavedGamesUtils.loadGame(menu.getGameHelper());
        idle();
        assertEquals(778, GameState.getHintsAvailable());

        // Sign-out asks first: the sign-out button stays until the dialog's sign-out button is
        // clicked.
        menu.findViewById(R.id.sign_out_button).performClick();
        assertTrue("asks first", visible(menu, R.id.sign_out_button));
        clickButton(dialog(), context.getString(R.string.sign_out_button));
        assertTrue(visible(menu, R.id.sign_in_button));
        assertFalse(visible(menu, R.id.sign_out_button));
        assertFalse(GameState.isLogInOnStartup());

        menu.findViewById(R.id.sign_in_button).performClick();
        idle();
        // After signing out and in again the same save is applied anew, taking hints from 778 back
        // to 777.
        SavedGamesUtils.loadGame(menu.getGameHelper());
        idle();
        assertEquals(777, GameState.getHintsAvailable());

        // Remembered: each start signs in on its own, giving up after the allowed failed tries.
        int attempts = GamesSignInClient.signInAttempts;
        // Log-in on startup is set again by the last sign-in, so a fresh menu makes exactly one
        // attempt on its own.
        startMenu();
        assertEquals(attempts + 1, GamesSignInClient.signInAttempts);
        GamesSignInClient.failSignIn = true;
        attempts = GamesSignInClient.signInAttempts;
        MainMenuActivity failed = null;
        // MAX_AUTO_SIGN_IN_ATTEMPTS + 1 menus start while every sign-in fails, yet only
        // MAX_AUTO_SIGN_IN_ATTEMPTS attempts are made, and the last menu still offers sign-in.
        for (int i = 0; i <= Constants.MAX_AUTO_SIGN_IN_ATTEMPTS; i++) {
            failed = startMenu();
        }
        assertEquals(Constants.MAX_AUTO_SIGN_IN_ATTEMPTS, GamesSignInClient.signInAttempts - attempts);
        assertTrue(visible(failed, R.id.sign_in_button));
    }

    @Test
    public void withoutPlayServicesTheButtonsShowTheRequiredDialog() {
        MainMenuActivity menu = startMenu();
        int attempts = GamesSignInClient.signInAttempts;
        // Without the Play Games package each button shows the required dialog, which is dismissed
        // before the next click, and no sign-in is attempted.
        for (int id : new int[] {R.id.sign_in_button, R.id.achievements_button, R.id.leaderboard_button}) {
            menu.findViewById(id).performClick();
            idle();
            assertShows(dialog(), context.getString(R.string.google_play_services_required));
            dialog().dismiss();
        }
        assertEquals(attempts, GamesSignInClient.signInAttempts);
        assertTrue(visible(menu, R.id.sign_in_button));
    }

    @Test
    public void achievementsAndLeaderboardSignInFirstThenOpenTheirScreens() {
        installPlayGames();
        // The hints are added before the menu starts, so they are part of the progress sent after
        // sign-in.
        GameState.addHints(1000);
        MainMenuActivity menu = startMenu();

        // Signed out, the achievements button signs in first and then starts the achievements
        // screen by its intent action.
        menu.findViewById(R.id.achievements_button).performClick();
        idle();
        assertTrue(visible(menu, R.id.sign_out_button));
        Intent screen = shadowOf(menu).getNextStartedActivity();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", screen.getAction());
        // The menu sent all achievement progress after sign-in.
        assertEquals(Integer.valueOf(0), AchievementsClient.STEPS.get(menu.getString(R.string.achievement_window_shopping)));
        // Window shopping is stored with 0 steps, so steps are sent even where none were made.
        assertTrue(AchievementsClient.UNLOCKED.contains(menu.getString(R.string.achievement_leprechaun)));
        // The leaderboard holds the game's total score as a Long.
        assertEquals(Long.valueOf(GameState.getTotalScore()), LeaderboardsClient.SCORES.get(menu.getString(R.string.leaderboard_score)));

        // Already signed in, the leaderboard button starts the leaderboard screen with the score
        // leaderboard's id as extra.
        menu.findViewById(R.id.leaderboard_button).performClick();
        idle();
        screen = shadowOf(menu).getNextStartedActivity();
        assertEquals(menu.getString(R.string.leaderboard_score),
                screen.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
    }

    @Test
    public void achievementsFollowPlay() {
        installPlayGames();
        // The pager opened below signs in by itself, so the answer's achievements reach the
        // clients.
        GameState.setLogInOnStartup(true);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Everything of the AUTOMOTIVE category and of the last one's level is solved but that one.
        QuizQuestion last = null;
        QuizLevel lastLevel = null;
        for (QuizLevel level : GameState.getCurrentGameLevels()) {
            for (QuizQuestion question : level.getQuestions()) {
                if ("AUTOMOTIVE".equals(question.getInfo())) {
                    last = question;
                    lastLevel = level;
                }
            }
        }
        for (QuizLevel level : GameState.getCurrentGameLevels()) {
            for (QuizQuestion question : level.getQuestions()) {
                // Completes every AUTOMOTIVE question and every question of that level perfectly,
                // except the chosen one.
                if (question != last && (level == lastLevel || "AUTOMOTIVE".equals(question.getInfo()))) {
                    GameState.markQuestionCompleted(activity, question, true);
                }
            }
        }
        // Sets the hints to exactly 1000, whatever the completions earned.
        GameState.addHints(1000 - GameState.getHintsAvailable());
        QuestionPagerActivity pager = startPager(last);
        assertFalse(AchievementsClient.UNLOCKED.contains(pager.getString(R.string.achievement_full_throttle)));

        // One answer completes both the AUTOMOTIVE questions and the level holding the last one.
        answer(pager);
        assertTrue(AchievementsClient.UNLOCKED.contains(pager.getString(R.string.achievement_full_throttle)));
        assertFalse(AchievementsClient.UNLOCKED.contains(pager.getString(R.string.achievement_cookie_monster)));
        // The leaderboard and the stepped achievements carry the game's own counters after the
        // answer.
        assertEquals(Long.valueOf(GameState.getTotalScore()), LeaderboardsClient.SCORES.get(pager.getString(R.string.leaderboard_score)));
        assertEquals(Integer.valueOf(GameState.getCompletedQuestions()),
                AchievementsClient.STEPS.get(pager.getString(R.string.achievement_heaps_of_gold)));
        assertEquals(Integer.valueOf(GameState.getPerfectInARow()),
                AchievementsClient.STEPS.get(pager.getString(R.string.achievement_bullseye)));
        assertEquals(Integer.valueOf(GameState.getHintfreeInARow()),
                AchievementsClient.STEPS.get(pager.getString(R.string.achievement_chuck_norris)));
        assertEquals(Integer.valueOf(GameState.getCompletedLevels()),
                AchievementsClient.STEPS.get(pager.getString(R.string.achievement_photographic_memory)));
        for (int id : new int[] {R.string.achievement_i_know_this_one, R.string.achievement_free_shipping,
                R.string.achievement_the_professor, R.string.achievement_leprechaun}) {
            // These four are expected unlocked after this play with 1000 hints.
            assertTrue(pager.getString(id), AchievementsClient.UNLOCKED.contains(pager.getString(id)));
        }
    }

    @Test
    public void cloudSaveIsLoadedOnSignInAndWrittenAfterEachAnswer() {
        installPlayGames();
        GameState.setLogInOnStartup(true);
        // Opening the pager signs in and, with no save on the server, writes one with progress 0.
        QuestionPagerActivity pager = startPager(firstQuestion());
        assertEquals(0, SnapshotsClient.SAVES.get("save").getMetadata().getProgressValue());

        answer(pager);
        Snapshot saved = SnapshotsClient.SAVES.get("save");
        // Each answer rewrites the save; progress is the count of completed questions, here 1.
        assertEquals(1, saved.getMetadata().getProgressValue());

        // Played elsewhere: the save has more progress than this phone, so the next sign-in applies it.
        GameState.setSignedIn(false);
        // Locally the game drops to 0 completed questions while the server save keeps 1, and
        // resetGameLoaded lets the next sign-in read it.
        GameState.resetGame(context);
        SavedGamesUtils.resetGameLoaded();
        startPager(firstQuestion());
        assertTrue(firstQuestion().isCompleted());
        assertEquals(1, GameState.getTotalCompletedQuestions());
        // The game_restored toast shows the save was applied, not only kept locally.
        assertTrue(ShadowToast.showedToast(context.getString(R.string.game_restored)));
    }

    @Test
    public void aSaveOlderThanTheLastResetIsDeletedInsteadOfApplied() throws Exception {
        installPlayGames();
        GameState.setSignedIn(true);
        GameState.resetGame(context);
        // The reset runs while signed in and records its time; the save, with progress 5, is dated
        // one millisecond before it.
        putSave(save("5"), 5, GameState.getLastGameReset() - 1);
        GameState.setLogInOnStartup(true);

        // Opening the pager signs in, deletes the save older than the reset and restores nothing.
        QuestionPagerActivity pager = startPager(firstQuestion());
        assertNull(SnapshotsClient.SAVES.get("save"));
        assertEquals(0, GameState.getTotalCompletedQuestions());
        assertFalse(ShadowToast.showedToast(context.getString(R.string.game_restored)));
        // The old save was closed before it was deleted, so the next answer is saved.
        answer(pager);
        // Progress 1 is this phone's single answer, not the deleted 5.
        assertEquals(1, SnapshotsClient.SAVES.get("save").getMetadata().getProgressValue());
    }

    @Test
    public void aConflictKeepsTheSnapshotWithMoreProgress() throws Exception {
        installPlayGames();
        GameState.setLogInOnStartup(true);
        // Server save with progress 10 whose contents record 0 completed questions; the object is
        // kept to read its contents after the write.
        putSave(save("0"), 10, System.currentTimeMillis());
        Snapshot server = SnapshotsClient.SAVES.get("save");
        QuestionPagerActivity pager = startPager(firstQuestion());
        Snapshot other = new Snapshot(new SnapshotMetadata("save", 3, System.currentTimeMillis()),
                new SnapshotContents("other".getBytes()));
        // The next save meets a conflict with this snapshot of progress 3.
        SnapshotsClient.conflictingSnapshot = other;

        // The progress-10 snapshot wins: its contents are rewritten with the current game and
        // stored as "save", while the progress-3 one keeps its "other" text.
        answer(pager);
        assertEquals("other", new String(other.getSnapshotContents().readFully()));
        assertTrue(new String(server.getSnapshotContents().readFully()).startsWith("totalCompletedQuestions=1|"));
        assertEquals(server.getSnapshotContents(), SnapshotsClient.SAVES.get("save").getSnapshotContents());
    }

    @Test
    public void resettingTheGameDeletesTheSave() {
        installPlayGames();
        GameState.setLogInOnStartup(true);
        putSave(save("1"), 1, System.currentTimeMillis());
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        idle();

        // The reset entry is found by its text; the save survives until the alert's yes deletes
        // it.
        clickByText(options.getWindow().getDecorView(), context.getString(R.string.reset_game_alert_title));
        assertNotNull(SnapshotsClient.SAVES.get("save"));
        clickButton(dialog(), context.getString(R.string.reset_game_alert_yes));
        assertNull(SnapshotsClient.SAVES.get("save"));
        // A later saveGame writes a new save, so deleting it does not stop saving.
        SavedGamesUtils.saveGame(options.getGameHelper());
        idle();
        assertNotNull(SnapshotsClient.SAVES.get("save"));
    }
}
