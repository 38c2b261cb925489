package com.allerel.devotional.musicquality;

/** Lists the download qualities (see StreamQualityActivity). */
public class DownloadQualityActivity extends StreamQualityActivity {
	public DownloadQualityActivity() {
		keys = new String[] { "Good", "High" };
	}
}
