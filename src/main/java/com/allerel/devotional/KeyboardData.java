package com.allerel.devotional;

import android.content.Context;

/**
 * Sticky keyboard data, fetched only on API 21 and lower; the backend offers no request for it, so there is
 * nothing to fetch.
 */
public class KeyboardData {

	public KeyboardData(Context context) {
	}

	public void GetDataFromServer() {
	}
}
