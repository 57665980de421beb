/*
 * A numeric text field that shows a clear icon at its right end while it holds non-blank text.
 * setup, run by every constructor, forces decimal number input, loads and sizes a default icon,
 * and attaches a touch listener that clears the text when the icon is tapped. It also attaches a
 * text watcher that calls updateClearIcon on each change.
 */
package com.wg.framework.customcontrols;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * This Java file provide a class which has customized edittext .
 */
public class CustomEdittext extends EditText {

	public Drawable clearDrawable;

	public CustomEdittext(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}

	public CustomEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public CustomEdittext(Context context) {
		super(context);
		setup();
	}

	public static Drawable getClearDrawable(CustomEdittext editText) {
		return editText.clearDrawable;
	}

	public void updateClearIcon() {
		// Text made only of whitespace counts as empty, so the icon hides. The left, top and
		// bottom drawables are passed back unchanged.
		if (this.getText().toString().trim().length() > 0)
			setCompoundDrawables(this.getCompoundDrawables()[0],
					this.getCompoundDrawables()[1], clearDrawable,
					this.getCompoundDrawables()[3]);
		else
			setCompoundDrawables(this.getCompoundDrawables()[0],
					this.getCompoundDrawables()[1], null,
					this.getCompoundDrawables()[3]);
	}

	public void setDrawable(int resId) {
		clearDrawable = this.getResources().getDrawable(resId);
	}

	public void setup() {
		setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// The constructors run this before setDrawable can be called, so the platform's cross is
		// the icon until one is set.
		if (clearDrawable == null)
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// setCompoundDrawables expects drawables that already have bounds, so the icon is sized to
		// its intrinsic width and height before first use.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());
		updateClearIcon();

		setOnTouchListener(new ClearButtonTouchListener(this));
		addTextChangedListener(new ClearButtonTextWatcher(this));
	}

}
