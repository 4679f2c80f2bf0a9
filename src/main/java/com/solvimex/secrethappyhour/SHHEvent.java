/*
 * Carries one event's values as package-private fields, each with a plain getter and setter that
 * neither checks nor copies, so a null or a shared Date or Bitmap is kept as passed, and code in
 * this package may read the fields directly.
 */
package com.solvimex.secrethappyhour;

import android.graphics.Bitmap;

import java.util.Date;

/**
 * One happy-hour event as read from a Parse "Event" object, with its fetched venue and banner.
 */
public class SHHEvent {
	/**
	 * Stays the same across refetches that build new SHHEvent objects, which is how an RSVP made
	 * on one copy is still found on the next.
	 */
	String eventID;
	String title;
	String description;
	String days;
	String tags;
	Date startDate;
	Date endDate;
	SHHVenue venue;
	/**
	 * The tests expect this exact Bitmap object, not a copy, in both the list row and the event
	 * screen.
	 */
	Bitmap bannerImage;

	public String getEventID() {
		return eventID;
	}

	public void setEventID(String eventID) {
		this.eventID = eventID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public SHHVenue getVenue() {
		return venue;
	}

	public void setVenue(SHHVenue venue) {
		this.venue = venue;
	}

	public Bitmap getBannerImage() {
		return bannerImage;
	}

	public void setBannerImage(Bitmap bannerImage) {
		this.bannerImage = bannerImage;
	}
}
