package com.velrizo.timeglass.quizbase;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrizo.timeglass.quizbase.ads.AdFactory;
import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.ads.AdWrapper;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.messages.Dialogs;
import com.velrizo.timeglass.quizbase.messages.toasts.Message;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;
import com.velrizo.timeglass.quizbase.utils.vibrations.VibrationUtils;

import java.util.Collection;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base class for the options screen. It extends
 * {@link com.velrizo.timeglass.quizbase.BaseGameActivity} and handles
 * the settings toggles and the option buttons.
 */
public abstract class BaseOptionsActivity extends BaseGameActivity {

	/**
	 * Assigned in onCreate; the style updaters assume onCreate has already run.
	 */
	private Button soundsToggleButton;
	private Button vibrationsToggleButton;
	private Button fullscreenToggleButton;

	/**
	 * Empty until onCreate loads ads, so the lifecycle calls can iterate it safely.
	 */
	private Collection<AdWrapper> adViews = Collections.emptyList();

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalyticsUtils.trackStartActivity(this);
		Utils.updateFullscreen(getWindow());
	}

	@Override
	public void onStop() {
		GoogleAnalyticsUtils.trackStopActivity(this);
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		AdUtils.updateAdViewsState(adViews, AdWrapper::onResume);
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
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventReceived(Message message) {
		// Unlike the main menu, the options screen has no counters, so messages only show a toast.
		ToastUtils.showMessage(this, message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameState.verifyGameInit(this);
		// The layout must be set before any findViewById below.
		setContentView(R.layout.activity_options);

		// Update the text in the header:
		TextView headerText = findViewById(R.id.header_text);
		headerText.setText(getString(R.string.options_title));

		// Update buttons states:
		vibrationsToggleButton = findViewById(R.id.vibrations_toggle_button);
		// Each toggle button starts out drawn from the stored GameState value.
		updateVibrationsButtonStyle(GameState.isVibrationsOn());

		soundsToggleButton = findViewById(R.id.sounds_toggle_button);
		updateSoundsButtonStyle(GameState.isSoundsOn());

		fullscreenToggleButton = findViewById(R.id.fullscreen_toggle_button);
		updateFullscreenButtonStyle(GameState.isFullscreen());

		adViews = AdFactory.loadAds(this);
	}

	@SuppressWarnings("UnusedParameters")
	public void doBackButton(View view) {
		Sounds.playButton();
		finish();
	}

	@SuppressWarnings("UnusedParameters")
	public void doToggleVibrations(View v) {
		// The button is drawn from the returned new state rather than by reading the state again.
		boolean vibrationsOn = VibrationUtils.toggleVibrations();
		updateVibrationsButtonStyle(vibrationsOn);
	}

	/**
	 * Determine the correct text to display on the vibration button as
	 * well as the correct image, depending on the current state of the
	 * button.
	 *
	 * @param isVibrationOn The state if the vibrations flag.
	 */
	private void updateVibrationsButtonStyle(boolean isVibrationOn) {
		if (isVibrationOn) {
			vibrationsToggleButton.setText(getString(R.string.vibrations_on_button));
			// The icon goes in the left drawable slot; 0 leaves the other three slots empty.
			vibrationsToggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_vibrate_on, 0, 0, 0);
		} else {
			vibrationsToggleButton.setText(getString(R.string.vibrations_off_button));
			vibrationsToggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_vibrate_off, 0, 0, 0);
		}
	}

	/**
	 * Toggle from On to Off and vice versa for the sounds/music option.
	 *
	 * @param v The view (ignored).
	 */
	@SuppressWarnings("UnusedParameters")
	public void doToggleSounds(View v) {
		boolean soundsOn = Sounds.toggleSounds();
		updateSoundsButtonStyle(soundsOn);
	}

	/**
	 * Determine the relevant text to write on the sounds/music button as well
	 * as the relevant image, according to the state of the button.
	 *
	 * @param isSoundsOn The state if the sound-effects and music flag.
	 */
	private void updateSoundsButtonStyle(boolean isSoundsOn) {
		if (isSoundsOn) {
			soundsToggleButton.setText(getString(R.string.sounds_on_button));
			soundsToggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sound_on, 0, 0, 0);
		} else {
			soundsToggleButton.setText(getString(R.string.sounds_off_button));
			soundsToggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sound_off, 0, 0, 0);
		}
	}

	/**
	 * Toggle from On to Off and vice versa for the fullscreen option.
	 *
	 * @param v The view (ignored).
	 */
	@SuppressWarnings("UnusedParameters")
	public void doToggleFullscreen(View v) {
		// Toggle Fullscreen value:
		boolean isFullscreen = !GameState.isFullscreen();

		// Utils.updateFullscreen receives only the window, so the new value is stored before it
		// runs.
		GameState.setFullscreen(isFullscreen);
		updateFullscreenButtonStyle(isFullscreen);
		Utils.updateFullscreen(getWindow());
		Sounds.playButton();
	}

	/**
	 * Determine the relevant text to write on the fullscreen button as well
	 * as the relevant image, according to the state of the button.
	 *
	 * @param isFullscreen The state if the fullscreen flag.
	 */
	private void updateFullscreenButtonStyle(boolean isFullscreen) {
		if (isFullscreen) {
			fullscreenToggleButton.setText(getString(R.string.fullscreen_on_button));
			fullscreenToggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fullscreen_on, 0, 0, 0);
		} else {
			fullscreenToggleButton.setText(getString(R.string.fullscreen_off_button));
			fullscreenToggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fullscreen_off, 0, 0, 0);
		}
	}

	/**
	 * Show the instructions of how to play the game.
	 *
	 * @param view Helper parameter (ignored).
	 */
	@SuppressWarnings("UnusedParameters")
	public void doInstructions(View view) {
		Dialogs.showInstructionsDialog(this);
	}

	/**
	 * Show the about dialog.
	 *
	 * @param view The view.
	 */
	@SuppressWarnings("UnusedParameters")
	public void doShowAbout(View view) {
		Dialogs.showShowAboutDialog(this);
	}

	/**
	 * Open the app page in the market, for the user to rate it.
	 *
	 * @param view The view.
	 */
	@SuppressWarnings("UnusedParameters")
	public void doRateThisApp(View view) {
		// The rate-me action is finished, and the sound played, only when opening the market
		// succeeds.
		if (Dialogs.goToMarketToRate(this)) {
			Sounds.playButton();
			GameState.finishRateMeAction();
		}
	}

	/**
	 * Allow the user to reset the game.
	 *
	 * @param view Ignored.
	 */
	@SuppressWarnings("UnusedParameters")
	public void doResetGame(View view) {
		// doAfterResetGame is the hook that runs after a reset.
		Dialogs.showResetGameDialog(this);
	}

	/**
	 * Called after the game has been reset.
	 * This default implementation does nothing, but may be overridden
	 * for doing some post-reset maintenance.
	 */
	public void doAfterResetGame(){

	}

	@Override
	public void reloadAds() {
		// This screen has banner ads only, so there is no rewarded ad to resume here.
		adViews = AdFactory.loadAds(this);
	}
}
