package com.torvivel.ecard.multitouchlistener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch handler of the items on the card: one finger drags, two fingers scale and rotate, a tap
 * calls onClick and a long press calls onLongClick.
 */
public class MultiTouchListener implements View.OnTouchListener {

	private static final float MIN_SCALE = 0.2f;
	private static final float MAX_SCALE = 10f;

	private final ClickLongClickListener m_listener;
	private View m_view;
	// Finger positions are taken in the parent's coordinates, which the item's own moves do not change.
	private final float[] m_point = new float[2];
	private float m_downX, m_downY, m_lastX, m_lastY;
	private float m_startDistance, m_startAngle, m_startScale, m_startRotation;
	private boolean m_isMoved, m_isLongPressed, m_isPinchStartNeeded;

	private final Runnable m_longPressRunnable = new Runnable() {
		@Override
		public void run() {
			m_isLongPressed = true;
			m_listener.onLongClick(m_view);
		}
	};

	public MultiTouchListener(ClickLongClickListener p_listener) {
		m_listener = p_listener;
	}

	@Override
	public boolean onTouch(View p_view, MotionEvent p_event) {
		m_view = p_view;
		switch (p_event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			toParent(p_view, p_event, 0);
			m_downX = m_lastX = m_point[0];
			m_downY = m_lastY = m_point[1];
			m_isMoved = false;
			m_isLongPressed = false;
			p_view.postDelayed(m_longPressRunnable, ViewConfiguration.getLongPressTimeout());
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger makes this a pinch, never a tap or a long press.
			m_isMoved = true;
			p_view.removeCallbacks(m_longPressRunnable);
			m_isPinchStartNeeded = true;
			break;

		case MotionEvent.ACTION_MOVE:
			if (p_event.getPointerCount() >= 2) {
				// The pinch is measured from the first two fingers as they were when it (re)started.
				if (m_isPinchStartNeeded) {
					m_isPinchStartNeeded = false;
					m_startDistance = distance(p_view, p_event);
					m_startAngle = angle(p_view, p_event);
					m_startScale = p_view.getScaleX();
					m_startRotation = p_view.getRotation();
				}
				if (m_startDistance > 0) {
					float scale = m_startScale * distance(p_view, p_event) / m_startDistance;
					scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
					p_view.setScaleX(scale);
					p_view.setScaleY(scale);
				}
				p_view.setRotation(m_startRotation + angle(p_view, p_event) - m_startAngle);
			} else {
				toParent(p_view, p_event, 0);
				if (!m_isMoved && Math.hypot(m_point[0] - m_downX, m_point[1] - m_downY)
						> ViewConfiguration.get(p_view.getContext()).getScaledTouchSlop()) {
					m_isMoved = true;
					p_view.removeCallbacks(m_longPressRunnable);
				}
				if (m_isMoved) {
					p_view.setTranslationX(p_view.getTranslationX() + m_point[0] - m_lastX);
					p_view.setTranslationY(p_view.getTranslationY() + m_point[1] - m_lastY);
					m_lastX = m_point[0];
					m_lastY = m_point[1];
				}
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays carries on the drag from where it is, so the item does not jump.
			toParent(p_view, p_event, p_event.getActionIndex() == 0 ? 1 : 0);
			m_lastX = m_point[0];
			m_lastY = m_point[1];
			m_isPinchStartNeeded = true;
			break;

		case MotionEvent.ACTION_UP:
			p_view.removeCallbacks(m_longPressRunnable);
			if (!m_isMoved && !m_isLongPressed) {
				m_listener.onClick(p_view);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			p_view.removeCallbacks(m_longPressRunnable);
			break;
		}
		return true;
	}

	/**
	 * Puts the position of the given pointer, in the parent's coordinates, into m_point.
	 */
	private void toParent(View p_view, MotionEvent p_event, int p_pointerIndex) {
		m_point[0] = p_event.getX(p_pointerIndex);
		m_point[1] = p_event.getY(p_pointerIndex);
		p_view.getMatrix().mapPoints(m_point);
		m_point[0] += p_view.getLeft();
		m_point[1] += p_view.getTop();
	}

	private float distance(View p_view, MotionEvent p_event) {
		toParent(p_view, p_event, 0);
		float x = m_point[0], y = m_point[1];
		toParent(p_view, p_event, 1);
		return (float) Math.hypot(m_point[0] - x, m_point[1] - y);
	}

	private float angle(View p_view, MotionEvent p_event) {
		toParent(p_view, p_event, 0);
		float x = m_point[0], y = m_point[1];
		toParent(p_view, p_event, 1);
		return (float) Math.toDegrees(Math.atan2(m_point[1] - y, m_point[0] - x));
	}
}
