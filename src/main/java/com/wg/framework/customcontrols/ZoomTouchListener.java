/*
 * Drives pan, pinch zoom, double-tap zoom and drag velocity for a TouchImageView by writing
 * directly into that view's public fields (matrix, savedMatrix, saveScale, mode, last, start,
 * velocity and others) and calling its static helpers. Each event first goes to the view's
 * ScaleGestureDetector when one exists; then the matrix values are refreshed and the action
 * decides the change. The manual pinch path runs only when that detector is null. After every
 * action the matrix is applied, the view is invalidated and false is returned.
 */
package com.wg.framework.customcontrols;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnTouchListener;

import java.util.Timer;
import java.util.TimerTask;

public class ZoomTouchListener implements OnTouchListener {

	public final TouchImageView imageView;

	public ZoomTouchListener(TouchImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent rawEvent) {
		// Coordinates and the action are read through the wrapper, while the raw event goes to the
		// detector and to the pointer-count check.
		WrapMotionEvent event = WrapMotionEvent.wrap(rawEvent);

		if (TouchImageView.getScaleDetector(imageView) != null)
			((ScaleGestureDetector) TouchImageView.getScaleDetector(imageView)).onTouchEvent(rawEvent);
		TouchImageView.updateMatrixValues(imageView);
		PointF curr = new PointF(event.getX(), event.getY());

		// mode: 0 = none, 1 = drag, 2 = zoom
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Inertia stays off while a finger is down or moving and is re-enabled only at
			// ACTION_UP.
			imageView.allowInertia = false;
			imageView.savedMatrix.set(imageView.matrix);
			imageView.last.set(event.getX(), event.getY());
			imageView.start.set(imageView.last);
			imageView.mode = 1;
			break;

		case MotionEvent.ACTION_MOVE:

			imageView.allowInertia = false;
			if (imageView.mode == 1) {
				float deltaX = curr.x - imageView.last.x;
				float deltaY = curr.y - imageView.last.y;
				// Velocity is the distance moved divided by the milliseconds since the previous
				// move, scaled by 0.9. For example, 20 px in 10 ms gives 2 × 0.9 = 1.8 px/ms. The
				// time check skips a zero interval, which would otherwise divide by zero.
				long elapseTime = System.currentTimeMillis();
				float movedDistance = (float) TouchImageView.distanceBetween(imageView, curr,
						imageView.last);
				if (elapseTime > imageView.lastDragTime)
					imageView.velocity = movedDistance / (elapseTime - imageView.lastDragTime) * 0.9F;
				imageView.lastDragTime = elapseTime;

				// last is advanced after translating, so the next delta is measured from this move
				// and not from the press point.
				TouchImageView.checkAndSetTranslate(imageView, deltaX, deltaY);
				imageView.lastDelta.set(deltaX, deltaY);
				imageView.last.set(curr.x, curr.y);
			} else if (TouchImageView.getScaleDetector(imageView) == null
					&& imageView.mode == 2) {

				float newDist = TouchImageView
						.spacing(imageView, event);
				if (rawEvent.getPointerCount() >= 2) {
					// ignore changes of the finger distance outside 10..50 pixels
					if (10 > Math.abs(imageView.oldDist - newDist)
							|| Math.abs(imageView.oldDist - newDist) > 50)
						break;

					// The factor is the ratio of new to old finger spacing. For example, spacing
					// going from 200 to 230 px gives 1.15. oldDist is updated so each step is
					// incremental.
					float mScaleFactor = (newDist / imageView.oldDist);
					imageView.oldDist = newDist;

					float origScale = imageView.saveScale;
					imageView.saveScale *= mScaleFactor;

					// When the clamp applies, the factor is recomputed so the matrix and saveScale
					// agree. With saveScale 2.8, maxScale 3 and factor 1.15, saveScale becomes 3
					// and the factor becomes 3 / 2.8 ≈ 1.07.
					if (imageView.saveScale > imageView.maxScale) {
						imageView.saveScale = imageView.maxScale;
						mScaleFactor = imageView.maxScale / origScale;
					} else if (imageView.saveScale < imageView.minScale) {
						imageView.saveScale = imageView.minScale;
						mScaleFactor = imageView.minScale / origScale;
					}

					TouchImageView.calculateBounds(imageView);
					// If the scaled image fits the view in width or height, it scales about the
					// view centre and is re-centred when shrinking. Otherwise it scales about the
					// finger midpoint.
					if (imageView.origWidth * imageView.saveScale <= imageView.viewWidth
							|| imageView.origHeight * imageView.saveScale <= imageView.viewHeight) {
						imageView.matrix.postScale(
								mScaleFactor,
								mScaleFactor,
								imageView.viewWidth / 2,
								imageView.viewHeight / 2);
						if (mScaleFactor < 1) {
							TouchImageView.updateMatrixValues(imageView);

							if (mScaleFactor < 1) {
								TouchImageView
										.centerImage(imageView);
							}
						}
					} else {
						PointF mid = TouchImageView.midPoint(
								imageView, event);
						imageView.matrix.postScale(mScaleFactor, mScaleFactor,
								mid.x, mid.y);

						TouchImageView.updateMatrixValues(imageView);

						// After shrinking, the translation is pulled back so that transX stays
						// within [-right, 0] and transY within [-bottom, 0].
						if (mScaleFactor < 1) {
							if (imageView.transX < -imageView.right) {
								imageView.matrix
										.postTranslate(
												-(imageView.transX + imageView.right),
												0);
							} else if (imageView.transX > 0) {
								imageView.matrix.postTranslate(-imageView.transX, 0);
							}
							if (imageView.transY < -imageView.bottom) {
								imageView.matrix
										.postTranslate(
												0,
												-(imageView.transY + imageView.bottom));
							} else if (imageView.transY > 0) {
								imageView.matrix.postTranslate(0, -imageView.transY);
							}
						}
					}
					TouchImageView.afterScale(imageView);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			imageView.allowInertia = true;
			imageView.mode = 0;
			int xDiff = (int) Math.abs(event.getX() - imageView.start.x);
			int yDiff = (int) Math.abs(event.getY() - imageView.start.y);
			// a tap: the finger moved less than 10 pixels
			if (xDiff < 10 && yDiff < 10) {
				long currentTime = System.currentTimeMillis();
				long lastClickTime = imageView.lastPressTime;
				// second tap within 600 ms toggles between min and max zoom
				if ((currentTime - lastClickTime) <= 600L) {
					// The task scheduled by the first tap is cancelled, so it does not run after
					// the double tap.
					if (TouchImageView.getTimer(imageView) != null) {
						TouchImageView.getTimer(imageView).cancel();
					}
					// A scale of exactly 1 counts as unzoomed and jumps to maxScale about the tap
					// point. Any other scale returns to minScale about the view centre. The factor
					// is target over current; for example, a maxScale of 3 reached from 1 gives 3.
					if (imageView.saveScale == 1) {
						float mScaleFactor = (float) ((imageView.maxScale) / imageView.saveScale);
						imageView.matrix.postScale(mScaleFactor, mScaleFactor,
								imageView.start.x, imageView.start.y);
						imageView.saveScale = imageView.maxScale;
					} else {
						float mScaleFactor = (float) ((imageView.minScale) / imageView.saveScale);
						imageView.matrix.postScale(mScaleFactor, mScaleFactor,
								imageView.viewWidth / 2, imageView.viewHeight / 2);
						imageView.saveScale = imageView.minScale;
					}
					TouchImageView.calculateBounds(imageView);
					TouchImageView.checkAndSetTranslate(imageView, 0, 0);
					// Resetting to 0 means a third quick tap starts a new pair instead of toggling
					// again.
					imageView.lastPressTime = 0;

				} else {

					// A first tap records its time and schedules HandlerTimerTask 300 ms later,
					// replacing any timer still pending.
					imageView.lastPressTime = currentTime;
					if (TouchImageView.getTimer(imageView) != null) {
						TouchImageView.getTimer(imageView).cancel();
					}
					TouchImageView.setTimer(imageView, new Timer());
					TimerTask Timthis = new HandlerTimerTask(imageView);
					TouchImageView.getTimer(imageView).schedule(
							Timthis,
							300L);
				}

				if (imageView.saveScale == imageView.minScale)
					TouchImageView.centerImage(imageView);

			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Setting mode 0 rather than drag means the remaining finger does not pan until a new
			// ACTION_DOWN.
			imageView.mode = 0;
			imageView.velocity = 0;
			imageView.savedMatrix.set(imageView.matrix);
			imageView.oldDist = TouchImageView.spacing(imageView, event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			imageView.oldDist = TouchImageView.spacing(imageView, event);

			// A second finger within 10 px of the first does not enter zoom mode.
			if (imageView.oldDist > 10.0F) {
				imageView.savedMatrix.set(imageView.matrix);
				TouchImageView.setMidPoint(imageView, imageView.mid,
						event);
				imageView.mode = 2;

			}
			break;
		}

		imageView.setImageMatrix(imageView.matrix);
		imageView.invalidate();
		// Returning false reports the event as not consumed.
		return false;
	}

}
