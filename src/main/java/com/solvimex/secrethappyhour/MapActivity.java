/*
 * Plots one category of events on a Google map and opens an event's detail screen when its
 * marker's info window is tapped. The category comes from the SHH_TYPE extra and picks one of the
 * application's shared lists. Markers are added in list order, so each marker's index matches its
 * event's index.
 */
package com.solvimex.secrethappyhour;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class MapActivity extends Activity implements SHHConstants {
	
	int shhType;
	Context thisContext = this;
	
	ArrayList<SHHEvent> events = new ArrayList<SHHEvent>();
	ArrayList<Marker> markers = new ArrayList<Marker>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		
		MyApplication myApp = (MyApplication)getApplication();
		
		// -1 matches no case, so a missing extra, or any type not handled below, leaves an empty
		// list, no markers and the layout's title.
		shhType = getIntent().getIntExtra("SHH_TYPE", -1);
		
		switch(shhType)
		{
			case SHH_TYPE_ALL:
				events = myApp.getAllArray();
				setTitle("All SHHs");
				break;
				
			case SHH_TYPE_SECRET:
				events = myApp.getSecretArray();
				setTitle("Secret");
				break;
				
			case SHH_TYPE_RECURRING:
				events = myApp.getRecurArray();
				setTitle("Recurring");
				break;
		}
		
		GoogleMap map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		
		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
		{
			public void onInfoWindowClick(Marker marker)
			{
				// Relies on markers and events being parallel lists: the i-th marker was added for
				// the i-th event.
				for(int i = 0; i < markers.size(); i++)
				{
					Marker m = markers.get(i);
					if(m.equals(marker))
					{
						SHHEvent ev = events.get(i);
						Intent detailIntent = new Intent(thisContext, EventActivity.class);
						MyApplication myApp = (MyApplication)getApplication();
						// EventActivity reads the event from the application, not from the intent,
						// so it has to be set before the activity starts.
						myApp.setCurrentEvent(ev);
						startActivity(detailIntent);
					}
				}
			}
		});
		
		LatLng curr = new LatLng(myApp.getCurrentLocation().getLatitude(), myApp.getCurrentLocation().getLongitude());
		
		map.setMyLocationEnabled(true);
		// Centers on the application's stored location, which is its default until the first fix,
		// at zoom 10.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(curr, 10.0f));
		
		for(SHHEvent ev: events)
		{
			LatLng evLoc = new LatLng(ev.getVenue().getLatitude(),ev.getVenue().getLongitude());
			Marker m = map.addMarker(new MarkerOptions()
			.title(ev.getVenue().getName())
			.snippet(ev.getTitle())
			.position(evLoc));
			
			markers.add(m);
		}

	}


}
