/*
 * Holds state that every activity shares for the app's lifetime: the event list for each category,
 * the RSVP list, the event handed to the detail screen, the current map category, a distance value
 * and the last known location. onCreate sets a default location and initializes Parse and push. It
 * then registers a network-provider listener that replaces the location and saves it on the Parse
 * installation. The RSVP methods treat two events as equal when their event IDs are equal.
 */
package com.solvimex.secrethappyhour;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.parse.Parse;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.PushService;

import java.util.ArrayList;

public class MyApplication extends Application implements SHHConstants{
	/**
	 * The getters return these lists themselves, not copies, so changes a caller makes are seen by
	 * every other screen.
	 */
	ArrayList<SHHEvent> allArray = new ArrayList<SHHEvent>();
	ArrayList<SHHEvent> rsvpArray = new ArrayList<SHHEvent>();
	ArrayList<SHHEvent> recurArray = new ArrayList<SHHEvent>();
	ArrayList<SHHEvent> secretArray = new ArrayList<SHHEvent>();
	
	SHHEvent currentEvent;
	
	/**
	 * Holds the default set in onCreate, latitude 33 and longitude -97, until the first network
	 * fix.
	 */
	Location currentLocation = new Location("");
	int currentType = SHH_TYPE_ALL;
	
	int distFilter = 25;
	
	public void onCreate()
	{
		super.onCreate();
		
		currentLocation.setLongitude(-97);
		currentLocation.setLatitude(33);
		
		Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
		// Push notifications that are opened without their own target launch MainActivity.
		PushService.setDefaultPushCallback(this, MainActivity.class);
		ParseInstallation.getCurrentInstallation().saveInBackground();
		
		
		LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		LocationListener locationListener = new LocationListener() {
		    public void onLocationChanged(Location location) {
		      // Called when a new location is found by the network location provider.
		      Log.d("testing", "LOC");
		      // Replaces the object rather than copying into it, so anything still holding the old
		      // Location keeps the old coordinates.
		      currentLocation = location;
		      ParseInstallation curr = ParseInstallation.getCurrentInstallation();
		      ParseGeoPoint gp = new ParseGeoPoint();
		      gp.setLatitude(location.getLatitude());
		      gp.setLongitude(location.getLongitude());
		      
		      // Stores the fix on this device's Parse installation under "location" and saves it
		      // in the background without checking the result.
		      curr.put("location", gp);
		      curr.saveInBackground();

		    }

		    public void onStatusChanged(String provider, int status, Bundle extras) {}

		    public void onProviderEnabled(String provider) {}

		    public void onProviderDisabled(String provider) {}
		  };
		  
		  // Register the listener with the Location Manager to receive location updates
		  locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
		                                         locationListener);
	}
	
	/**
	 * A linear search by event ID; equals is called on the target's ID, so both the target and its
	 * ID must be non-null.
	 */
	public boolean containsRsvp(SHHEvent target)
	{
		for(SHHEvent event : rsvpArray)
		{
			if(target.getEventID().equals(event.getEventID())) 
			{
				return true;
			}
		}
		
		return false;
	}
	
	public boolean removeRsvp(SHHEvent target)
	{
		for(int i = 0; i < rsvpArray.size(); i++)
		{
			SHHEvent event = rsvpArray.get(i);
			if(target.getEventID().equals(event.getEventID())) 
			{
				// Only the first matching entry is removed before the method returns.
				rsvpArray.remove(i--);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Adds the given object itself only when no entry shares its ID and returns false for a
	 * duplicate, so this method never adds a second entry for the same ID.
	 */
	public boolean addRsvp(SHHEvent target)
	{
		boolean contained = false;
		for(SHHEvent event : rsvpArray)
		{
			if(target.getEventID().equals(event.getEventID())) 
			{
				contained = true;
			}
		}
		
		if(contained == false)
		{
			rsvpArray.add(target);
			return true;
		}
		
		return false;
	}
	

	public ArrayList<SHHEvent> getAllArray() {
		return allArray;
	}

	/**
	 * Replaces the list reference, and screens that already fetched the old list keep using it.
	 */
	public void setAllArray(ArrayList<SHHEvent> allArray) {
		this.allArray = allArray;
	}

	public SHHEvent getCurrentEvent() {
		return currentEvent;
	}

	public void setCurrentEvent(SHHEvent currentEvent) {
		this.currentEvent = currentEvent;
	}

	public Location getCurrentLocation() {
		return currentLocation;
	}

	public void setCurrentLocation(Location currentLocation) {
		this.currentLocation = currentLocation;
	}

	public ArrayList<SHHEvent> getRsvpArray() {
		return rsvpArray;
	}

	public void setRsvpArray(ArrayList<SHHEvent> rsvpArray) {
		this.rsvpArray = rsvpArray;
	}

	public int getDistFilter() {
		return distFilter;
	}

	public void setDistFilter(int distFilter) {
		this.distFilter = distFilter;
	}

	public int getCurrentType() {
		return currentType;
	}

	public void setCurrentType(int currentType) {
		this.currentType = currentType;
	}

	public ArrayList<SHHEvent> getRecurArray() {
		return recurArray;
	}

	public void setRecurArray(ArrayList<SHHEvent> recurArray) {
		this.recurArray = recurArray;
	}

	public ArrayList<SHHEvent> getSecretArray() {
		return secretArray;
	}

	public void setSecretArray(ArrayList<SHHEvent> secretArray) {
		this.secretArray = secretArray;
	}
}
