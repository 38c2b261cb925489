package com.allerel.devotional.refferral;

import android.content.Context;
import android.content.SharedPreferences;

import com.allerel.devotional.Config1;

/**
 * Keeps the referral data (the referrer's code or the user's own referral link) and whether a promo code
 * was applied or skipped, in the "Setting" preferences.
 */
public class RefferenceManager {

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
	}

	/** "" when nothing is stored. */
	public String getRefferData(Context context) {
		return prefs(context).getString(Config1.TAG_reffral_link, "");
	}

	public void setRefferData(Context context, String data) {
		prefs(context).edit().putString(Config1.TAG_reffral_link, data).commit();
	}

	public void setlRefferDataApplied(Context context, boolean applied) {
		prefs(context).edit().putBoolean("refferDataApplied", applied).commit();
	}

	public void setlRefferDataSkipped(Context context, boolean skipped) {
		prefs(context).edit().putBoolean("refferDataSkipped", skipped).commit();
	}

}
