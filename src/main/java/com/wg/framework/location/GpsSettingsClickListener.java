/*
 * Dialog button listener that opens the system location source settings screen, starting it from
 * the context held by the GPSUtils instance passed in.
 */
package com.wg.framework.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class GpsSettingsClickListener implements DialogInterface.OnClickListener {
	 public final GPSUtils utils;

	 public GpsSettingsClickListener(GPSUtils utils) {
		  this.utils = utils;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		Intent intent = new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		GPSUtils.getContext(utils).startActivity(intent);

	}

}
