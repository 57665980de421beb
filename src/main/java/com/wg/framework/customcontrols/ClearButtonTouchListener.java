package com.wg.framework.customcontrols;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * This Java File provide a class which handles touches on the cross icon of
 * the edit text and clears the text.
 */

public class ClearButtonTouchListener implements OnTouchListener {

	public final CustomEdittext editText;

	public ClearButtonTouchListener(CustomEdittext editText) {
		this.editText = editText;
	}

	/**
	 * Clears the text when the finger lifts right of width - right padding - icon width. For
	 * example, 400 - 10 - 40 puts the edge at x > 350. It returns false so the field still handles
	 * focus and the cursor.
	 */
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (editText.getCompoundDrawables()[2] == null) {
			return false;
		} else if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
			return false;
		} else if (motionEvent.getX() > editText.getWidth()
				- editText.getPaddingRight()
				- CustomEdittext.getClearDrawable(editText).getIntrinsicWidth()) {
			editText.setText("");
			editText.updateClearIcon();
		}
		return false;
	}

}
