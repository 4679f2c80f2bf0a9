/*
 * Stand-in for the Parse SDK's ParseFile: the bytes of a file beside the Parse data file.
 */
package com.parse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class ParseFile {
	private final File file;

	ParseFile(File file) {
		this.file = file;
	}

	public void getDataInBackground(final GetDataCallback callback) {
		byte[] bytes = null;
		ParseException error = null;
		try {
			// This reads synchronously on the caller's thread; the real SDK fetches in the
			// background.
			bytes = Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			error = new ParseException("File not found: " + file.getName());
		}
		final byte[] data = bytes;
		final ParseException e = error;
		Parse.later(() -> callback.done(data, e));
	}
}
