package com.allerel.devotional.adengin;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad engine: banner ads can't be had here, so it shows no ad.
 */
public class AdsViewEngin {

	public AdsViewEngin(Activity activity) {
	}

	public void GetBanner(Activity activity, String screenName, RelativeLayout layout) {
	}
}
