/*
 * RelativeLayout that tracks soft keyboard visibility with the same rules as the LinearLayout
 * variant. A measure pass offering less height than the current height marks it shown. A pre-IME
 * Back key marks it hidden. Each change calls visibilityListener once, so the listener must be set
 * first. A keyboard hidden without Back stays flagged until setKeyboardShown(false) is called.
 */
package com.wg.framework.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class SoftKeyboardHandledRelativeLayout extends RelativeLayout {
	public SoftKeyboardVisibilityChangeListener visibilityListener;

	public boolean keyboardShown;

    public SoftKeyboardHandledRelativeLayout(Context context) {
		super(context);
	}

    public SoftKeyboardHandledRelativeLayout(Context context,
                                             AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SoftKeyboardHandledRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
	public boolean dispatchKeyEventPreIme (KeyEvent event) {
		// Handled before the IME so the Back press that closes the keyboard is seen; super still
		// dispatches it normally.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && keyboardShown) {
			keyboardShown = false;
			visibilityListener.onSoftKeyboardHide();
		}
		return super.dispatchKeyEventPreIme(event);
	}

	public boolean isKeyboardShown() {
		return keyboardShown;
	}

	@Override 
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int proposedHeight = MeasureSpec.getSize(heightMeasureSpec);
		final int actualHeight = getHeight();
		// Example: getHeight() 1000 with 600 offered sets the flag; the first layout, where
		// getHeight() is 0, never triggers. Any shrink of the view is treated as the keyboard.
		if (actualHeight > proposedHeight && !keyboardShown) {
			keyboardShown = true;
			visibilityListener.onSoftKeyboardShow();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Resets or sets the flag without calling the listener.
	 */
	public void setKeyboardShown(boolean keyboardShown) {
		this.keyboardShown = keyboardShown;
	}

	public void setOnSoftKeyboardVisibilityChangeListener(SoftKeyboardVisibilityChangeListener list) {
		visibilityListener = list;
	}

	public interface SoftKeyboardVisibilityChangeListener {
		void onSoftKeyboardShow();

		void onSoftKeyboardHide();
	}
}
