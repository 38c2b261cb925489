package com.allerel.devotional;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Started while the user visits the store page from rate app (BaseFragmentActivity.rateAPPNavg): runs in the
 * foreground with a notice of the song and album it was given, until BaseFragmentActivity.onDestroy stops it.
 */
public class ForegroundService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
					.createNotificationChannel(new NotificationChannel("foreground", "Foreground", NotificationManager.IMPORTANCE_LOW));
		}
		startForeground(2, new NotificationCompat.Builder(this, "foreground")
				.setSmallIcon(android.R.drawable.ic_media_play)
				.setContentTitle(intent.getStringExtra("SongName"))
				.setContentText(intent.getStringExtra("AlbumName"))
				.build());
		return START_NOT_STICKY;
	}
}
