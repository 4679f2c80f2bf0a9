/*
 * Stand-in for the Parse Android SDK and the Parse service, which can't be had here. The service's
 * work is done in process: a store of objects by class and objectId, filled at first use from the
 * JSON file that the system property "parse.data" names (files it names lie beside it). Values of
 * the form {"__type": "Date" | "Pointer" | "File", ...} become dates, pointers and files.
 * Callbacks come later on the main thread, as the SDK delivers them.
 */
package com.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Parse {
	private static Map<String, Map<String, ParseObject>> store;

	/** Fills the store from the data file now rather than at first use. */
	public static void initialize(Context context, String applicationId, String clientKey) {
		// This ignores its arguments; the real call configures the service client.
		table("_Installation");
	}

	static synchronized Map<String, ParseObject> table(String className) {
		if (store == null) {
			store = new HashMap<String, Map<String, ParseObject>>();
			// This reads the JSON file named by parse.data instead of a server; when it is unset,
			// every class starts empty.
			String path = System.getProperty("parse.data");
			if (path != null) load(new File(path));
		}
		Map<String, ParseObject> table = store.get(className);
		if (table == null) {
			table = new LinkedHashMap<String, ParseObject>();
			store.put(className, table);
		}
		return table;
	}

	private static void load(File file) {
		try {
			JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			for (Iterator<String> classes = root.keys(); classes.hasNext();) {
				String className = classes.next();
				JSONArray rows = root.getJSONArray(className);
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					ParseObject obj = new ParseObject(className);
					for (Iterator<String> keys = row.keys(); keys.hasNext();) {
						String key = keys.next();
						obj.put(key, decode(row.get(key), file.getParentFile()));
					}
					obj.objectId = (String) obj.data.remove("objectId");
					table(className).put(obj.objectId, obj);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Can't read the Parse data file " + file, e);
		}
	}

	private static Object decode(Object value, File dir) throws Exception {
		if (!(value instanceof JSONObject)) return value;
		JSONObject json = (JSONObject) value;
		String type = json.getString("__type");
		if (type.equals("Date")) return Date.from(Instant.parse(json.getString("iso")));
		if (type.equals("File")) return new ParseFile(new File(dir, json.getString("name")));
		ParseObject pointer = new ParseObject(json.getString("className"));
		pointer.objectId = json.getString("objectId");
		return pointer;
	}

	static void later(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}
}
