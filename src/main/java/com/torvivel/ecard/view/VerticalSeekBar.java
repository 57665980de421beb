package com.torvivel.ecard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar drawn and dragged vertically, with its maximum at the top.
 */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context p_context) {
		super(p_context);
	}

	public VerticalSeekBar(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs);
	}

	public VerticalSeekBar(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}

	@Override
	protected void onSizeChanged(int p_width, int p_height, int p_oldWidth, int p_oldHeight) {
		// The horizontal bar is laid out along the view's height.
		super.onSizeChanged(p_height, p_width, p_oldHeight, p_oldWidth);
	}

	@Override
	protected synchronized void onMeasure(int p_widthMeasureSpec, int p_heightMeasureSpec) {
		super.onMeasure(p_heightMeasureSpec, p_widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas p_canvas) {
		p_canvas.rotate(-90);
		p_canvas.translate(-getHeight(), 0);
		super.onDraw(p_canvas);
	}

	@Override
	public synchronized void setProgress(int p_progress) {
		super.setProgress(p_progress);
		// Places the thumb again for the new progress.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent p_event) {
		if (!isEnabled()) {
			return false;
		}
		switch (p_event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			setProgress(getMax() - (int) (getMax() * p_event.getY() / getHeight()));
			break;
		}
		return true;
	}
}
