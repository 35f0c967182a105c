/*
 * Base class for a quiz app's main menu, with subclasses supplying the levels, options and
 * achievement-update hooks. onCreate inflates the menu, loads banner ads, sets up or hides the
 * game-services buttons and swaps in demo texts. Each onResume rebuilds the play buttons, hint and
 * score counters and sign-in buttons from GameState. The achievements and leaderboard buttons
 * store a pending SignInAction and start sign-in, and onSignInSucceeded performs that action and
 * clears it. Event-bus messages are shown as toasts and can ask for the screen to be refreshed.
 */
package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrizo.timeglass.quizbase.ads.AdFactory;
import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.ads.AdWrapper;
import com.velrizo.timeglass.quizbase.ads.RewardedAdContainer;
import com.velrizo.timeglass.quizbase.ads.RewardedVideoActivity;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGamesUtils;
import com.velrizo.timeglass.quizbase.messages.Dialogs;
import com.velrizo.timeglass.quizbase.messages.toasts.Message;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastType;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Fonts;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;
import com.velrizo.timeglass.quizbase.view.CustomButtonSpan;

import java.util.Collection;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMainMenuActivity extends BaseGameActivity implements View.OnClickListener, RewardedVideoActivity {

	/**
	 * Set by doShowAchievements or doShowLeaderboard just before sign-in starts, and cleared only
	 * at the end of onSignInSucceeded; a failed sign-in leaves it pending.
	 */
	private SignInAction requiredAction = SignInAction.NOTHING;
	/**
	 * Loaded once in onCreate and applied only to the caption of the unlocked expert button.
	 */
	private Typeface extremeFont;
	/**
	 * Starts empty and is replaced in onCreate and reloadAds; the pause, resume and destroy
	 * callbacks forward to whatever collection is current.
	 */
	private Collection<AdWrapper> adViews = Collections.emptyList();

	/**
	 * By default the expert game opens the same levels screen as the main game; subclasses
	 * override this to use a separate one.
	 */
	protected Class<? extends BaseLevelsListActivity> getExpertLevelsListActivityClass() {
		return getLevelsListActivityClass();
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalyticsUtils.trackStartActivity(this);
		Utils.updateFullscreen(getWindow());
		// Sets the sign-in and sign-out buttons from the stored signed-in flag before the screen
		// is shown.
		toggleSignInButtons();
	}

	@Override
	public void onStop() {
		GoogleAnalyticsUtils.trackStopActivity(this);
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// GameState is read again on every resume, so progress made on the levels screens shows as
		// soon as the user returns here.
		refreshScreen();
		AdUtils.updateAdViewsState(adViews, AdWrapper::onResume);
		RewardedAdContainer.onResume(this);
	}

	private void refreshScreen() {
		updateMainGameButton();
		// When expert play is switched off, neither expert button is touched and both keep the
		// visibility set in the layout.
		if (Constants.EXPERT_ENABLED) {
			// Show either the enabled or the locked expert button:
			Button expertGameEnableButton = findViewById(R.id.play_expert_button);
			Button expertGameDisableButton = findViewById(R.id.play_expert_button_disabled);
			// Exactly one of the two expert buttons is visible: the playable one or the locked one
			// that shows how much progress is still needed.
			if (GameState.isExpertUnlocked()) {
				// Expert game is enabled
				expertGameEnableButton.setVisibility(View.VISIBLE);
				expertGameDisableButton.setVisibility(View.GONE);
				updateExpertGameEnabledButton();
			} else {
				// Expert game is disabled
				expertGameEnableButton.setVisibility(View.GONE);
				expertGameDisableButton.setVisibility(View.VISIBLE);
				updateExpertGameDisabledButton();
			}
		}
		updateHintsCounter();
		updateScoreCounter();
		toggleSignInButtons();
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventReceived(Message message) {
		ToastUtils.showMessage(this, message);
		// Only messages that ask for it trigger the full rebuild; other messages just show the
		// toast.
		if (message.requiresRefresh()) {
			refreshScreen();
		}
	}

	private void updateScoreCounter() {
		TextView totalScoreText = findViewById(R.id.top_menu_score);
		totalScoreText.setText(String.valueOf(GameState.getTotalScore()));
	}

	private void updateHintsCounter() {
		int hintsAvailable = GameState.getHintsAvailable();
		// The threshold is inclusive: 10 hints shows the low-count colour, while 11 shows the
		// normal top-menu colour.
		int hintsTextColor = (hintsAvailable <= 10) ?
				ContextCompat.getColor(this, R.color.low_hints_count_color) :
				ContextCompat.getColor(this, R.color.top_menu_text_color);
		TextView hintsCounter = findViewById(R.id.top_menu_hints);
		hintsCounter.setText(String.valueOf(hintsAvailable));
		hintsCounter.setTextColor(hintsTextColor);
	}

	@Override
	public void onPause() {
		AdUtils.updateAdViewsState(adViews, AdWrapper::onPause);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		AdUtils.updateAdViewsState(adViews, AdWrapper::onDestroy);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameState.verifyGameInit(this);
		extremeFont = Fonts.getExtremeFont(this);
		// An inflation failure is reported to analytics and then rethrown, so the activity still
		// stops instead of running without its views.
		try {
			setContentView(R.layout.activity_menu);
		} catch (Exception e) {
			GoogleAnalyticsUtils.trackBug("error on BaseMainMenuActivity.onCreate", e);
			throw new RuntimeException("BaseMainMenuActivity.onCreate exception", e);
		}

		// Replaces the empty default list, so later lifecycle calls reach the loaded ad wrappers.
		adViews = AdFactory.loadAds(this);

		// Show or hide Sign in button for Google Play games:
		if (Constants.HAS_GAME_SERVICES) {
			// Only these two buttons route through onClick here; without game services all six
			// related views are hidden below.
			findViewById(R.id.sign_in_button).setOnClickListener(this);
			findViewById(R.id.sign_out_button).setOnClickListener(this);
		} else {
			findViewById(R.id.achievements_img).setVisibility(View.GONE);
			findViewById(R.id.achievements_button).setVisibility(View.GONE);
			findViewById(R.id.leaderboard_img).setVisibility(View.GONE);
			findViewById(R.id.leaderboard_button).setVisibility(View.GONE);
			findViewById(R.id.sign_in_button).setVisibility(View.GONE);
			findViewById(R.id.sign_out_button).setVisibility(View.GONE);
		}

		// The demo build changes the info line and turns the more-games button into a full-version
		// prompt; doGetMoreGames makes the same check.
		if(Utils.isDemo(this)){
			TextView text = findViewById(R.id.menu_info_text);
			text.setText(R.string.demo_version);

			TextView moreGamesText = findViewById(R.id.more_games_button);
			moreGamesText.setText(R.string.full_version_button);

		}
		RewardedAdContainer.initRewardedAd(this);
	}

	private void updateMainGameButton() {
		String captionText = getString(R.string.play_button);
		// The info line is formatted with completed questions, total questions, completed levels
		// and level count, in that order. For example, 12, 40, 3 and 10 fill the four placeholders
		// of play_button_info.
		String infoText = getString(
				R.string.play_button_info,
				GameState.getCompletedQuestions(),
				GameState.getCurrentGameQuestionsCount(),
				GameState.getCompletedLevels(),
				GameState.getCurrentGameLevels().size()
		);
		updatePlayButton(R.id.play_button, captionText, infoText, null);
	}

	private void updateExpertGameEnabledButton() {
		String captionText = getString(R.string.play_expert_button);
		String infoText = getString(
				R.string.play_button_info,
				GameState.getExpertCompletedQuestions(),
				GameState.getExpertGameQuestionsCount(),
				GameState.getExpertCompletedLevels(),
				GameState.getExpertGameLevels().size()
		);
		updatePlayButton(R.id.play_expert_button, captionText, infoText, extremeFont);
	}

	private void updateExpertGameDisabledButton() {
		String captionText = getString(R.string.play_expert_button);
		// For example, if five completed levels were required and two are done, this gives 3, and
		// 3 also picks the plural form of the text.
		int progressToUnlockExtremeGame = getProgressToUnlockExtreme();
		String infoText = getResources().getQuantityString(
				R.plurals.unlock_expert_button, progressToUnlockExtremeGame, progressToUnlockExtremeGame);
		updatePlayButton(R.id.play_expert_button_disabled, captionText, infoText, null);
	}

	/**
	 * Protected so subclasses can change the unlock rule. The result is not clamped, so completing
	 * more levels than required gives zero or less.
	 */
	protected int getProgressToUnlockExtreme() {
		return Constants.EXPERT_NEED_PROGRESS_TO_UNLOCK - GameState.getCompletedLevels();
	}

	/**
	 * The caption gets CustomButtonSpan with the given typeface, and the newline plus info text is
	 * drawn at half size. For example, caption "Play" with info "3/10" gives "Play\n3/10":
	 * characters 0 to 4 hold the caption and 4 to 9 hold the small info line.
	 */
	private void updatePlayButton(int buttonId, String captionText, String infoText, Typeface typeface) {
		String buttonText = captionText + '\n' + infoText;
		Spannable spannableText = new SpannableString(buttonText);
		int spanLength = captionText.length();
		spannableText.setSpan(new CustomButtonSpan(typeface, 1.0f), 0, spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableText.setSpan(new RelativeSizeSpan(0.5f), spanLength, buttonText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		Button playButton = findViewById(buttonId);
		playButton.setText(spannableText);
	}

	@SuppressWarnings("UnusedParameters")
	public void doPlay(View v) {
		// Start main game levels activity
		Intent intent = new Intent(this, getLevelsListActivityClass());
		Sounds.playButton();
		startActivity(intent);
	}

	@SuppressWarnings("UnusedParameters")
	public void doPlayExpert(View v) {
		// Start expert levels activity
		Intent intent = new Intent(this, getExpertLevelsListActivityClass());
		Sounds.playButton();
		startActivity(intent);
	}

	@SuppressWarnings("UnusedParameters")
	public void doOptions(View view) {
		Intent intent = new Intent(this, getOptionsActivityClass());
		Sounds.playButton();
		startActivity(intent);
	}

	@SuppressWarnings("UnusedParameters")
	public void doGetMoreGames(View view) {
		// In the demo build the install prompt is shown without the button sound.
		if (Utils.isDemo(this)) {
			Utils.showInstallPrompt(this);
		}else {
			Sounds.playButton();
			Dialogs.doGetMoreGames(this);
		}
	}

	@Override
	public void onSignInSucceeded() {
		super.onSignInSucceeded();
		// Both flags are stored before toggleSignInButtons runs, so the buttons reflect the new
		// signed-in state.
		GameState.setLogInOnStartup(true);
		GameState.setSignedIn(true);
		// Update the signin buttons visibility:
		toggleSignInButtons();
		// Open the screen the user asked for before signing in:
		try {
			// If the achievements update or the requested screen throws, the error is logged and a
			// toast is shown, but the pending action is still cleared below.
			updateAchievementsProgress();

			// NOTHING, as after a plain sign-in button press, matches no case, so no screen opens.
			switch (requiredAction) {
				case HI_SCORE:
					gameHelper.showOnlineResults();
					break;
				case ACHIEVEMENTS:
					gameHelper.showAchievements();
					break;
			}
		} catch (Exception e) {
			GoogleAnalyticsUtils.trackBug("Exception in onSignInSucceeded", e);
			ToastUtils.toast(this, R.string.google_play_login_failed, ToastType.ERROR);
		}
		// Kept outside the try so every successful sign-in consumes the pending action exactly
		// once.
		requiredAction = SignInAction.NOTHING;
	}

	protected abstract void updateAchievementsProgress();

	@Override
	public void onSignInFailed() {
		super.onSignInFailed();
		toggleSignInButtons();
	}

	/**
	 * Shows or hides the "Sign in" and "Sign out" buttons on the main menu.
	 */
	private void toggleSignInButtons() {
		// Without game services nothing is changed, and both buttons stay hidden as set in
		// onCreate.
		if (Constants.HAS_GAME_SERVICES) {
			boolean isUserLoggedIn = GameState.isSignedIn();
			Logger.log("setting google play buttons to " + isUserLoggedIn);
			View signInButton = findViewById(R.id.sign_in_button);
			if (signInButton != null) {
				if (isUserLoggedIn) {
					signInButton.setVisibility(View.GONE);
				} else {
					signInButton.setVisibility(View.VISIBLE);
				}
			}

			View signOutButton = findViewById(R.id.sign_out_button);
			if (signOutButton != null) {
				if (isUserLoggedIn) {
					signOutButton.setVisibility(View.VISIBLE);
				} else {
					signOutButton.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// When the Google Play check fails, neither sign-in nor sign-out starts.
		if (Dialogs.checkGooglePlay(this)) {
			if (view.getId() == R.id.sign_in_button) {
				// start the asynchronous sign in flow
				beginUserInitiatedSignIn();
			} else if (view.getId() == R.id.sign_out_button) {
				// sign out.
				doSignOut(view);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// The result is passed on to gameHelper after the base handling, so the game-services flow
		// can finish its sign-in.
		gameHelper.onActivityResult(requestCode, responseCode, intent);
	}

	/**
	 * Allows the user to Log out from Google Play.
	 *
	 * @param ignored Ignored input.
	 */
	@SuppressWarnings("UnusedParameters")
	public void doSignOut(View ignored) {
		// All of these steps run only when the user confirms in the dialog. The signed-in flag is
		// cleared before toggling, so the sign-in button shows again, and the loaded saved game is
		// reset.
		Dialogs.showSignOutDialog(this, sweetAlertDialog -> {
			signOut();
			GameState.setSignedIn(false);
			toggleSignInButtons();
			GameState.setLogInOnStartup(false);
			SavedGamesUtils.resetGameLoaded();
			Logger.log("signed out");
			sweetAlertDialog.dismissWithAnimation();
		});
	}

	/**
	 * Show the relevant statistics.
	 *
	 * @param view Ignored input.
	 */
	@SuppressWarnings("UnusedParameters")
	public void doShowStats(View view) {
		Dialogs.showStatsDialog(this);
	}

	/**
	 * Show the hints dialog, from which the user can start a rewarded video.
	 *
	 * @param view Ignored value.
	 */
	@SuppressWarnings("UnusedParameters")
	public void doGetHintsDialog(View view) {
		Dialogs.showHintsDialog(this, EventName.REWARDED_VIDEO_MAIN_MENU);
	}

	/**
	 * Allow the user to view online achievements.
	 *
	 * @param view Ignored input.
	 */
	@SuppressWarnings("UnusedParameters")
	public void doShowAchievements(View view) {
		Sounds.playButton();
		if (Dialogs.checkGooglePlay(this)) {
			// Must be set before sign-in begins, because onSignInSucceeded reads it when sign-in
			// completes.
			requiredAction = SignInAction.ACHIEVEMENTS;
			beginUserInitiatedSignIn();
		}
	}

	/**
	 * Allow the user to view online leaderboard.
	 *
	 * @param view Ignored input.
	 */
	@SuppressWarnings("UnusedParameters")
	public void doShowLeaderboard(View view) {
		Sounds.playButton();
		if (Dialogs.checkGooglePlay(this)) {
			requiredAction = SignInAction.HI_SCORE;
			beginUserInitiatedSignIn();
		}
	}

	/**
	 * Update the new amount of hints in the main screen.
	 */
	@Override
	public void updateHintsCountOnReward() {
		// Only the hint counter is refreshed after a reward; score and play buttons wait for the
		// next resume.
		updateHintsCounter();
	}

	@Override
	public void reloadAds() {
		// Replaces the banner collection and resumes the rewarded ad container, matching what
		// onResume does.
		adViews = AdFactory.loadAds(this);
		RewardedAdContainer.onResume(this);
	}

	@Override
	public Activity getActivity() {
		// Gives the rewarded-video code the activity it runs in, which is this menu itself.
		return this;
	}

	protected abstract Class<? extends BaseLevelsListActivity> getLevelsListActivityClass();

	protected abstract Class<? extends BaseOptionsActivity> getOptionsActivityClass();

	/**
	 * Simple sign-in actions enumeration.
	 * Denotes what to do after the sign-in is complete.
	 */
	private enum SignInAction {
		/**
		 * NOTHING is the resting state, both initially and after each successful sign-in.
		 */
		NOTHING, HI_SCORE, ACHIEVEMENTS
	}
}
