package com.allerel.devotional;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the artist on-boarding page (Config1.artistOnBoardUrl) in the app's web view or the browser.
 */
public class UploadMusic {

	public Activity activity;

	public UploadMusic(Activity activity) {
		this.activity = activity;
	}

	public void uploadMusicWebViewUrl() {
		Intent intent = new Intent(activity, TermsActivity.class);
		intent.putExtra("title", "Upload Music");
		intent.putExtra("url", Config1.artistOnBoardUrl);
		activity.startActivity(intent);
		Config1.pushActivityTrasaction(activity);
	}

	public void uploadMusicUrl() {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config1.artistOnBoardUrl)));
	}
}
