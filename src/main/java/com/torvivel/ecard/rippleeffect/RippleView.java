package com.torvivel.ecard.rippleeffect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Container that wraps a button of the editor panels; used as a plain RelativeLayout.
 */
public class RippleView extends RelativeLayout {

	public RippleView(Context p_context) {
		super(p_context);
	}

	public RippleView(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs);
	}

	public RippleView(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}
}
