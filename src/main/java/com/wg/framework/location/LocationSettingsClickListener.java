/*
 * Dialog button listener that opens the location source settings screen. It casts the handler's
 * context to Activity, so a non-Activity context throws ClassCastException on click.
 */
package com.wg.framework.location;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public class LocationSettingsClickListener implements DialogInterface.OnClickListener {
	public final ChangeLocationHandler handler;

	public LocationSettingsClickListener(ChangeLocationHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int paramInt) {
		Intent localIntent = new Intent(
				android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		((Activity) ChangeLocationHandler.getContext(handler)).startActivity(localIntent);

	}

}
