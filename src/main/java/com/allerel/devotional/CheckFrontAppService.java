package com.allerel.devotional;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started while sticky icons are configured (API 21 and lower); holds no work of its own.
 */
public class CheckFrontAppService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
