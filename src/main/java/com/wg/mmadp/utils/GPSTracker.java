/*
 * Reads the device position from Android's LocationManager. getLocation checks whether the GPS and
 * network providers are enabled, registers the tracker for updates from each enabled one and takes
 * that provider's last known fix, keeping a GPS fix over a network fix. The constructor runs
 * getLocation once, and the stored location is set only inside getLocation. Callers end with
 * stopUsingGPS to drop the update registrations. showSettingsAlert offers a dialog whose Settings
 * button opens the system location settings.
 */
package com.wg.mmadp.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

public final class GPSTracker implements LocationListener {

	private final Context context;

	public boolean isGPSEnabled = false;
	boolean isNetworkEnabled = false;
	/**
	 * Becomes true once either provider is enabled, even if no fix was found, and is never reset
	 * to false.
	 */
	boolean locationAvailable = false;
	Location location;
	double latitude;
	double longitude;
	protected LocationManager locationManager;

	/** Gives the dialog listeners access to the tracker's context. */
	public static Context getContext(GPSTracker tracker) {
		return tracker.context;
	}

	public GPSTracker(Context context) {
		this.context = context;
		getLocation();
	}

	/**
	 * Exceptions, such as a SecurityException without location permission, are caught and printed,
	 * and the current value of location, possibly null, is returned.
	 */
	public Location getLocation() {
		try {
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			isGPSEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			Log.v("isGPSEnabled", "=" + isGPSEnabled);
			isNetworkEnabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			Log.v("isNetworkEnabled", "=" + isNetworkEnabled);
			// With both providers off nothing is read and location keeps its previous value, null
			// on the first call.
			if (!isGPSEnabled && !isNetworkEnabled) {
			} else {
				this.locationAvailable = true;
				if (isNetworkEnabled) {
					location = null;
					// Asks for updates at most every 1 ms and every 1 m of movement, delivered to
					// this listener.
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, 1, 1, this);
					Log.d("Network", "Network");
					if (locationManager != null) {
						location = locationManager
								.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						if (location != null) {
							latitude = location.getLatitude();
							longitude = location.getLongitude();
						}
					}
				}
				if (isGPSEnabled) {
					// Keeps the network fix so it can stand in when GPS has no last known
					// location: with a network fix and no GPS fix, the network fix is used.
					Location networkLocation = location;
					location = null;
					if (location == null) {
						locationManager.requestLocationUpdates(
								LocationManager.GPS_PROVIDER, 1, 1, this);
						Log.d("GPS Enabled", "GPS Enabled");
						if (locationManager != null) {
							location = locationManager
									.getLastKnownLocation(LocationManager.GPS_PROVIDER);
							if (location == null) {
								location = networkLocation;
							}
							if (location != null) {
								latitude = location.getLatitude();
								longitude = location.getLongitude();
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return location;
	}

	public void stopUsingGPS() {
		if (locationManager != null) {
			locationManager.removeUpdates(GPSTracker.this);
		}
	}

	/**
	 * Refreshes from the stored fix if there is one; with no fix ever read, returns 0.0, and
	 * getLongitude works the same way.
	 */
	public double getLatitude() {
		if (location != null) {
			latitude = location.getLatitude();
		}
		return latitude;
	}

	public double getLongitude() {
		if (location != null) {
			longitude = location.getLongitude();
		}
		return longitude;
	}

	public boolean canGetLocation() {
		return this.locationAvailable;
	}

	/**
	 * The button listeners are static nested classes, so the Settings one reaches the context
	 * through getContext rather than an outer-instance reference.
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle("GPS is settings");
		// Setting Dialog Message
		alertDialog
				.setMessage("GPS is not enabled. Do you want to go to settings menu?");
		// On Pressing Setting button
		alertDialog.setPositiveButton("Settings",
				new GpsSettingsClickListener(this));
		// on pressing cancel button
		alertDialog.setNegativeButton("Cancel", new GpsCancelClickListener(this));
		// Showing Alert Message
		alertDialog.show();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}


	/** Opens the system location settings from the tracker's context. */
	static class GpsSettingsClickListener implements DialogInterface.OnClickListener {
		private final GPSTracker tracker;

		GpsSettingsClickListener(GPSTracker tracker) {
			this.tracker = tracker;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			getContext(tracker).startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		}
	}

	/**
	 * Cancel simply dismisses the dialog.
	 */
	static class GpsCancelClickListener implements DialogInterface.OnClickListener {
		GpsCancelClickListener(GPSTracker tracker) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	}
}
