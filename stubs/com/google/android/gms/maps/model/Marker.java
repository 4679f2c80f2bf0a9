/*
 * Stand-in for Google Play services' Marker: one marker on the map stand-in.
 */
package com.google.android.gms.maps.model;

public final class Marker {
	private final String title;
	private final String snippet;
	private final LatLng position;

	/**
	 * Real markers come only from addMarker.
	 */
	public Marker(String title, String snippet, LatLng position) {
		this.title = title;
		this.snippet = snippet;
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public LatLng getPosition() {
		return position;
	}
}
