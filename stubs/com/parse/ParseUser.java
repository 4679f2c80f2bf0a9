/*
 * Stand-in for the Parse SDK's ParseUser: sign-up, log-in and the current user, with the accounts
 * kept in process.
 */
package com.parse;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps accounts and the current user only in static fields, so they are lost when the process
 * ends, unlike the Parse SDK, which stores accounts on its server and caches the current user on
 * disk.
 */
public class ParseUser extends ParseObject {
	private static final Map<String, ParseUser> users = new HashMap<String, ParseUser>();
	private static ParseUser current;
	private String password;

	public ParseUser() {
		super("_User");
	}

	public void setUsername(String username) {
		put("username", username);
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setEmail(String email) {
		put("email", email);
	}

	public void signUpInBackground(final SignUpCallback callback) {
		String username = getString("username");
		ParseException error = null;
		if (username == null || username.isEmpty()) error = new ParseException("Username cannot be missing or blank.");
		else if (password == null || password.isEmpty()) error = new ParseException("Password cannot be missing or blank.");
		else if (users.containsKey(username)) error = new ParseException("Account already exists for this username.");
		else users.put(username, this);
		final ParseException e = error;
		Parse.later(() -> {
			if (e == null) current = this;
			callback.done(e);
		});
	}

	public static void logInInBackground(String username, String password, final LogInCallback callback) {
		final ParseUser user = users.get(username);
		final boolean valid = user != null && user.password.equals(password);
		Parse.later(() -> {
			if (valid) current = user;
			callback.done(valid ? user : null, valid ? null : new ParseException("Invalid login parameters."));
		});
	}

	public static ParseUser getCurrentUser() {
		return current;
	}

	public static void logOut() {
		current = null;
	}
}
