package com.wg.framework.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationUtility {

	/**
	 * convert degree value to radius value.
	 * 
	 * @param degree
	 * @return radius value
	 */
	public static double degreeToRadius(double degree) {
		return (degree * Math.PI / 180.0);
	}

	/**
	 * convert radius to degree value.
	 * 
	 * @param radius
	 * @return degree value
	 */
	public static double radiusToDegree(double radius) {
		return (radius * 180.0 / Math.PI);
	}

	/**
	 * get zoom level from meter per pixel.
	 * 
	 * @param m_per_pixel
	 * @return zoom level
	 */
	public static int getZoomLevel(Double m_per_pixel) {
		// 40075 is the equator length in km. For example, 40075/1024 m per pixel gives log2 = 10,
		// plus 1 = zoom 11. The byte cast wraps results outside -128..127.
		return (byte) Math.round(Math.log(40075.0 / m_per_pixel) / Math.log(2.0) + 1.0);
	}

	/**
	 * get GeoPoint from address.
	 * 
	 * @param p_address
	 *            address for which geopoint is retrieved.
	 * @return GeoPoint for the address.
	 */
	public static GeoPoint getGeoPointFromAddress(Context p_context, String p_address) {
		Geocoder geoCoder = new Geocoder(p_context);
		List<Address> addresses;
		GeoPoint locationToOverlay = null;
		try {
			// Asks for at most 5 matches and uses only the first. Returns null when there is none.
			addresses = geoCoder.getFromLocationName(p_address, 5);
			if (addresses.size() > 0) {
				Address address = addresses.get(0);
				// GeoPoint holds microdegrees: 12.345678 becomes 12345678. The int cast truncates
				// toward zero.
				locationToOverlay = new GeoPoint(
						(int) (address.getLatitude() * 1E6),
						(int) (address.getLongitude() * 1E6));
			}
		} catch (IOException exception) {
			// The geocoder's IOException propagates unchecked, so callers need not declare it.
			throw sneakyThrow(exception);
		}

		return locationToOverlay;
	}

	/**
	 * get address from latitude and longitude.
	 * 
	 * @param latitude
	 * @param longitude
	 * @return address.
	 */
	public static String getAddressFromLatLong(Context context,
			double latitude, double longitude) {
		String streetAdress = "";
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		// Here latitude & longitude is double
		try {
			List<Address> addresses = geocoder.getFromLocation(latitude,
					longitude, 1);
			if (addresses.size() > 0 && addresses.get(0) != null) {
				// getMaxAddressLineIndex is inclusive, hence <=. Each line is followed by a space,
				// so the result ends with one. The result is empty when nothing is found.
				for (int i = 0; i <= addresses.get(0)
						.getMaxAddressLineIndex(); i++)
					streetAdress += addresses.get(0).getAddressLine(i) + " ";
			}

			return streetAdress;
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Stops right after starting, so this reflects only the cached network fix, or 0,0 when there
	 * is none. Starting may show the settings dialog.
	 */
	public static GeoPoint getCurrentLocation(Context p_context) {
		ChangeLocationHandler lLocationHandler = new ChangeLocationHandler(
				p_context);
		lLocationHandler.startLocationService();
		GeoPoint lCurrentLocation =new GeoPoint((int) (lLocationHandler.getCurrentLat() * 1E6),
				(int) (lLocationHandler.getCurrentLongitude() * 1E6));
		lLocationHandler.stopLocationService();
		return lCurrentLocation;
	}
	
	public static String getCurrentAddress(Context p_context) {
		GeoPoint lCurrentLocation = getCurrentLocation(p_context);
		return	getAddressFromLatLong(p_context, (lCurrentLocation.getLatitudeE6() / 1E6),
				(lCurrentLocation.getLongitudeE6() / 1E6));
		
	}
	
	/**
	 * Spherical law of cosines. The central angle in degrees times 60 gives nautical miles, 1.1515
	 * turns that into statute miles, and 1.609344 into km. One degree along a meridian is about
	 * 111.19 km.
	 */
	public static double distanceInKiloMeter(double first_latitude, double first_longitude,
			double second_latitude, double second_longitude) {
		double theta = first_longitude - second_longitude;
		double distance = (Math.sin(degreeToRadius(first_latitude))
				* Math.sin(degreeToRadius(second_latitude)) + (Math
				.cos(degreeToRadius(first_latitude))
				* Math.cos(degreeToRadius(second_latitude)) * Math
				.cos(degreeToRadius(theta))));
		distance = Math.acos(Math.min(1.0, distance));
		distance = radiusToDegree(distance);
		distance = distance * 60 * 1.1515;
		distance = distance * 1.609344;
		return distance;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
