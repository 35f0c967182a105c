/*
 * Runs the app's screens with the ad networks switched on or off by the static loadFails flags,
 * checking which banner, interstitial or rewarded video is used, what the user sees, and which
 * events reach FirebaseAnalytics and FirebaseCrashlytics. Each test starts with both networks
 * loading and no recorded events. A main menu is built before ads are expected, since it starts
 * the consent flow. Events are matched by the ITEM_NAME parameter against EventName text, and
 * GameState is reset inside the helpers wherever a test needs a new game.
 */
package com.velrizo.timeglass.quizbase.ads;

import static com.velrizo.timeglass.quizbase.TestPlay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velrizo.timeglass.logoquiz.MainMenuActivity;
import com.velrizo.timeglass.logoquiz.QuestionPagerActivity;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.messages.consent.UMPConsentHelper;
import com.velrizo.timeglass.quizbase.utils.Constants;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Banners, interstitials, rewarded videos, more games and analytics, through the app's screens on
 * the ad stand-ins (MobileAds.loadFails / AudienceNetworkAds.loadFails switch the networks off).
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The flags and the event list are static, so each test turns both networks back on and
        // empties the events; otherwise it would inherit the previous test's failures.
        MobileAds.loadFails = false;
        AudienceNetworkAds.loadFails = false;
        FirebaseAnalytics.getInstance(app).events.clear();
        // Preferences are new for each test: no consent is stored until a main menu asks for it.
        UMPConsentHelper.init(app);
    }

    /** The main menu starts the consent flow; the stand-in's form consents. */
    private MainMenuActivity mainMenu() {
        return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    private QuestionPagerActivity pager() {
        // Opens level 0, question 0, the same page that answerInPager answers.
        Intent intent = new Intent(app, QuestionPagerActivity.class).putExtra("levelId", 0).putExtra("questionId", 0);
        return Robolectric.buildActivity(QuestionPagerActivity.class, intent).setup().get();
    }

    private boolean tracked(EventName eventName) {
        // True when any event logged since the last clear carries the name's text as ITEM_NAME,
        // including events from earlier steps of the same test.
        for (Bundle event : FirebaseAnalytics.getInstance(app).events) {
            if (eventName.getText().equals(event.getString(FirebaseAnalytics.Param.ITEM_NAME))) {
                return true;
            }
        }
        return false;
    }

    private static Button watchButton() {
        // Expects the latest dialog to be a SweetAlertDialog holding a watch-video button; any
        // other dialog type fails with a ClassCastException.
        return ((SweetAlertDialog) dialog()).findViewById(R.id.watch_video_button);
    }

    @Test
    public void bannerIsAdMobThenFacebookThenFallbackAndFollowsTheScreen() {
        // Kept as a controller, not just the activity, so the test can drive pause, resume and
        // destroy and see the banner follow each one.
        ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        FrameLayout container = menu.get().findViewById(R.id.ad_view_container);
        // With both networks working, the container's first child is the AdMob view.
        com.google.android.gms.ads.AdView adMob = (com.google.android.gms.ads.AdView) container.getChildAt(0);
        assertEquals(View.VISIBLE, adMob.getVisibility());
        assertTrue(tracked(EventName.ADMOB_BANNER_LOADED));
        menu.pause();
        assertTrue(adMob.paused);
        menu.resume();
        assertFalse(adMob.paused);
        menu.pause().stop().destroy();
        assertTrue(adMob.destroyed);

        // Second pass: AdMob fails, so the container holds only the Facebook view and
        // banner_tgw_view stays gone.
        MobileAds.loadFails = true;
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        container = menu.get().findViewById(R.id.ad_view_container);
        com.facebook.ads.AdView facebook = (com.facebook.ads.AdView) container.getChildAt(0);
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, menu.get().findViewById(R.id.banner_tgw_view).getVisibility());
        menu.pause().stop().destroy();
        assertTrue(facebook.destroyed);

        // Third pass: both networks fail, so banner_tgw_view shows instead and the Facebook error
        // is logged.
        AudienceNetworkAds.loadFails = true;
        Activity both = mainMenu();
        assertEquals(View.VISIBLE, both.findViewById(R.id.banner_tgw_view).getVisibility());
        assertTrue(tracked(EventName.FB_BANNER_ERROR));
    }

    /** A fresh game in which the pager's first question is answered after answers - 1 in other levels. */
    private void answerInPager(int answers) {
        // Resets first, so completions from earlier calls do not add to the total asserted at the
        // end.
        GameState.resetGame(app);
        QuestionPagerActivity pager = pager();
        int others = answers - 1;
        // Marks answers - 1 questions outside level 0 as completed; for example, with 5, four
        // others are marked and the page's answer makes the fifth.
        for (QuizQuestion question : GameState.getAllGameQuestions()) {
            if (others > 0 && !GameState.getLevel(0).getQuestions().contains(question)) {
                GameState.markQuestionCompleted(pager, question, true);
                others--;
            }
        }
        // Answers through the page's fragment, so its own after-answer handling runs, not only
        // GameState's bookkeeping.
        questionFragment(pager, 0).onCorrectAnswer(false);
        idle();
        assertEquals(answers, GameState.getTotalCompletedQuestions());
    }

    @Test
    public void interstitialAfterEveryNAnswersAdMobFirstThenFacebook() {
        // Builds the main menu first, so consent is stored before the pager's answer is expected
        // to show an ad.
        mainMenu();
        answerInPager(Constants.SHOW_INTERSTITIAL_AFTER_QUESTIONS);
        assertTrue(tracked(EventName.ADMOB_INTERSTITIAL));
        assertFalse(tracked(EventName.FB_INTERSTITIAL));

        // With AdMob failing, the same count shows the Facebook interstitial instead.
        MobileAds.loadFails = true;
        answerInPager(Constants.SHOW_INTERSTITIAL_AFTER_QUESTIONS);
        assertTrue(tracked(EventName.FB_INTERSTITIAL));

        FirebaseAnalytics.getInstance(app).events.clear();
        // One answer short of the count shows no interstitial.
        answerInPager(Constants.SHOW_INTERSTITIAL_AFTER_QUESTIONS - 1);
        assertFalse(tracked(EventName.FB_INTERSTITIAL));
        // The rate-me dialog, when due, goes first: no interstitial then.
        answerInPager(Constants.SHOW_RATE_ME_AFTER_QUESTIONS);
        // An interstitial is tracked exactly when the rate-me dialog is not due.
        assertEquals(!GameState.showRateMeDialog(), tracked(EventName.FB_INTERSTITIAL));
    }

    @Test
    public void rewardedVideoFromMainMenuHintsDialogGivesHints() {
        MainMenuActivity menu = mainMenu();
        // The reward is checked against this starting count, so the test does not depend on how
        // many hints a new game holds.
        int hints = GameState.getHintsAvailable();
        menu.findViewById(R.id.top_menu_hints).performClick();
        idle();
        Button watch = watchButton();
        assertTrue(watch.isEnabled());
        assertEquals(menu.getString(R.string.hints_dialog_watch_video_text, Constants.VIDEO_REWARD_HINTS), watch.getText().toString());

        watch.performClick();
        idle();
        assertEquals(hints + Constants.VIDEO_REWARD_HINTS, GameState.getHintsAvailable());
        assertEquals(String.valueOf(GameState.getHintsAvailable()), ((TextView) menu.findViewById(R.id.top_menu_hints)).getText().toString());
        assertTrue(tracked(EventName.REWARDED_VIDEO_MAIN_MENU));
        // The hints-awarded toast is checked only after the looper is advanced 300 ms; idle alone
        // runs just the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(menu.getString(R.string.hints_awarded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notEnoughHintsDialogOffersVideoLoadingThenFacebookThenFailed() {
        // Before consent no video loads: the pager's hints dialog keeps its button loading.
        QuestionPagerActivity pager = pager();
        pager.findViewById(R.id.hints_left_counter).performClick();
        idle();
        assertFalse(watchButton().isEnabled());
        assertEquals(pager.getString(R.string.hints_dialog_video_loading_text), watchButton().getText().toString());

        // Consent is now given through the main menu, the game is reset and AdMob is made to fail,
        // so the video must come from Facebook.
        mainMenu();
        GameState.resetGame(app);
        MobileAds.loadFails = true;
        pager = pager();
        // Spends every hint, so the solve button opens the not-enough-hints dialog with its watch
        // button.
        GameState.useHints(GameState.getHintsAvailable());
        pager.findViewById(R.id.hint_answer_button).performClick();
        idle();
        assertTrue(watchButton().isEnabled());
        watchButton().performClick();
        idle();
        // After spending everything, the count is exactly the reward: 0 + VIDEO_REWARD_HINTS.
        assertEquals(Constants.VIDEO_REWARD_HINTS, GameState.getHintsAvailable());
        assertEquals(String.valueOf(Constants.VIDEO_REWARD_HINTS), ((TextView) pager.findViewById(R.id.hints_left_counter)).getText().toString());
        assertTrue(tracked(EventName.REWARDED_VIDEO_OUT_OF_HINTS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(pager.getString(R.string.hints_awarded), ShadowToast.getTextOfLatestToast());

        // With both networks failing, the button ends disabled with the failed text.
        AudienceNetworkAds.loadFails = true;
        pager = pager();
        GameState.useHints(GameState.getHintsAvailable());
        pager.findViewById(R.id.hint_answer_button).performClick();
        idle();
        assertFalse(watchButton().isEnabled());
        assertEquals(pager.getString(R.string.hints_dialog_video_failed_text), watchButton().getText().toString());
    }

    @Test
    public void moreGamesOpensPublisherStorePageOrSaysTheStoreFailed() {
        MainMenuActivity menu = mainMenu();
        // Each call pops one intent, so the empty loop drains everything the menu started and the
        // next pop is the store's.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the menu started on its own
        }
        menu.findViewById(R.id.more_games_button).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(menu.getString(R.string.appstore_more_games_url), store.getDataString());
        assertTrue(tracked(EventName.MORE_GAMES));

        // Makes starting an intent with no matching activity throw; the menu must then start
        // nothing and show the market_error toast.
        shadowOf(app).checkActivities(true);
        menu.findViewById(R.id.more_games_button).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(menu.getString(R.string.market_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void analyticsEventsAndBugReportsReachTheStandInsAndNeverThrow() {
        mainMenu();
        GoogleAnalyticsUtils.trackEvent(EventName.RATE, "Open market");
        // The last recorded event: RATE is logged under the event key Appstore, and the variant
        // joins the event's text and the label with a colon and a space.
        Bundle event = FirebaseAnalytics.getInstance(app).events.get(FirebaseAnalytics.getInstance(app).events.size() - 1);
        assertEquals("Appstore", event.getString("event"));
        assertEquals("Rate: Open market", event.getString(FirebaseAnalytics.Param.ITEM_VARIANT));

        RuntimeException error = new RuntimeException("boom");
        GoogleAnalyticsUtils.trackBug("Error on %s", "menu", error);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // trackBug formats the message with its argument and appends the exception's toString, so
        // Error on %s with menu and a RuntimeException boom gives the checked prefix; startsWith
        // allows anything after it.
        assertTrue(crashlytics.logs.get(crashlytics.logs.size() - 1).startsWith("Error on menu: java.lang.RuntimeException: boom"));
        assertSame(error, crashlytics.exceptions.get(crashlytics.exceptions.size() - 1));

        // Broken reports are dropped, not thrown.
        GoogleAnalyticsUtils.trackBug("%d hints", "not a number");
        GoogleAnalyticsUtils.trackEvent(null);
    }
}
