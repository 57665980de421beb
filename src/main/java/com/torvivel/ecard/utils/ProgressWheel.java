package com.torvivel.ecard.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spinner drawn as a turning arc; it spins from creation until stopSpinning is called.
 */
public class ProgressWheel extends View {

	private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF m_bounds = new RectF();
	private boolean m_isSpinning = true;
	private int m_angle = 0;

	public ProgressWheel(Context p_context) {
		this(p_context, null);
	}

	public ProgressWheel(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs);
		m_paint.setColor(Color.GRAY);
		m_paint.setStyle(Paint.Style.STROKE);
		m_paint.setStrokeWidth(6);
	}

	/**
	 * Stops the arc turning and clears it.
	 */
	public void stopSpinning() {
		m_isSpinning = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas p_canvas) {
		super.onDraw(p_canvas);
		if (!m_isSpinning)
			return;
		float inset = m_paint.getStrokeWidth();
		m_bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		p_canvas.drawArc(m_bounds, m_angle, 90, false, m_paint);
		m_angle = (m_angle + 10) % 360;
		postInvalidateDelayed(16);
	}
}
