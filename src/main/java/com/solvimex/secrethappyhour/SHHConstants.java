/*
 * Integer codes for the event list types that the list screen switches on.
 */
package com.solvimex.secrethappyhour;

public interface SHHConstants {

	public static final int SHH_TYPE_ALL = 0;
	public static final int SHH_TYPE_RECURRING = 1;
	public static final int SHH_TYPE_SECRET = 2;
	public static final int SHH_TYPE_RSVP = 3;
	
}
