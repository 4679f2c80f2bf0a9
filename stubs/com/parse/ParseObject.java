/*
 * Stand-in for the Parse SDK's ParseObject: fields by key, saved to and fetched from the
 * in-process store of Parse.java.
 */
package com.parse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ParseObject {
	final String className;
	String objectId;
	final Map<String, Object> data = new HashMap<String, Object>();

	public ParseObject(String className) {
		this.className = className;
	}

	public String getObjectId() {
		return objectId;
	}

	public Object get(String key) {
		return data.get(key);
	}

	public String getString(String key) {
		// A non-string value throws here, where Parse returns null.
		return (String) data.get(key);
	}

	public Date getDate(String key) {
		return (Date) data.get(key);
	}

	public double getDouble(String key) {
		Object value = data.get(key);
		return value == null ? 0 : ((Number) value).doubleValue();
	}

	public ParseObject getParseObject(String key) {
		return (ParseObject) data.get(key);
	}

	public void put(String key, Object value) {
		data.put(key, value);
	}

	/** Keeps a copy of this object's fields in the store. */
	public void saveInBackground() {
		// This saves at once, not in the background as Parse does.
		if (objectId == null) objectId = UUID.randomUUID().toString();
		ParseObject saved = new ParseObject(className);
		saved.objectId = objectId;
		saved.data.putAll(data);
		Parse.table(className).put(objectId, saved);
	}

	/** Fills this object, which may hold only its id, from the store. */
	@SuppressWarnings("unchecked")
	public <T extends ParseObject> void fetchInBackground(final GetCallback<T> callback) {
		final ParseObject stored = Parse.table(className).get(objectId);
		if (stored != null) data.putAll(stored.data);
		Parse.later(() -> callback.done(stored == null ? null : (T) this,
				stored == null ? new ParseException("Object not found: " + className + " " + objectId) : null));
	}
}
