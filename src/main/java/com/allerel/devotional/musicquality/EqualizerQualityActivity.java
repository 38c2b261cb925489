package com.allerel.devotional.musicquality;

/** Lists the equaliser settings (see StreamQualityActivity). */
public class EqualizerQualityActivity extends StreamQualityActivity {
	public EqualizerQualityActivity() {
		keys = new String[] { "Off", "On" };
	}
}
