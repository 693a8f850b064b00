/*
 * Lazily creates one shared instance over a private preferences file named after the package, and
 * keeps a single boolean under NOTI_ON.
 */
package com.dradanix.wear.music.controllers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the saved flag that tells whether notification access is on.
 */
public class PreferenceManager {
	private static final String NOTI_ON = "noti_on";
	private static PreferenceManager instance;
	private SharedPreferences prefs;

	private PreferenceManager(Context context) {
		prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceManager getInstance(Context context) {
		if (instance == null)
			instance = new PreferenceManager(context.getApplicationContext());
		return instance;
	}

	public void setNotiOn(boolean isOn) {
		prefs.edit().putBoolean(NOTI_ON, isOn).apply();
	}

	public boolean isNotiOn() {
		// Reads false until setNotiOn has been called.
		return prefs.getBoolean(NOTI_ON, false);
	}
}
