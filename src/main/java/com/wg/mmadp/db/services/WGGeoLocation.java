package com.wg.mmadp.db.services;

/**
 * WGGeoLocation holds a geographic location made of latitude, longitude and altitude
 */


public class WGGeoLocation {
    /**
     * Plain doubles with no range checks. WGCollection sends them as a JSON object under the keys
     * altitude, latitude and longitude when it builds a save or update request.
     */
    private double latitude, longitude, altitude;

    /**
     * Constructor to set the geo location
     *
     * @param latitude
     * @param longitude
     * @param altitude
     */
    public WGGeoLocation(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }


    /**
     * get latitude info
     *
     * @return Double value of latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * set latitude info
     *
     * @param latitude
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * get longitude info
     *
     * @return Double value of longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * set longitude info
     *
     * @param longitude
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * get altitude info
     *
     * @return Double value of altitude
     */

    public double getAltitude() {
        return altitude;
    }

    /**
     * set altitude info
     *
     * @param altitude
     */
    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }


}
