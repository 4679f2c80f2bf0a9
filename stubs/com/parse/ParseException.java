/*
 * Stand-in for the Parse SDK's ParseException: a failed call, with the service's message.
 */
package com.parse;

public class ParseException extends Exception {
	/**
	 * This takes a message only; the real ParseException also carries an error code.
	 */
	public ParseException(String message) {
		super(message);
	}
}
