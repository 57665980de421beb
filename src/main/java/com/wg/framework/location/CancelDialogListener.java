/*
 * Dialog button listener that cancels the dialog it belongs to; the GPSUtils argument is ignored.
 */
package com.wg.framework.location;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {
	 public CancelDialogListener(GPSUtils utils) {
	}

	@Override
	public void onClick(DialogInterface dialog, int paramInt) {
		dialog.cancel();

	}

}
