package com.wg.framework.view;

import android.content.DialogInterface;

/**
 * The dialog click listener class does nothing when the button is clicked.
 */
public final class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
	/**
	 * OnClick callback method. It performs no operation
	 * 
	 * @param dialog
	 * @param which
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
	}
}
