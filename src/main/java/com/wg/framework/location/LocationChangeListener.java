/*
 * Receives location callbacks for a ChangeLocationHandler. Each non-null fix is copied into the
 * handler's latitude and longitude, while provider enable, disable and status changes are only
 * logged under the handler's tag.
 */
package com.wg.framework.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import com.wg.framework.log.CustomLogHandler;

public class LocationChangeListener implements LocationListener {
	public final ChangeLocationHandler handler;

	public LocationChangeListener(ChangeLocationHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onLocationChanged(Location location) {
		// A null fix is skipped, which leaves the previous coordinates in place.
		if (location != null) {
			handler.setCurrentLatitude(location.getLatitude());
			handler.setCurrentLongitude(location.getLongitude());
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		CustomLogHandler.printDebuglog(ChangeLocationHandler.getTag(),
				" onProviderDisabled(String provider) " + provider);
	}

	@Override
	public void onProviderEnabled(String p_provider) {
		CustomLogHandler.printDebuglog(ChangeLocationHandler.getTag(),
				" onProviderEnabled(String p_provider) " + p_provider);

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Logging goes through CustomLogHandler, which prints only when LogConstants.debug is
		// true; any status code other than the three named ones falls to default and is not
		// logged.
		switch (status) {
		case LocationProvider.OUT_OF_SERVICE:
			CustomLogHandler.printDebuglog(ChangeLocationHandler.getTag(),
					provider + " out of service");
			break;

		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			CustomLogHandler.printDebuglog(ChangeLocationHandler.getTag(),
					provider + " temporarily unavailable");
			break;

		case LocationProvider.AVAILABLE:
			CustomLogHandler.printDebuglog(ChangeLocationHandler.getTag(),
					provider + " available again");
			break;

		default:
			break;
		}
	}

}
