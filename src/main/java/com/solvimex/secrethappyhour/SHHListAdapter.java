/*
 * Binds SHHEvent objects to rows of the given layout, reusing rows through an EventHolder kept in
 * each row's tag. Dates and times are formatted in the America/Chicago zone with the device
 * locale. Events tagged xrec are drawn in yellow, with their days string turned into a weekday
 * label.
 */
package com.solvimex.secrethappyhour;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SHHListAdapter extends ArrayAdapter<SHHEvent> {
	
	int layoutResourceId;
	Context context;
	ArrayList<SHHEvent> data = null;
	
	/**
	 * The context must be an Activity, because getView casts it to get the layout inflater.
	 */
	public SHHListAdapter(Context context, int layoutResourceId, ArrayList<SHHEvent> data){
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View row = convertView;
		EventHolder holder = null;
		
		// A new row is inflated only when no recycled row is given, and its views are looked up
		// once and cached in the tag.
		if(row == null){
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new EventHolder();
			holder.dateTextView = (TextView)row.findViewById(R.id.dateTextView);
			holder.titleTextView = (TextView)row.findViewById(R.id.titleTextView);
			holder.timeTextView = (TextView)row.findViewById(R.id.timeTextView);
			holder.venueTextView = (TextView) row.findViewById(R.id.venueTextView);
			holder.bannerImageView = (ImageView) row.findViewById(R.id.bannerImageView);
			row.setTag(holder);
		}
		else{
			holder = (EventHolder)row.getTag();
		}
		
		SHHEvent event = data.get(position);
		Typeface bariol = Typeface.createFromAsset(context.getAssets(), "fonts/bariol-regular.ttf");
		holder.titleTextView.setTypeface(bariol);
		holder.dateTextView.setTypeface(bariol);
		holder.timeTextView.setTypeface(bariol);
		holder.venueTextView.setTypeface(bariol);
		
		holder.titleTextView.setText(event.getTitle());
		
		Date start = event.getStartDate();
		Date end = event.getEndDate();
		
		// Both formatters are fixed to America/Chicago, so the shown times stay in that zone
		// whatever the device's zone is.
		DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
		dateFormatter.setTimeZone(TimeZone.getTimeZone("America/Chicago"));
		
		DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
		timeFormatter.setTimeZone(TimeZone.getTimeZone("America/Chicago"));
		
		holder.dateTextView.setText(dateFormatter.format(start));
		// Shows start and end as short times on one line, e.g. 5:00 PM - 7:00 PM in a US English
		// locale.
		holder.timeTextView.setText(timeFormatter.format(start) + " - " + timeFormatter.format(end));
		holder.venueTextView.setText(event.venue.getName());
		// Shows whichever bitmap the event holds now: the placeholder until its banner download
		// has set a new one.
		holder.bannerImageView.setImageBitmap(event.bannerImage);
		// Colors are set in both branches because a recycled row keeps the previous row's colors.
		if(event.getTags().contains("xrec")){
			holder.dateTextView.setTextColor(Color.parseColor("#e8e700"));
			holder.timeTextView.setTextColor(Color.parseColor("#e8e700"));
			holder.venueTextView.setTextColor(Color.parseColor("#e8e700"));
			holder.titleTextView.setTextColor(Color.parseColor("#e8e700"));
			
			// The days string holds digits 0 to 6 for Sunday to Saturday; common strings get fixed
			// labels, but only on an exact, full match.
			if(event.getDays().equals("0123456")) holder.dateTextView.setText("Every Day");
			else if(event.getDays().equals("12345")) holder.dateTextView.setText("Monday - Friday");
			else if(event.getDays().equals("1234")) holder.dateTextView.setText("Monday - Thursday");
			else if(event.getDays().equals("3")) holder.dateTextView.setText("Wednesdays");
			else if(event.getDays().equals("2")) holder.dateTextView.setText("Tuesdays");
			else if(event.getDays().equals("1")) holder.dateTextView.setText("Mondays");
			else if(event.getDays().equals("4")) holder.dateTextView.setText("Thursdays");
			else if(event.getDays().equals("5")) holder.dateTextView.setText("Fridays");
			else if(event.getDays().equals("6")) holder.dateTextView.setText("Saturdays");
			else if(event.getDays().equals("0")) holder.dateTextView.setText("Sundays");
			else if(event.getDays().equals("01234")) holder.dateTextView.setText("Sunday - Thursday");
			else if(event.getDays().equals("2345")) holder.dateTextView.setText("Tuesday - Friday");
			else if(event.getDays().equals("234")) holder.dateTextView.setText("Tuesday - Thursday");
			else {
				// Other strings list each day present in week order, whatever order the digits
				// come in; e.g. 052 gives Sun Tue Fri, and an empty string gives an empty label.
				String finalStr = "";
				if(event.getDays().contains("0")) finalStr += " Sun";
				if(event.getDays().contains("1")) finalStr += " Mon";
				if(event.getDays().contains("2")) finalStr += " Tue";
				if(event.getDays().contains("3")) finalStr += " Wed";
				if(event.getDays().contains("4")) finalStr += " Thur";
				if(event.getDays().contains("5")) finalStr += " Fri";
				if(event.getDays().contains("6")) finalStr += " Sat";
				
				// Trimming removes the leading space that each appended day brings.
				holder.dateTextView.setText(finalStr.trim());
			}
		}else{
			holder.dateTextView.setTextColor(Color.WHITE);
			holder.timeTextView.setTextColor(Color.WHITE);
			holder.venueTextView.setTextColor(Color.WHITE);
			holder.titleTextView.setTextColor(Color.WHITE);
		}
		
		
		
		return row;
	}
	
	static class EventHolder
	{
		TextView dateTextView;
		TextView titleTextView;
		TextView timeTextView;
		TextView venueTextView;
		ImageView bannerImageView;
	}

}
