/*
 * Keeps a CustomEdittext's clear icon in step with its content: on each text change it asks the
 * field to show or hide the icon. The before and after callbacks do nothing.
 */
package com.wg.framework.customcontrols;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * This Java File provide a class which has customized text watcher.
 */

public class ClearButtonTextWatcher implements TextWatcher {
	public final CustomEdittext editText;

	public ClearButtonTextWatcher(CustomEdittext editText) {
		this.editText = editText;
	}

	public void beforeTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		editText.updateClearIcon();
	}

	public void afterTextChanged(Editable s) {

	}

}
