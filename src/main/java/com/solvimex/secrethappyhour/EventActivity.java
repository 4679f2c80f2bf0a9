/*
 * Shows one event's details, read from the application's current event, and lets the user toggle
 * an RSVP for it or open driving directions to its venue. onCreate binds the views and fills them
 * from the event once. It also sets the RSVP button image from the application's RSVP list.
 * rsvpPressed and directionsPressed then act on the same event field, so both depend on onCreate
 * having read it. The date line depends on the event's tags: one dated range for one tag, a
 * weekday label plus a time range for the other, and the layout's default for neither.
 */
package com.solvimex.secrethappyhour;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class EventActivity extends Activity implements SHHConstants {
	ImageView bannerImageView;
	TextView venueTextView;
	TextView addrTextView1;
	TextView addrTextView2;
	TextView titleTextView;
	TextView bodyTextView;
	TextView dateTextView;
	ImageButton rsvpButton;
	ImageButton directionsButton;
	/**
	 * Read once in onCreate from the shared application state; later changes there are not shown
	 * until the activity is created again.
	 */
	SHHEvent event;
	MyApplication myApp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event);
		setTitle("Secret Happy Hour");
		myApp = (MyApplication)getApplication();
		
		bannerImageView = (ImageView) findViewById(R.id.bannerImageView);
		venueTextView = (TextView) findViewById(R.id.venueTextView);
		addrTextView1 = (TextView) findViewById(R.id.addrTextView1);
		addrTextView2 = (TextView) findViewById(R.id.addrTextView2);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		bodyTextView = (TextView) findViewById(R.id.bodyTextView);
		dateTextView = (TextView) findViewById(R.id.dateTextView);
		rsvpButton = (ImageButton) findViewById(R.id.rsvpButton);
		directionsButton = (ImageButton) findViewById(R.id.directionsButton);
		
		rsvpButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	rsvpPressed();
		    }
		});
		
		directionsButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	directionsPressed();
		    }
		});
		
		// One typeface loaded from assets is shared by the text views; the date view does not get
		// it.
		Typeface bariol = Typeface.createFromAsset(getAssets(), "fonts/bariol-regular.ttf");
		
		venueTextView.setTypeface(bariol);
		addrTextView1.setTypeface(bariol);
		addrTextView2.setTypeface(bariol);
		titleTextView.setTypeface(bariol);
		bodyTextView.setTypeface(bariol);
		
		event = myApp.getCurrentEvent();
		
		// With no current event every view keeps its layout defaults, and the RSVP and directions
		// buttons do nothing.
		if(event != null)
		{
			bannerImageView.setImageBitmap(event.getBannerImage());
			venueTextView.setText(event.getVenue().getName());
			addrTextView1.setText(event.getVenue().getAddress());
			addrTextView2.setText(
					event.getVenue().getCity() 
					+ ", " 
					+ event.getVenue().getState() 
					+ " " 
					+ event.getVenue().getZip()
			);
			
			titleTextView.setText(event.getTitle());
			bodyTextView.setText(event.getDescription());
			
			// The single-date tag is checked first, so an event carrying both tags gets the
			// one-date format. Both branches show times in the America/Chicago zone rather than
			// the device zone, worded for the device locale.
			if(event.getTags().contains("xsec"))
			{
				DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
				dateFormatter.setTimeZone(TimeZone.getTimeZone("America/Chicago"));
				DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
				timeFormatter.setTimeZone(TimeZone.getTimeZone("America/Chicago"));
				// Gives "<long date> <start time> - <end time>"; only the start's date appears,
				// even when the end falls on another day.
				dateTextView.setText(
						dateFormatter.format(event.getStartDate()) 
						+ " " 
						+ timeFormatter.format(event.getStartDate()) 
						+ " - " 
						+ timeFormatter.format(event.getEndDate())
				);
			}
			
			else if(event.getTags().contains("xrec"))
			{
				DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
				timeFormatter.setTimeZone(TimeZone.getTimeZone("America/Chicago"));
				String times = timeFormatter.format(event.getStartDate()) + " - " + timeFormatter.format(event.getEndDate());
				
				// getDays holds weekday digits, 0 for Sunday through 6 for Saturday. Only these
				// exact strings get hand-written labels, so "12345" becomes "Monday - Friday"
				// while "54321" falls to the generic branch below.
				if(event.getDays().equals("0123456"))
				{
					dateTextView.setText("Every Day");
				}
				
				else if(event.getDays().equals("12345"))
				{
					dateTextView.setText("Monday - Friday");
				}
				
				else if(event.getDays().equals("1234"))
				{
					dateTextView.setText("Monday - Thursday");
				}
				
				else if(event.getDays().equals("3"))
				{
					dateTextView.setText("Wednesdays");
				}
				
				else if(event.getDays().equals("2"))
				{
					dateTextView.setText("Tuesdays");
				}
				
				else if(event.getDays().equals("1"))
				{
					dateTextView.setText("Mondays");
				}
				
				else if(event.getDays().equals("4"))
				{
					dateTextView.setText("Thursdays");
				}
				
				else if(event.getDays().equals("5"))
				{
					dateTextView.setText("Fridays");
				}
				
				else if(event.getDays().equals("6"))
				{
					dateTextView.setText("Saturdays");
				}
				
				else if(event.getDays().equals("0"))
				{
					dateTextView.setText("Sundays");
				}
				
				else if(event.getDays().equals("01234"))
				{
					dateTextView.setText("Sunday - Thursday");
				}
				
				else if(event.getDays().equals("2345"))
				{
					dateTextView.setText("Tuesday - Friday");
				}
				
				else if(event.getDays().equals("234"))
				{
					dateTextView.setText("Tuesday - Thursday");
				}
				
				else
				{
					// Each digit present adds its short day name in Sunday-to-Saturday order,
					// whatever order the digits came in. For example "651" builds " Mon Fri Sat",
					// which is trimmed to "Mon Fri Sat".
					String finalStr = "";
					if(event.getDays().contains("0"))
						finalStr = finalStr + " Sun";
					if(event.getDays().contains("1"))
						finalStr = finalStr + " Mon";
					if(event.getDays().contains("2"))
						finalStr = finalStr + " Tue";
					if(event.getDays().contains("3"))
						finalStr = finalStr + " Wed";
					if(event.getDays().contains("4"))
						finalStr = finalStr + " Thur";
					if(event.getDays().contains("5"))
						finalStr = finalStr + " Fri";
					if(event.getDays().contains("6"))
						finalStr = finalStr + " Sat";
					
					dateTextView.setText(finalStr.trim());
				}
				
				// Appends the time range to whichever day label was set above, e.g. "Tuesdays 4:00
				// PM - 6:00 PM".
				dateTextView.setText(dateTextView.getText() + " " + times);
			}

			
			// The lookup matches by event ID, so the remove image also shows for an event that was
			// RSVP'd from another screen.
			if(myApp.containsRsvp(event))
			{
				rsvpButton.setImageResource(R.drawable.remove_rsvp_button);
			}
		}
		
	}
	
	/**
	 * Toggles the RSVP in the shared application list and swaps the button image to match the new
	 * state.
	 */
	public void rsvpPressed()
	{
		if(event == null) return;
		if(myApp.containsRsvp(event))
		{
			myApp.removeRsvp(event);
			rsvpButton.setImageResource(R.drawable.rsvp_button);
		}
		
		else
		{
			myApp.addRsvp(event);
			rsvpButton.setImageResource(R.drawable.remove_rsvp_button);
		}
	}
	
	public void directionsPressed()
	{
		if(event == null) return;
		try {
			// Form-encodes the full address for the destination parameter, so spaces become plus
			// signs.
			String encodedurl = URLEncoder.encode(event.getVenue().getAddress() + " " + event.getVenue().getCity() + ", " + event.getVenue().getState() + " " + event.getVenue().getZip(),"UTF-8");
			Log.d("TEST", encodedurl);
			// The start point is the application's last known coordinates, which keep their
			// default until a location update arrives; dirflg=d asks for driving directions.
			String mapURL = "http://maps.google.com/maps?saddr=" + myApp.getCurrentLocation().getLatitude() + ", " + myApp.getCurrentLocation().getLongitude() +"&daddr="+encodedurl+"&dirflg=d";
			
			// ACTION_VIEW hands the URL to whichever installed app handles it, such as a browser
			// or a maps app.
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(mapURL));
			startActivity(intent);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		
	}
}
