package com.allerel.devotional.util;

import android.content.Context;

/** Reads the "Setting" preferences. */
public class PrefsManager {

	public Context context;

	public PrefsManager(Context context) {
		this.context = context;
	}

	/** The stored string, or "NA" when none is stored. */
	public String getSavedValue(String key) {
		return context.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString(key, "NA");
	}
}
