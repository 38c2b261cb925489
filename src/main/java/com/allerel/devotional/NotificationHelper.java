/*
 * Builds and updates one download-progress notification for a given title. The constructor keeps
 * the context, title and resources, and createNotification must run first, since it sets the
 * manager, id, icon and content intent that progressUpdate and clearNotification reuse.
 * createNotification posts a 0% notification and, on Android O and later, registers a silent
 * channel. progressUpdate then replaces that notification under the same id with a new percentage.
 */
package com.allerel.devotional;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationHelper extends Activity {
	public static final String NOTIFICATION_CHANNEL_ID = "notification_channel";
	public NotificationManager	mNotificationManager;
	public Notification		mNotification;
	public int					NOTIFICATION_ID;
	public CharSequence				tickerText;
	public CharSequence				mContentTitle;
	public PendingIntent				mContentIntent;
	public Resources					res						= null;
	public String						title;
	public int							icon;
	public Context						mContext;

	public NotificationHelper(Context goContext, String goTitle)
	{
		// The id defaults to 1 until createNotification supplies one.
		NOTIFICATION_ID = 1;
		mContext = goContext;

		title = goTitle;

		res = goContext.getResources();

	}

	public void clearNotification() {
		mNotificationManager.cancel(NOTIFICATION_ID);
	}

	public void createNotification(int notificationId) {
		try
		{
			mNotificationManager = (NotificationManager)this.mContext.getSystemService(Context.NOTIFICATION_SERVICE);

			NOTIFICATION_ID = notificationId;
			icon = android.R.drawable.stat_sys_download;

			tickerText = res.getString(R.string.offline_download);
			mContentTitle = title;
			String percentage = "0% " + res.getString(R.string.complete);

			Intent cancelNotificationIntent = new Intent();
			mContentIntent = PendingIntent.getActivity(mContext, 0, cancelNotificationIntent, 0);

			mNotification = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID).setSmallIcon(icon).setTicker(tickerText).setAutoCancel(true).setContentIntent(mContentIntent).setContentTitle(mContentTitle).setSound(null).setStyle(new NotificationCompat.BigTextStyle().bigText(mContentTitle)).
					setContentText(percentage).build();
			// Plain assignment leaves FLAG_ONGOING_EVENT as the only flag, so the auto-cancel flag
			// set on the builder is dropped.
			mNotification.flags = Notification.FLAG_ONGOING_EVENT;

			// Channels exist only from Android O. The channel id matches the one given to the
			// builder, and its sound is set to null.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,"NotificationHelper", NotificationManager.IMPORTANCE_DEFAULT);
				// Configure the notification channel.
				notificationChannel.setSound(null, null);
				mNotificationManager.createNotificationChannel(notificationChannel);
			}

			mNotificationManager.notify(NOTIFICATION_ID, mNotification);
		} catch (Exception e)
		{
			e.getMessage();
		}
	}

	public void progressUpdate(int percentageComplete) {
		try
		{


			// For example, 45 gives "45% " followed by the complete string resource.
			String percentage = percentageComplete + "% " + res.getString(R.string.complete);

			// setOnlyAlertOnce stops repeated posts under the same id from alerting again. The
			// ticker and big-text style from createNotification are not carried into this rebuilt
			// notification.
			mNotification = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID).setContentIntent(mContentIntent).setSmallIcon(icon).setContentTitle(mContentTitle).setContentText(percentage).setSound(null).setOngoing(true).setOnlyAlertOnce(true).build();
			mNotificationManager.notify(NOTIFICATION_ID, mNotification);
		} catch (Exception e)
		{
		}
	}
}
