/*
 * Pinch-zoom listener that updates the zoom state and transform matrix held by a TouchImageView.
 * onScaleBegin switches the view into its zoom mode, and onScale then handles each gesture step.
 * Each step clamps its factor and keeps the accumulated saveScale within minScale and maxScale. It
 * then recomputes the right and bottom pan limits and scales the matrix, pulling the translation
 * back inside those limits when zooming out.
 */
package com.wg.framework.customcontrols;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	
	public final TouchImageView view;
	
	public ScaleListener(final TouchImageView view) {
		this.view = view;
	}
	
	@Override 
	public boolean onScaleBegin(ScaleGestureDetector detector) { 
		// 2 is the zoom mode
		view.mode = 2;
		return true; 
	}
	
	@Override 
	public boolean onScale(ScaleGestureDetector detector) { 
		
		// Each gesture step changes the scale by at most 5 percent: a raw factor of 1.2 becomes
		// 1.05, and 0.5 becomes 0.95.
		float mScaleFactor = (float)Math.min(Math.max(.95f, detector.getScaleFactor()), 1.05);
		float origScale = view.saveScale;
		view.saveScale *= mScaleFactor;
		if (view.saveScale > view.maxScale) { 
			view.saveScale = view.maxScale; 
			// The step is shrunk so saveScale lands exactly on the limit; for example, origScale
			// 2.9, maxScale 3 and factor 1.05 give 3.045, so the step becomes 3 / 2.9, about
			// 1.034.
			mScaleFactor = view.maxScale / origScale;
		} else if (view.saveScale < view.minScale) { 
			view.saveScale = view.minScale; 
			mScaleFactor = view.minScale / origScale;
		} 
		
		// These are how far the scaled content may be translated past the view's edges; the
		// redundant margins are scaled along with the zoom.
		view.right = view.viewWidth * view.saveScale - view.viewWidth
				- (2 * view.redundantXSpace * view.saveScale);
		view.bottom = view.viewHeight * view.saveScale - view.viewHeight
				- (2 * view.redundantYSpace * view.saveScale);
		// While the scaled image still fits inside the view in either dimension, zoom about the
		// view centre rather than the fingers, and only re-clamp the axis that overflows.
		if (view.origWidth * view.saveScale <= view.viewWidth
				|| view.origHeight * view.saveScale <= view.viewHeight)
			{
			view.matrix.postScale(mScaleFactor, mScaleFactor,
					view.viewWidth / 2, view.viewHeight / 2);
			if (mScaleFactor < 1) { 
				view.matrix.getValues(view.matrixValues); 
				
				float x = view.matrixValues[Matrix.MTRANS_X]; 
				float y = view.matrixValues[Matrix.MTRANS_Y]; 
				if (mScaleFactor < 1) {
					if (Math.round(view.origWidth * view.saveScale) < view.viewWidth) { 
						if (y < -view.bottom)
							view.matrix.postTranslate(0, -(y + view.bottom)); 
						else if (y > 0)
							view.matrix.postTranslate(0, -y);
					} else { 
						if (x < -view.right)
							view.matrix.postTranslate(-(x + view.right), 0); 
						else if (x > 0)
							view.matrix.postTranslate(-x, 0);
					}
				}
			} 
		} else {
			// The image exceeds the view both ways, so zoom about the gesture focus, then, when
			// shrinking, pull translation back into the range -right..0 and -bottom..0.
			view.matrix.postScale(mScaleFactor, mScaleFactor,
					detector.getFocusX(), detector.getFocusY()); 
			view.matrix.getValues(view.matrixValues);
			 
			float x = view.matrixValues[Matrix.MTRANS_X];
			float y = view.matrixValues[Matrix.MTRANS_Y];
			if (mScaleFactor < 1) {
				if (x < -view.right)
					view.matrix.postTranslate(-(x + view.right), 0);
				else if (x > 0)
					view.matrix.postTranslate(-x, 0);
				if (y < -view.bottom)
					view.matrix.postTranslate(0, -(y + view.bottom));
				else if (y > 0)
					view.matrix.postTranslate(0, -y);
			}
		} 
		return true; 
	} 
}
