/*
 * Wraps the application's app tracker. Every event and screen hit carries custom dimension 1 from
 * Config1.Custome_Dimension_Value and dimension 2 from Config1.languageCode, both read when the
 * hit is sent. A search is logged once to each of the two services.
 */
package com.allerel.devotional.tracking;

import android.content.Context;

import com.allerel.devotional.AnalyticsSampleApp;
import com.allerel.devotional.Config1;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/** Sends screens and events to the app's Google Analytics tracker (and searches to Flurry too). */
public class TrackerData {
	public Tracker tracker;

	public TrackerData(Context context) {
		// The application context must be an AnalyticsSampleApp, or this cast throws
		// ClassCastException.
		tracker = ((AnalyticsSampleApp) context.getApplicationContext()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
	}

	public void sendGoogleAnalyticEvent(String category, String action, String label, long value) {
		tracker.send(new HitBuilders.EventBuilder()
				.setCustomDimension(1, Config1.Custome_Dimension_Value)
				.setCustomDimension(2, Config1.languageCode)
				.setCategory(category).setAction(action).setLabel(label).setValue(value).build());
	}

	public void sendGoogleAnalyticScreenName(String screenName) {
		// The screen name stays set on the tracker, so later event hits from this tracker also
		// carry it.
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder()
				.setCustomDimension(1, Config1.Custome_Dimension_Value)
				.setCustomDimension(2, Config1.languageCode).build());
	}

	public void logSearchedEvent(String category, String action, String value, String keyword, boolean timed) {
		// value must parse as a long, such as "3". Anything else throws NumberFormatException
		// before Flurry is called. The keyword becomes the event label.
		sendGoogleAnalyticEvent(category, action, keyword, Long.parseLong(value));
		FlurryAgent.logEvent(action, timed);
	}
}
