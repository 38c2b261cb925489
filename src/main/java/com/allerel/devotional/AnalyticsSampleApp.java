/*
 * Application object that creates one analytics Tracker per TrackerName on first request and then
 * hands back that same cached tracker to every caller in the process.
 */
package com.allerel.devotional;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/** The application: keeps one analytics tracker per TrackerName. */
public class AnalyticsSampleApp extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized so that two threads asking at the same time get one shared tracker rather than
	 * each creating its own.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId))
			mTrackers.put(trackerId, new Tracker());
		return mTrackers.get(trackerId);
	}
}
