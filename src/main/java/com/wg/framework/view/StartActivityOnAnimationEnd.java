package com.wg.framework.view;

import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;

/**
 * Animation listener class. It starts the specified activity at the end of animation.
 */
public final class StartActivityOnAnimationEnd implements Animation.AnimationListener
{
	/**
	 * Holds the intent and its context until the animation finishes.
	 */
	public final Intent intent;
	public final Context context;

	/**
	 * Store the intent and its context.
	 * 
	 * @param intent
	 * @param context
	 */
	public StartActivityOnAnimationEnd(final Intent intent, final Context context)
	{
		this.intent = intent;
		this.context = context;
	}

	/**
	 * OnAnimationEnd callback method. it starts the specified activity when animation is finished.
	 * 
	 * @param animation
	 */
	@Override
	public void onAnimationEnd(final Animation animation)
	{
		// Suppresses the default window transition so the flip is the only visible transition.
		// This modifies the caller's intent object.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}

	/**
	 * OnAnimationStart callback method.
	 * 
	 * @param animation
	 */
	@Override
	public void onAnimationStart(final Animation animation)
	{
	}

	/**
	 * onAnimationRepeat callback method..
	 * 
	 * @param animation
	 */
	@Override
	public void onAnimationRepeat(final Animation animation)
	{
	}

}
