/*
 * Shows the music quality decision alert only the first time it is called, keyed on a flag in the
 * "Audio_Quality" preferences. The first button releases the alert and opens MusicQualityActivity
 * with the fade transition; the second button only releases the alert.
 */
package com.allerel.devotional;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.allerel.devotional.util.AlertBoxUtil;

/**
 * Offers the music quality settings once, on the first home screen.
 */
public class AudioQualityPopup {

	public void isFirstTime(final Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences("Audio_Quality", Context.MODE_PRIVATE);
		if (!prefs.getBoolean("willQulatiPopupShow", true)) {
			return;
		}
		// The flag is committed before the alert appears, so the offer never comes back, even if
		// the user cancels it or the app closes while it is showing.
		prefs.edit().putBoolean("willQulatiPopupShow", false).commit();
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		alertBoxUtil.decisionAlert(activity, activity.getString(R.string.music_quality),
				"Choose the streaming and download quality that suits your connection.",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertBoxUtil.release();
						activity.startActivity(new Intent(activity, MusicQualityActivity.class));
						Config1.pushActivityTrasaction(activity);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertBoxUtil.release();
					}
				}, new String[]{activity.getString(R.string.music_quality), activity.getString(R.string.cancel)});
	}
}
