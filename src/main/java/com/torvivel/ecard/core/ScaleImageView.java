package com.torvivel.ecard.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows the drawable's aspect ratio at the width it is given.
 */
public class ScaleImageView extends ImageView {

	public ScaleImageView(Context p_context) {
		super(p_context);
	}

	public ScaleImageView(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs);
	}

	public ScaleImageView(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}

	@Override
	protected void onMeasure(int p_widthMeasureSpec, int p_heightMeasureSpec) {
		Drawable drawable = getDrawable();
		int width = MeasureSpec.getSize(p_widthMeasureSpec);
		// Without a drawable or a known width there is no ratio to keep.
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 || width == 0) {
			super.onMeasure(p_widthMeasureSpec, p_heightMeasureSpec);
			return;
		}
		int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
		setMeasuredDimension(width, height);
	}
}
