/*
 * Receives FCM pushes and tokens, and turns each push into a system notification that opens
 * SplashActivity with the push data as extras and isNotification set. onMessageReceived copies the
 * data map into a Bundle, and handleDataMessage picks a builder by API level. On API 16 and up it
 * builds a big-picture notification when the image value is longer than five characters and a text
 * notification otherwise; below 14 it uses the reflective legacy builder. The text and legacy
 * builders post nothing unless the data carries an id. New tokens are saved to the Setting
 * preferences, mirrored into Config1.RId and broadcast locally.
 */
package com.allerel.devotional.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.allerel.devotional.Config1;
import com.allerel.devotional.R;
import com.allerel.devotional.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * This class is used for firebase notification.
 * receive firebase notification events
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * The channel for every notification from API 26 on. It is created before each post, and
     * creating an existing channel again with the same values changes nothing.
     */
    public static  String NOTIFICATION_CHANNEL_ID = "notification_10";
    /**
     * Replaced with a fresh Bundle for each received message, so it holds the data of the latest
     * push.
     */
    public   Bundle bundleExtra =new Bundle();

    public   String channelName = "FCMService";

    /**
     * Overwritten by handleDataMessage with the message and image values of the latest push.
     */
    public String message , imageUrl;

    /**
     * Text notification for API 14 to 25. The builder's channel id is the notification id, which
     * these API levels ignore. Nothing is posted when data lacks an id, and exceptions are
     * dropped.
     */
    private void CustomNotification(String bMessage ,  Bundle  data) {
        try {
            if (data != null){
                if (data.get("id") != null ){
                    Intent intent = new Intent(this, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("isNotification",true);
                    intent.putExtras(data);
                    // Masking keeps the low 28 bits of the clock, so the id runs from 0 to
                    // 268,435,455 and is never negative. It repeats about every 74.6 hours, and
                    // two posts in the same millisecond share an id, so the second replaces the
                    // first.
                    int id = (int) ((System.currentTimeMillis() & 0xfffffff));
                    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
                    // Places SplashActivity's declared parent activities, if any, beneath it, so
                    // Back from the opened screen leads to them.
                    taskStackBuilder.addParentStack(SplashActivity.class);
                    taskStackBuilder.addNextIntent(intent);
                    // The id doubles as the request code, giving each notification its own
                    // PendingIntent. Extras are ignored when intents are matched, so with
                    // FLAG_UPDATE_CURRENT a shared code would overwrite the extras of older
                    // notifications.
                    PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, String.valueOf(id))
                            .setSmallIcon(R.drawable.notification_top)                        .setTicker(bMessage)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setContentTitle(getString(R.string.notification_title))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(bMessage))
                            .setContentText(bMessage)
                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                    NotificationManager mNotificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    mNotificationManager.notify( id, mBuilder.build());
                }
            } }
        catch (Exception e) {
            String exception_msg = e.getMessage();
        }
    }

    /**
     * The same notification as CustomNotification, but posted on NOTIFICATION_CHANNEL_ID. Used
     * from API 26 on when the push has no usable image.
     */
    private void CustomNotificationOreo(String  bMessage ,  Bundle data) {
        try {
            if (data != null){
                if (data.get("id") != null ){

                    Intent intent = new Intent(this, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("isNotification",true);
                    intent.putExtras(data);

                    int id = (int) ((System.currentTimeMillis() & 0xfffffff));

                    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
                    taskStackBuilder.addParentStack(SplashActivity.class);
                    taskStackBuilder.addNextIntent(intent);
                    PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID)
                            .setSmallIcon(R.drawable.notification_top)                        .setTicker(bMessage)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setContentTitle(getString(R.string.notification_title))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(bMessage))
                            .setContentText(bMessage)
                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    //If on Oreo then notification required a notification channel.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                    notificationManager.notify( id, mBuilder.build());

                }
            }

        } catch (Exception e) {
            String exception_msg = e.getMessage();
        }
    }
    /**
     * Pre-API 14 path: builds a raw Notification and fills it through setLatestEventInfo, found by
     * reflection. Unlike the other builders, it passes the payload only as the Bundle's toString
     * text under data, and it needs id to be a String value.
     */
    public static void generateNotification(Context context,String message,Bundle extras) {
        try
        {
            if (extras != null){
                if (extras.getString("id") != null  ){
                    long when = System.currentTimeMillis();
                    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                    Notification notification = new Notification(R.drawable.notification_top, message, when);
                    String title = context.getString(R.string.notification_title);

                    Intent notificationIntent = new Intent(context, SplashActivity.class);
                    notificationIntent.putExtra("isNotification",true);
                    notificationIntent.putExtra("data",extras.toString());
                    int id = (int) ((System.currentTimeMillis() & 0xfffffff));
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request
                    // code, and the time-based id keeps request codes apart between posts.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, id , notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    Class[] paramTypes = new Class[4];
                    paramTypes[0] = Context.class;
                    paramTypes[1] = CharSequence.class;
                    paramTypes[2] = CharSequence.class;
                    paramTypes[3] = PendingIntent.class;

                    // setLatestEventInfo is called reflectively as it is gone from newer SDKs
                    Method method = notification.getClass().getMethod("setLatestEventInfo", paramTypes);
                    method.invoke(notification, context, title, message, pendingIntent);
                    // Auto-cancel removes the notification once tapped, and sound and vibration
                    // use the device defaults.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;

                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;



                    notificationManager.notify(id, notification);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.e(TAG, "From: " + message.getFrom());
        if (message == null)
            return;

        if (message.getNotification() != null || message.getData().size() > 0 ) {
            // Notification and data messages are both handled as a data push built from the data
            // map.
            try {
                // A new Bundle per message keeps keys from an earlier push out of this one. A
                // notification-only message yields an empty Bundle, which posts nothing because it
                // has no id.
                bundleExtra = new Bundle();
                for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    bundleExtra.putString(key, value);
                }
                handleDataMessage(bundleExtra);

            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        Log.e("NEW_TOKEN", s);
        // storeRegIdInPref runs here and again inside sendRegistrationToServer, writing the same
        // token twice.
        storeRegIdInPref(s);
        sendRegistrationToServer(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }


    /**
     * Broadcasts the registration token locally and stores it in SharedPref.
     *
     * @param token    user firebase device registration id
     */
    private void sendRegistrationToServer(final String token) {
        Log.e(TAG, "sendRegistrationToServer: " + token);
        // Only receivers registered with LocalBroadcastManager in this process for action
        // tokenReceiver get the token, under extra token. Nothing is sent over the network here.
        Intent pushNotification = new Intent("tokenReceiver");
        pushNotification.putExtra("token",token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

        storeRegIdInPref(token);



    }

    /**
     * Builds and shows a notification from the push payload.
     *
     * @param bundleExtra data of the received push message
     */
    private void handleDataMessage(Bundle bundleExtra) {
        String title;
        Log.e(TAG, "push json: " + bundleExtra.toString());
        try {
            message = bundleExtra.getString("message");
            imageUrl = bundleExtra.getString("image");


            // Branches by API level: 26 and up, 14 to 15, 16 to 25, and below 14. The image
            // branches need imageUrl to be longer than five characters, so "a.png" (five
            // characters) falls back to a text notification.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if( imageUrl != null && imageUrl.length() > 5 ){

                    title = getString(R.string.notification_title);
                    String summaryText = message;


                    Config1.IntializeImageLoaderInstance(this);
                    // Picasso get() downloads synchronously, blocking this thread, which FCM calls
                    // off the main thread. A failed download throws into the catch below, and
                    // nothing is posted.
                    Bitmap bImage = Picasso.with(this).load(imageUrl).get();

                    final NotificationManager mNotificationManager =
                            (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                    // The image branches skip the id check that the text builders make, so a push
                    // with an image is shown even without an id.
                    int id = (int) ((System.currentTimeMillis() & 0xfffffff));

                    mNotificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName,NotificationManager.IMPORTANCE_DEFAULT));
                    mNotificationManager.notify(id, setBigPictureStyleNotification(this, bundleExtra ,bImage,title,summaryText ,id));

                }
                else {

                    CustomNotificationOreo(message ,  bundleExtra );
                    return ;
                }

            }
            else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
            {

                CustomNotification(message , bundleExtra);

            }


            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1)
            {
                if( imageUrl != null && imageUrl.length() > 5 ){

                    title = getString(R.string.notification_title);
                    String summaryText = message;


                    Config1.IntializeImageLoaderInstance(this);
                    Bitmap bImage =ImageLoader.getInstance().loadImageSync(imageUrl);


                    final NotificationManager mNotificationManager =
                            (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                    int id = (int) ((System.currentTimeMillis() & 0xfffffff));
                    mNotificationManager.notify(id, setBigPictureStyleNotification(this, bundleExtra ,bImage,title,summaryText,id));

                }
                else {

                    CustomNotification(message , bundleExtra);

                }
            }
            else{

                // Below API 14, so the reflective legacy builder is used.
                generateNotification(this, message ,bundleExtra);

            }

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }
    /**
     * Builds the big-picture notification: the title and summary show collapsed and expanded, and
     * the bitmap shows when expanded. notificationId is reused as the PendingIntent request code,
     * for the same reason as in CustomNotification. Unlike the text builders, it sets no sound.
     */
    private Notification setBigPictureStyleNotification(Context context, Bundle mData, Bitmap bitmap,String title ,String summaryText,int notificationId ) {
        NotificationCompat.BigPictureStyle mBigPictureStyle;
        // Big Picture Style Notification Object.
        mBigPictureStyle = new NotificationCompat.BigPictureStyle();

        mBigPictureStyle.setBigContentTitle(title);
        mBigPictureStyle.setSummaryText(summaryText);
        mBigPictureStyle.bigPicture(bitmap);

        // intent to open the landing page
        Intent mainActivityIntent = new Intent(context, SplashActivity.class);
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mainActivityIntent.putExtra("isNotification",true);
        mainActivityIntent.putExtras(mData );
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addParentStack(SplashActivity.class);
        taskStackBuilder.addNextIntent(mainActivityIntent);
        PendingIntent pIntent = taskStackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.drawable.notification_top)
                        .setAutoCancel(true)
                        .setContentIntent(pIntent)
                        .setContentTitle(title)
                        .setContentText(summaryText)
                        .setStyle(mBigPictureStyle);

        return builder.build();

    }
    /**
     * Persists the token under RId in the private Setting preferences with a synchronous commit.
     * It then mirrors the token into Config1.RId for code that reads it from memory.
     */
    private void storeRegIdInPref(String token) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("RId", token);
        editor.commit();
        Config1.RId = token;
    }

}
