/*
 * Dialog button listener that does nothing beyond the dialog's default dismissal; the handler is
 * ignored.
 */
package com.wg.framework.location;

import android.content.DialogInterface;

public class NoOpClickListener implements DialogInterface.OnClickListener {
	public NoOpClickListener(ChangeLocationHandler handler) {
	}

	@Override
	public void onClick(DialogInterface dialog, int paramInt) {
	}

}
