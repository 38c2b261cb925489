/*
 * Keeps the activity it was built with so that setOrientation can lock that screen to portrait.
 */
package com.allerel.devotional;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class Constants {
	public Activity activity;

	public Constants(Activity activity) {
		this.activity = activity;
	}

	/** The app's screens are portrait only. */
	public void setOrientation() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
