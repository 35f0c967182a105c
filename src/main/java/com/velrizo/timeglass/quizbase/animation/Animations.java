/*
 * Builds preconfigured view animations that all last DEFAULT_ANIMATION_MS: a repeating upward bob,
 * a pop that shrinks from 150% and redraws a view when it ends, a fade in, a fade out and an alpha
 * hold that changes nothing. Each factory call returns a new Animation, so several views can run
 * them at the same time without sharing state. DefaultAnimationListener supplies empty callbacks,
 * so a listener overrides only the events it needs.
 */
package com.velrizo.timeglass.quizbase.animation;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.utils.Constants;

public class Animations
{
	/**
	 * Shared by every factory here, so changing it retimes all of them together.
	 */
	public static final long DEFAULT_ANIMATION_MS = 500;

	public static Animation pointDownAnimation()
	{
		// A negative Y delta moves the view upward; on a 1600 px tall screen it moves 20 px.
		Animation anim = new TranslateAnimation(0, 0, 0, -Constants.SCREEN_HEIGHT / 80);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setDuration(DEFAULT_ANIMATION_MS);
		anim.setStartOffset(0);
		// RESTART snaps back to the start of each cycle, and INFINITE means the animation never
		// ends by itself, so the caller has to cancel or clear it.
		anim.setRepeatMode(Animation.RESTART);
		anim.setRepeatCount(Animation.INFINITE);
		return anim;
	}

	public static Animation hintEarnedAnimation(final View refreshView)
	{
		// Scales from 1.5 down to 1 on both axes, pivoting on the view's centre (0.5 of its own
		// size).
		Animation anim = new ScaleAnimation(1.5f, 1, 1.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setDuration(DEFAULT_ANIMATION_MS);
		anim.setStartOffset(0);
		anim.setRepeatCount(0);

		anim.setAnimationListener(new DefaultAnimationListener()
		{
			@Override
			public void onAnimationEnd(Animation animation)
			{
				// refreshView is optional; with null the animation still runs but nothing is
				// redrawn.
				if (refreshView != null)
				{
					Logger.log("Refreshing view");
					refreshView.invalidate();
				}
			}
		});

		return anim;
	}

	public static Animation fadeInAnimation()
	{
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(DEFAULT_ANIMATION_MS);
		return anim;
	}

	public static Animation fadeOutAnimation()
	{
		Animation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setDuration(DEFAULT_ANIMATION_MS);
		return anim;
	}

	public static Animation emptyAnimation()
	{
		// Alpha 1 to 1 shows no change but still takes the full duration, so it can serve as a
		// timed wait whose listener callbacks still fire.
		Animation anim = new AlphaAnimation(1.0f, 1.0f);
		anim.setDuration(DEFAULT_ANIMATION_MS);
		return anim;
	}

	// --------------------------------------------
	// ANIMATION LISTENER SUPPORT CLASS
	// --------------------------------------------

	public static class DefaultAnimationListener implements Animation.AnimationListener
	{
		@Override
		public void onAnimationEnd(Animation animation)
		{
		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{
		}

		@Override
		public void onAnimationStart(Animation animation)
		{
		}

	}

}
