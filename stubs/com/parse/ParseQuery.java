/*
 * Stand-in for the Parse SDK's ParseQuery: finds every object of one class in the store.
 */
package com.parse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ParseQuery<T extends ParseObject> {
	private final String className;

	private ParseQuery(String className) {
		this.className = className;
	}

	public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
		return new ParseQuery<T>(className);
	}

	@SuppressWarnings("unchecked")
	public void findInBackground(final FindCallback<T> callback) {
		// Every object is returned, with no default limit of 100 as in Parse.
		final List<T> found = new ArrayList<T>((Collection<T>) Parse.table(className).values());
		Parse.later(() -> callback.done(found, null));
	}
}
