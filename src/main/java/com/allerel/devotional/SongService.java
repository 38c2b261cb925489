/*
 * Posts the player notification each time the service is started, built from Config1.songName and
 * albumName, and removes it when the service is destroyed. PlayerActivity.play starts it for each
 * new track, and each start reposts under the same tag and id, replacing the old notification.
 */
package com.allerel.devotional;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Runs while a song is loaded and shows the player notification, whose actions go to
 * NotificationBroadcast.
 */
public class SongService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service; binding is not offered.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Channels exist only from Android O; creating the same channel again has no effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel("player", "Player", NotificationManager.IMPORTANCE_LOW));
		}
		Intent cover = new Intent(this, NotificationPlayerControl.class).putExtra("DO", "cover");
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "player")
				.setSmallIcon(android.R.drawable.ic_media_play)
				.setContentTitle(Config1.songName)
				.setContentText(Config1.albumName)
				.setContentIntent(PendingIntent.getActivity(this, 0, cover, PendingIntent.FLAG_IMMUTABLE));
		String[] actions = {"previous", "play", "next", "delete"};
		int[] icons = {android.R.drawable.ic_media_previous, android.R.drawable.ic_media_pause,
				android.R.drawable.ic_media_next, android.R.drawable.ic_menu_close_clear_cancel};
		for (int i = 0; i < actions.length; i++) {
			// Each action has its own intent action and request code i, so the four broadcasts
			// stay separate PendingIntents.
			Intent action = new Intent("com.allerel.devotional." + actions[i]).setClass(this, NotificationBroadcast.class);
			builder.addAction(icons[i], actions[i], PendingIntent.getBroadcast(this, i, action, PendingIntent.FLAG_IMMUTABLE));
		}
		manager.notify("player", 1, builder.build());
		// The system does not restart the service if it is killed.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel("player", 1);
		super.onDestroy();
	}
}
