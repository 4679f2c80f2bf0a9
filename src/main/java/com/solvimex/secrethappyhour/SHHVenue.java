/*
 * Carries a venue's name, address parts and coordinates as package-private fields, set one at a
 * time by plain setters that neither check nor copy. The name is what list rows and map markers
 * show for an event's place.
 */
package com.solvimex.secrethappyhour;

import android.location.Location;

/**
 * The place an event is held, as read from a Parse "Venue" object.
 */
public class SHHVenue {
	String name;
	String description;
	String address;
	String city;
	String state;
	String zip;
	/**
	 * latitude, longitude and location are kept apart: setting one never updates the others, so
	 * code that fills a venue must set each one it relies on.
	 */
	double latitude;
	double longitude;
	Location location;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
