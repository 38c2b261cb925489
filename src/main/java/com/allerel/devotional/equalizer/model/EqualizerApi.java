package com.allerel.devotional.equalizer.model;

import android.media.audiofx.Equalizer;

/** The app's one equaliser, on an audio session (0: the output mix). */
public class EqualizerApi {

	public static Equalizer equalizer;

	public static void init(int session) {
		destroy();
		equalizer = new Equalizer(0, session);
		equalizer.setEnabled(true);
	}

	public static void destroy() {
		if (equalizer != null) {
			equalizer.release();
			equalizer = null;
		}
	}
}
