/*
 * Tracks the device position by registering one LocationChangeListener with both the GPS and
 * network providers, and that listener writes each fix back through the coordinate setters.
 * isGPSEnable and isNetworkEnable read the LocationManager, so startLocationService has to run
 * before them; the availability checks need only the package manager. If both providers are off at
 * start, a dialog offers to open the location settings or to do nothing. Coordinates start at 0.0
 * and keep their last value until a cached or live fix replaces them.
 */
package com.wg.framework.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.wg.framework.core.AppConstant;

public class ChangeLocationHandler {
	public static final String TAG = ChangeLocationHandler.class
			.getSimpleName();
	public Context context;
	public LocationManager locationManager = null;
	public Double currentLatitude = 0.0;
	public Double currentLongitude = 0.0;
	public LocationListener locationListener = null;

	public ChangeLocationHandler(Context p_context) {
		context = p_context;
	}

	public static Context getContext(ChangeLocationHandler handler) {
		return handler.context;
	}

	public static String getTag() {
		return TAG;
	}

	public Double getCurrentLat() {
		return currentLatitude;
	}

	public Double getCurrentLongitude() {
		return currentLongitude;
	}

	public boolean isGPSAvailable() {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_LOCATION_GPS);
	}

	public boolean isGPSEnable() {
		return locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public boolean isNetworkAvailable() {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_LOCATION_NETWORK);
	}

	public boolean isNetworkEnable() {
		return locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public void setCurrentLatitude(Double currentLatitude) {
		this.currentLatitude = currentLatitude;
	}

	public void setCurrentLongitude(Double currentLongitude) {
		this.currentLongitude = currentLongitude;
	}

	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(AppConstant.appName);
		builder.setMessage(AppConstant.gpsDisableMsg)
				.setPositiveButton(AppConstant.dialogYesButton,
						new LocationSettingsClickListener(this))
				.setNegativeButton(AppConstant.dialogNoButton,
						new NoOpClickListener(this)).show();
	}

	public void startLocationService() {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		locationListener = new LocationChangeListener(this);
		// Updates come every 2000 ms with a 0 metre minimum distance, so each fix is delivered
		// however small the move; one listener serves both providers, so the latest fix from
		// either wins.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				2000L, 0.0F,
				locationListener);
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 2000L,
				0.0F, locationListener);
		Location location = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// no cached network fix yet: keep the previous coordinates
		if (location != null) {
			currentLatitude = location.getLatitude();
			currentLongitude = location.getLongitude();
		}
		// The dialog appears only when both providers are off, and the update requests above stay
		// registered either way.
		if (!locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)
				&& !locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			showDialog();
		}

	}

	public void stopLocationService() {
		if (locationManager != null) {
			// Nulling the manager makes a second stop a no-op until startLocationService creates
			// it again.
			locationManager.removeUpdates(locationListener);
			locationManager = null;
		}
	}
}
