package com.torvivel.ecard.utils;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ViewAnimator;

import com.wg.framework.view.FlipAnimation;

/**
 * Flips a ViewAnimator around its vertical axis to its next child.
 */
public class AnimationFactory {

	/** Duration of each half of the flip, in milliseconds. */
	private static final int HALF_FLIP_DURATION = 200;

	public enum FlipDirection {
		LEFT_RIGHT, RIGHT_LEFT
	}

	/**
	 * Turns the current child edge-on, then turns the next child in from the other edge.
	 */
	public static void flipTransition(ViewAnimator p_viewAnimator, FlipDirection p_direction) {
		float degrees = p_direction == FlipDirection.LEFT_RIGHT ? 90 : -90;
		float centerX = p_viewAnimator.getWidth() / 2f;
		float centerY = p_viewAnimator.getHeight() / 2f;

		Animation outAnimation = new FlipAnimation(0, degrees, centerX, centerY);
		outAnimation.setDuration(HALF_FLIP_DURATION);
		outAnimation.setInterpolator(new AccelerateInterpolator());

		Animation inAnimation = new FlipAnimation(-degrees, 0, centerX, centerY);
		inAnimation.setDuration(HALF_FLIP_DURATION);
		// The incoming child starts turning when the outgoing one is edge-on.
		inAnimation.setStartOffset(HALF_FLIP_DURATION);
		inAnimation.setInterpolator(new DecelerateInterpolator());

		p_viewAnimator.setOutAnimation(outAnimation);
		p_viewAnimator.setInAnimation(inAnimation);
		p_viewAnimator.showNext();
	}
}
