package com.wg.framework.location;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.wg.rapiddevelopmentlibraries.R;

/**
 * The constructor already queries the providers and may show the settings dialog. The listener
 * callbacks are empty, so the coordinates change only through getCurrentLocation.
 */
public class GPSUtils implements LocationListener {

	public final Context context;

	public boolean isGPSEnabled = false;// flag for GPS status
	public boolean isNetworkEnabled = false;// flag for network status
	public boolean locationAvailable = false;// flag for location availability

	public Location location;// location
	public double latitude;// latitude
	public double longitude;// longitude

	// Declaring a Location Manager
	public LocationManager locationManager;

	public GPSUtils(Context p_context) throws Throwable {
		this.context = p_context;
		getCurrentLocation();
	}

	public static Context getContext(GPSUtils utils) {
		return utils.context;
	}

	/**
	 * Function to check GPS/wifi enabled
	 * 
	 * @return boolean
	 */
	public boolean canGetLocation() {
		return locationAvailable;
	}

	/**
	 * Function to get current location
	 * 
	 * @return Location
	 * @throws Throwable
	 */
	public Location getCurrentLocation() throws Throwable {

		try {

			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);

			// getting GPS status
			isGPSEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);

			Log.v("isGPSEnabled", "=" + isGPSEnabled);

			// getting network status
			isNetworkEnabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			Log.v("isNetworkEnabled", "="
					+ isNetworkEnabled);

			// With both providers off, location and latitude/longitude keep whatever values they
			// had before.
			if (!isGPSEnabled && !isNetworkEnabled) {
				// no network provider is enabled
				locationAvailable = false;
				// show dialog to open settings
				showSettingsAlertForEnableGPS();
			} else {

				locationAvailable = true;
				// Network is tried first. GPS is asked only when the network left no cached fix.
				// Updates come every 60000 ms or every 10 m.
				if (isNetworkEnabled) {
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER,
							60000L,
							10.0F, this);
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
				// if GPS Enabled get lat/long using GPS Services
				if (isGPSEnabled && location == null) {
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER,
							60000L,
							10.0F, this);
					Log.d("GPS Enabled", "GPS Enabled");
					if (locationManager != null) {
						location = locationManager
								.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						if (location != null) {
							latitude = location.getLatitude();
							longitude = location.getLongitude();
						}
					}
				}
			}

		} catch (Exception e) {
			// Every Exception is wrapped, so callers get a Throwable whose cause is the original.
			throw new Throwable(e);
		}

		return location;
	}

	/**
	 * Function to get latitude
	 * 
	 * @return double
	 */
	public double getLatitude() {
		// The stored Location wins when present. Otherwise this returns the last value read, or
		// 0.0 if none ever was.
		if (location != null)
			latitude = location.getLatitude();

		return latitude;
	}

	/**
	 * Function to get longitude
	 * 
	 * @return double
	 */
	public double getLongitude() {

		if (location != null)
			longitude = location.getLongitude();

		return longitude;
	}

	/**
	 * Function to show GPS settings alert dialog On pressing Settings button
	 * will launch Settings Options
	 * */
	public void showSettingsAlertForEnableGPS() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

		// Setting Dialog Title
		alertDialog.setTitle(R.string.lbl_gps_setting);

		// Setting Dialog Message
		alertDialog.setMessage(R.string.lbl_gps_dialog_msg);

		// On pressing Settings button
		alertDialog.setPositiveButton(context.getString(R.string.lbl_setting),
				new GpsSettingsClickListener(this));

		// on pressing cancel button
		alertDialog.setNegativeButton(context.getString(R.string.lbl_cancel),
				new CancelDialogListener(this));
		alertDialog.show();
	}

	/**
	 * Stop using GPS listener Calling this function will stop using GPS in your
	 * app
	 * */
	public void stopUsingGPS() {
		// Removes this listener from every provider it was registered with.
		if (locationManager != null) {
			locationManager.removeUpdates(GPSUtils.this);
		}
	}

	@Override
	public void onLocationChanged(Location p_location) {

	}

	@Override
	public void onProviderDisabled(String p_provider) {

	}

	@Override
	public void onProviderEnabled(String p_provider) {

	}

	@Override
	public void onStatusChanged(String p_provider, int p_status,
			Bundle p_extras) {

	}

}
