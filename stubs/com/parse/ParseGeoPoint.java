/*
 * Stand-in for the Parse SDK's ParseGeoPoint: a latitude and longitude.
 */
package com.parse;

public class ParseGeoPoint {
	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		// Unlike Parse, which rejects a latitude outside -90 to 90, any value is accepted here.
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
