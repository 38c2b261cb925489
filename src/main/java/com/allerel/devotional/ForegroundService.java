package com.allerel.devotional;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started while the user visits the store page from rate app (BaseFragmentActivity.rateAPPNavg); holds no work of its own.
 */
public class ForegroundService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
