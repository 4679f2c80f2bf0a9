/*
 * Lists happy-hour events of one type, chosen by the SHH_TYPE intent extra, within a distance
 * filter held by the application object. onResume shows the application's cached list for that
 * type, or calls shhRefresh when that list is empty. shhRefresh either copies the application's
 * RSVP list, or queries every Event object in the background. In the second case it fetches each
 * event's venue and keeps events whose venue is within the filter and whose tags match the type.
 * It then stores the result back in the application. Tapping a row hands its event to the
 * application and opens EventActivity, and the distance popup changes the filter and refreshes.
 */
package com.solvimex.secrethappyhour;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the current type and the working event list in fields, and the Parse callbacks read and
 * reassign those fields, so each callback works against whichever list the latest refresh or
 * resume installed.
 */
public class SHHActivity extends Activity implements SHHConstants {
	
	//ui stuff
	TextView distanceTextView;
	Button distanceButton;
	ListView shhListView;
	PopupMenu distMenu;
	
	//data stuff
	Context thisContext = this;
	/**
	 * Replaced, never cleared, by each refresh and by onResume; venue callbacks compare it by
	 * identity to tell whether their own refresh is still current.
	 */
	ArrayList<SHHEvent> events;
	/**
	 * One of the SHHConstants type values, or -1 when the intent carries no SHH_TYPE extra, which
	 * matches no case anywhere below.
	 */
	int shhType;
	private Toast toast;
	 /**
	  * Time of the last toast-showing back press in milliseconds; starting at 0 makes the first
	  * press always show the toast.
	  */
	 private long lastBackPressTime = 0;
	
	@Override
	public void onBackPressed() {

	        // A second press closes the screen only within 4000 ms of the first; e.g. a first
	        // press at t and a second at t+3000 finishes, while one at t+5000 shows the toast
	        // again and restarts the window.
	        if (this.lastBackPressTime < System.currentTimeMillis() - 4000) {
	            toast = Toast.makeText(this, "Press back again to close this app", 4000);
	            toast.show();
	            this.lastBackPressTime = System.currentTimeMillis();
	        } else {
	            // The toast is hidden before leaving so it does not stay on screen after the
	            // activity closes.
	            if (toast != null) {
	                toast.cancel();
	            }
	            super.onBackPressed();
	        }

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MyApplication myApp = ((MyApplication) getApplication());
		// Records this screen's type in the application each time the screen comes forward.
		myApp.setCurrentType(shhType);
		int dist = myApp.getDistFilter();
		distanceTextView.setText("Within " + dist + " Miles");
		
		// Picks the application's cached list for the type; the RSVP case keeps the current events
		// list, which shhRefresh fills from the application's RSVP list when it is empty.
		switch(shhType){
		case SHH_TYPE_ALL:
			events = myApp.getAllArray();
			break;
		case SHH_TYPE_RSVP:
			break;
		case SHH_TYPE_SECRET:
			events = myApp.getSecretArray();
			break;
		case SHH_TYPE_RECURRING:
			events = myApp.getRecurArray();
			break;
		}
		// An empty list triggers a refresh; otherwise the cached list is shown as it is, with no
		// new query.
		if(events.isEmpty()){
			shhRefresh();
		} else {
			SHHListAdapter adapter = new SHHListAdapter(thisContext, R.layout.shh_item_row, events);
			shhListView.setAdapter(adapter);
		}
	}
	
	
	
	/**
	 * Wires the views, reads the type from the intent and builds the distance popup; no data is
	 * loaded here, because onResume always runs next and loads or refreshes the list.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shh);
		
		//ui setup
		distanceTextView = (TextView) findViewById(R.id.distanceTextView);
		distanceButton = (Button) findViewById(R.id.distanceButton);
		Typeface bariol = Typeface.createFromAsset(getAssets(), "fonts/bariol-regular.ttf");
		
		distanceTextView.setTypeface(bariol);
		// The button only opens the popup; the filter itself changes in the popup's item listener.
		distanceButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				distMenu.show();
			}
		});
		
		shhListView = (ListView) findViewById(R.id.shhListView);
		shhListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// The row's event is read from the adapter, which a refresh replaces only as its
				// results arrive.
				SHHEvent ev = (SHHEvent) adapterView.getItemAtPosition(position);
				Intent detailIntent = new Intent(thisContext, EventActivity.class);
				MyApplication myApp = ((MyApplication) getApplication());
				myApp.setCurrentEvent(ev);
				startActivity(detailIntent);
			}
		});
		// Starts empty so onResume never reads a null list; for RSVP this empty list sends the
		// first resume into shhRefresh.
		events = new ArrayList<SHHEvent>();
		
		shhType = getIntent().getIntExtra("SHH_TYPE", -1);
		Log.d("testing","onCreate: "+shhType);
		
		ImageButton refreshButton = (ImageButton) findViewById(R.id.refreshButton);
		refreshButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shhRefresh();
					}
				});
		//distance filters pop up menu
		distMenu = new PopupMenu(this, findViewById(R.id.distanceTextView));
		
		distMenu.getMenu().add("1 Mile");
		distMenu.getMenu().add("5 Miles");
		distMenu.getMenu().add("10 Miles");
		distMenu.getMenu().add("25 Miles");
		distMenu.getMenu().add("100 Miles");
		distMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						MyApplication myApp = ((MyApplication) getApplication());
						
						if(item.getTitle().equals("1 Mile")){
							myApp.setDistFilter(1);
						} else if(item.getTitle().equals("5 Miles")){
							myApp.setDistFilter(5);
						} else if(item.getTitle().equals("10 Miles")){
							myApp.setDistFilter(10);
						} else if(item.getTitle().equals("25 Miles")){
							myApp.setDistFilter(25);
						} else if(item.getTitle().equals("100 Miles")){
							myApp.setDistFilter(100);
						}
								
						
						// The label updates at once, while the list is rebuilt from the server
						// with the new radius.
						distanceTextView.setText("Within " + myApp.getDistFilter() + " Miles");
						
						shhRefresh();
						// Returning false reports the click as not consumed.
						return false;
					}
				});
		

	}

    /**
     * Rebuilds events for the current type. RSVP copies the application's rsvpArray into a fresh
     * list right away. Other types start an asynchronous chain, so this method returns before any
     * event is added and the list fills in as venue replies arrive.
     */
    public void shhRefresh(){
    	MyApplication myApp = ((MyApplication) getApplication());
    	
    	if(shhType == SHH_TYPE_RSVP){
			events = new ArrayList<SHHEvent>();
			// Copying into a new list keeps later changes to events from touching rsvpArray.
			events.addAll(myApp.rsvpArray);
			SHHListAdapter adapter = new SHHListAdapter(thisContext, R.layout.shh_item_row, events);
			shhListView.setAdapter(adapter);
		} else {
    	
    	final ArrayList<String> strs = new ArrayList<String>();

    	events = new ArrayList<SHHEvent>();
    	// Each refresh gets a fresh list, remembered in fetchEvents so venue replies can tell
    	// whether events still points to this refresh's list.
    	final ArrayList<SHHEvent> fetchEvents = events;
    	
    	// Fetches Event objects with no server-side filter; date, venue, distance and type are all
    	// checked on the device below.
    	ParseQuery<ParseObject> query = ParseQuery.getQuery("Event");

    	// Retrieve all events
    	query.findInBackground(new FindCallback<ParseObject>() {
    		  public void done(List<ParseObject> eventList, ParseException e){
    			  // On a query error the callback logs and returns, so events stays empty, the
    			  // previous adapter stays on screen and no empty-result timer is started.
    			  if (e == null) {
        	            Log.d("testing", "Retrieved " + eventList.size() + " scores");
        	        } else {
        	            Log.d("testing", "Error: " + e.getMessage());
        	            return;
        	        }
    			  for(ParseObject obj : eventList){
    				  strs.add(obj.getString("title"));
    				  final ParseObject eventObj = obj;
    				  final SHHEvent ev = new SHHEvent();
    				  // Each event starts with a bundled placeholder banner, replaced only if a
    				  // banner download later succeeds for a kept event.
    				  ev.setBannerImage(
    							BitmapFactory.decodeResource(thisContext.getResources(),
    					               R.drawable.cognac));
    				  ev.setTitle(obj.getString("title"));
    				  ev.setDays(obj.getString("days"));
    				  ev.setDescription(obj.getString("description"));
    				  ev.setStartDate(obj.getDate("startDate"));
    				  ev.setEndDate(obj.getDate("endDate"));
    				  ev.setTags(obj.getString("tags"));
    				  ev.setEventID(obj.getObjectId());
    				  // The venue is attached empty and is filled by the venue callback before the
    				  // event is ever added to the list.
    				  final SHHVenue ven = new SHHVenue();
    				  ev.setVenue(ven);
    				  
    				  
            		  // Events missing either date are skipped, as are those ending now or
            		  // earlier; e.g. an end date one minute ago fails after(now) and is dropped.
            		  // This also keeps null start dates out of the sort comparators below.
            		  if(ev.startDate == null || ev.endDate == null) continue;
            		  if(!ev.endDate.after(new Date())) continue;
    				  Log.d("testing", obj.getString("title"));
    				  ParseObject venue = obj.getParseObject("venue");
    				  // An event with no venue pointer is skipped, since its distance cannot be
    				  // measured.
    				  if(venue == null) continue;
    				  // Each remaining event fetches its venue separately, so replies arrive in
    				  // any order and each reply may add its own event.
    				  venue.fetchInBackground(new GetCallback<ParseObject>() {
						  
    	    			  @Override
    	    			  public void done(ParseObject obj, ParseException e) {
    	    				  // A reply for an earlier refresh, or after onResume took the cached
    	    				  // list, is dropped.
    	    				  if(obj != null && events == fetchEvents){
    	    					  Log.d("testing", obj.getString("name"));
    	    					  ven.setName(obj.getString("name"));
    	    					  ven.setDescription(obj.getString("description"));
    	    					  ven.setAddress(obj.getString("address"));
    	    					  ven.setCity(obj.getString("city"));
    	    					  ven.setState(obj.getString("state"));
    	    					  ven.setZip(obj.getString("zip"));
    	    					  ven.setLongitude(obj.getDouble("geoLng"));
    	    					  ven.setLatitude(obj.getDouble("geoLat"));
    	    					  
    	    					  // This Location only carries the venue's coordinates for the
    	    					  // distance check.
    	    					  final Location loc = new Location("");
    	    					  loc.setLatitude(ven.getLatitude());
    	    					  loc.setLongitude(ven.getLongitude());
    	    					  
    	    					  ven.setLocation(loc);
    	    					  
    	    					  
    	    					  // distanceBetween writes the distance into results[0] and
    	    					  // bearings into the later slots, which are not read here.
    	    					  float [] results = new float[3];
    	    					  
    	    					  Location curr = myApp.getCurrentLocation();
    	    					  if(curr == null) Log.d("testing","NULL LOC");
    	    					  Location.distanceBetween(curr.getLatitude(), curr.getLongitude(), loc.getLatitude(), loc.getLongitude(), results);
    	    					  Log.d("testing",""+(results[0]/1609.344) + " " + myApp.getDistFilter());
    	    					  // distanceBetween puts metres in results[0], and dividing by
    	    					  // 1609.344 gives miles for comparing with the mile filter; e.g.
    	    					  // 8046.72 m / 1609.344 = 5.0, which still passes the 5-mile filter
    	    					  // because the test is <=.
    	    					  if((results[0] / 1609.344) <= myApp.getDistFilter()){
    	    						  // ALL keeps every event in range; RECURRING and SECRET keep
    	    						  // only events whose tags contain xrec or xsec; any other
    	    						  // type adds nothing but still resets the adapter below.
    	    						  if(shhType == SHH_TYPE_ALL){
    	    							  Log.d("testing", "ALL" + ev.getTags());
    	    							 // The callback adds to the list this shhRefresh created.
    	    							 // The list is sorted again after each add, so it
    	    							 // stays latest-start-first however the replies
    	    							 // interleave.
    	    							 events.add(ev);
    	    							 Collections.sort(events, new Comparator<SHHEvent>(){
    	    								 @Override
    	    								 public int compare(SHHEvent first, SHHEvent second) {
    	    									 // latest start date first
    	    									 return second.getStartDate().compareTo(first.getStartDate());
    	    								 }
    	    							 });
    										// Stores the list in the application so the next
    										// onResume can show it without a new query.
    										myApp.setAllArray(events);
    								  
    										// The banner is downloaded only for kept events; the
    										// row shows the placeholder until the download
    										// finishes and the row is next drawn.
    										ParseFile bannerFile = (ParseFile)eventObj.get("banner");
  		    					      bannerFile.getDataInBackground(new GetDataCallback() {

  		    					          public void done(byte[] data, ParseException e) {
  		    					              if (e == null) {
  		    					            	ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
  		    					            	BitmapFactory.Options options = new BitmapFactory.Options();
  		    					            	  int len = data.length;
  		    					            	  // Larger files are decoded at lower resolution:
  		    					            	  // inSampleSize 2 by default, 4 above 100000 bytes, 8
  		    					            	  // above 1000000; e.g. a 250000-byte file is decoded
  		    					            	  // at a quarter of its width and height.
  		    					            	  options.inSampleSize = 2;
  		    					            	  if(len > 100000) options.inSampleSize = 4;
  		    					            	  if(len > 1000000) options.inSampleSize = 8;
  		    					            	  Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
  		    					            	  
		    					            	  
  		    					            	  ev.setBannerImage(bitmap);
  		    					            	Log.d("testing", "" + len);
  		    					            	  
  		    					            }
  		    					          }
  		    					      });
								  		    						
    	    						  } else if(shhType == SHH_TYPE_RECURRING){
    									  Log.d("testing", "RECUR" + ev.getTags());
    										// Tags are tested with contains, so xrec anywhere in
    										// the tag string counts as recurring.
    										if(ev.getTags().contains("xrec")){
    										events.add(ev);
    										Collections.sort(events, new Comparator<SHHEvent>(){
    										 @Override
    										 public int compare(SHHEvent first, SHHEvent second) {
    											 // latest start date first
    											 return second.getStartDate().compareTo(first.getStartDate());
    										 }
    									 });
    											// Stores the recurring list for reuse by the next
    											// onResume.
    											myApp.setRecurArray(events);
    									  
    											ParseFile bannerFile = (ParseFile)eventObj.get("banner");
  		    					      bannerFile.getDataInBackground(new GetDataCallback() {

  		    					          public void done(byte[] data, ParseException e) {
  		    					              if (e == null) {
  		    					            	ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
  		    					            	BitmapFactory.Options options = new BitmapFactory.Options();
  		    					            	  int len = data.length;
  		    					            	  options.inSampleSize = 2;
  		    					            	  if(len > 100000) options.inSampleSize = 4;
  		    					            	  if(len > 1000000) options.inSampleSize = 8;
  		    					            	  Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
  		    					            	  
  		    					            	  
  		    					            	  ev.setBannerImage(bitmap);
  		    					            	Log.d("testing", "" + len);
  		    					            	  
  		    					            }
  		    					          }
  		    					      });
    										}
    										  
    	    						  } else if(shhType == SHH_TYPE_SECRET){
    										Log.d("testing", "SECRET" + ev.getTags());
    										// As with recurring events, xsec anywhere in the tags
    										// marks an event as secret.
    										if(ev.getTags().contains("xsec")){
    										  events.add(ev);
    										  Collections.sort(events, new Comparator<SHHEvent>(){
    											 @Override
    											 public int compare(SHHEvent first, SHHEvent second) {
    												 // latest start date first
    												 return second.getStartDate().compareTo(first.getStartDate());
    											 }
    										 });
    										// Stores the secret list for reuse by the next
    										// onResume.
    										myApp.setSecretArray(events);
    									  
    										ParseFile bannerFile = (ParseFile)eventObj.get("banner");
  		    					      bannerFile.getDataInBackground(new GetDataCallback() {

  		    					          public void done(byte[] data, ParseException e) {
  		    					              if (e == null) {
  		    					            	ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
  		    					            	BitmapFactory.Options options = new BitmapFactory.Options();
  		    					            	  int len = data.length;
  		    					            	  options.inSampleSize = 2;
  		    					            	  if(len > 100000) options.inSampleSize = 4;
  		    					            	  if(len > 1000000) options.inSampleSize = 8;
  		    					            	  Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
  		    					            	  
  		    					            	  
  		    					            	  ev.setBannerImage(bitmap);
  		    					            	Log.d("testing", "" + len);
  		    					            	  
  		    					            }
  		    					          }
  		    					      });
    										}
    										  
    	    						  }
    	    					  }
    	    							// A new adapter is set after every venue reply kept, even one
    	    							// that added nothing, so the list redraws as results
    	    							// arrive.
    	    							SHHListAdapter adapter = new SHHListAdapter(thisContext, R.layout.shh_item_row, events);
    	    	    					shhListView.setAdapter(adapter);

    	    				  }
    	    			  }});
    			  }
    			  // Shows the list as it stands when the loop ends, replacing the previous
    			  // refresh's rows; the venue replies then fill it.
    			  SHHListAdapter adapter = new SHHListAdapter(thisContext, R.layout.shh_item_row, events);
    		
    			  shhListView.setAdapter(adapter);
    			 
    			  //sad if we come here with zero of what we want
    			  Handler handler = new Handler();
    			  // After 5000 ms, if whatever list events then holds is still empty, the
    			  // no-results dialog appears; venue replies that arrive later still fill the
    			  // list, but the dialog has already been shown.
    			  handler.postDelayed(new Runnable() {
    			  @Override
    			  public void run() {
    			    if(events.size() == 0) noSHH();
    			  }
    			  }, 5000);
    				
    		  }
    		});
		}
    }
    
    /**
     * Shows a dialog naming the current radius; Yes opens a chooser for a plain-text email to the
     * app's contact address with a preset subject, and Dismiss only closes the dialog.
     */
    private void noSHH(){
    	MyApplication myApp = ((MyApplication) getApplication());
    	new AlertDialog.Builder(thisContext).setTitle("No SHHs Nearby")
        .setMessage("Sorry!  There are no Secret Happy Hours within " + myApp.getDistFilter()+" miles.  Don't worry though, we are expanding every day, check back soon!  Want to bring Secret Happy Hour to your area?")
        .setPositiveButton("Yes!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        		
        		emailIntent.setType("text/plain");
        		
        		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"info@company.example"});
        		
        		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Bring SHH To My Area!");
        		
        		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
        		
        		thisContext.startActivity(Intent.createChooser(emailIntent,"Send mail..."));
            }
        }).setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing - it will close on its own 
            }
        }).show();
    }
	
	
	/**
	 * Gives each string an id equal to its index in the list passed to the constructor; duplicate
	 * strings share the id of their last index.
	 */
	private class StableArrayAdapter extends ArrayAdapter<String>{
		HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();
		public StableArrayAdapter(Context context, int textViewResourceId,
				List<String> objects) {
			super(context, textViewResourceId, objects);
			for (int i = 0; i < objects.size(); ++i) {
		        mIdMap.put(objects.get(i), i);
		      }
		} 
		
	    @Override
	    public long getItemId(int position) {
	      String item = getItem(position);
	      return mIdMap.get(item);
	    }

	    @Override
	    public boolean hasStableIds() {
	      // Ids come from the string values, so the same contents keep the same ids.
	      return true;
	    }
		
	}
	
}
