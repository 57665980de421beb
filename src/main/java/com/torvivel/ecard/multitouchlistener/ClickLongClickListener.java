package com.torvivel.ecard.multitouchlistener;

import android.view.View;

/**
 * Tap and long-press callbacks of MultiTouchListener.
 */
public interface ClickLongClickListener {
	void onClick(View view);

	void onLongClick(View view);
}
