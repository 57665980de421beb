package com.wg.framework.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animation that flips (rotate in y axis) a View.
 */
public class FlipAnimation extends Animation
{
	public final float fromDegrees;
	public final float toDegrees;
	public final float centerX;
	public final float centerY;
	public Camera camera;

	/**
	 * Create flip(rotate in y axis) animation with the given rotation angles.
	 * 
	 * @param fromDegrees
	 *            Rotation at the start of the animation
	 * @param toDegrees
	 *            Rotation at the end of the animation
	 * @param centerX
	 * @param centerY
	 */
	public FlipAnimation(final float fromDegrees, final float toDegrees, final float centerX,
	        final float centerY)
	{
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;

	}

	/**
	 * Interpolation callback method which helps in y axis flipping of a view.
	 * 
	 * @param interpolatedTime
	 * @param transformation
	 */
	@Override
	public void applyTransformation(final float interpolatedTime, final Transformation transformation)
	{
		// Linear in interpolatedTime. For example, from 0 to 90 degrees at 0.5 gives 45 degrees.
		final float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Matrix matrix = transformation.getMatrix();

		// save and restore keep each frame's rotation from accumulating on the shared camera.
		camera.save();

		camera.rotateY(degrees);

		camera.getMatrix(matrix);
		camera.restore();

		// Moves the pivot to the center: shift the center to the origin, rotate, then shift back.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);

	}

	/**
	 * initialize callback method; creates the camera used for the flip
	 * 
	 * @param width
	 * @param height
	 * @param parentWidth
	 * @param parentHeight
	 */
	@Override
	public void initialize(final int width, final int height, final int parentWidth, final int parentHeight)
	{
		super.initialize(width, height, parentWidth, parentHeight);
		// The camera exists only after initialize. The animation framework calls initialize before
		// any applyTransformation.
		camera = new Camera();
	}
}
