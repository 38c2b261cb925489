/*
 * Robolectric tests of the Firebase messaging service. Data messages are fed to
 * MyFirebaseMessagingService.onMessageReceived on a worker thread, and the posted notifications
 * are read back from the shadow NotificationManager, together with the intents their content
 * PendingIntents saved. Other tests check that a new token reaches preferences, Config1 and a
 * local broadcast. A further test checks that FirebaseUtils keeps the topic set in line with
 * payment and sign-in state. Each test resets AppHost and starts its server so image addresses
 * under Config1.serverAddress can be fetched.
 */
package com.allerel.devotional;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.os.Looper;
import java.time.Duration;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.allerel.devotional.firebase.*;
import com.google.firebase.messaging.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Issue 5: push messages, tokens and topics. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
	@Before
	public void setUp() {
		AppHost.reset();
		AppHost.startServer();
	}

	static Context app() { return RuntimeEnvironment.getApplication(); }

	static MyFirebaseMessagingService service() {
		// Each call builds and creates a new service instance; pushesInARowEachOpenTheirOwnPayload
		// reuses one instance instead.
		return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
	}

	/** Firebase hands a data message to the service on its own thread. */
	static void receive(Map<String, String> data) throws InterruptedException {
		receive(service(), data);
	}

	static void receive(MyFirebaseMessagingService s, Map<String, String> data) throws InterruptedException {
		// onMessageReceived runs off the main thread, as under Firebase. join waits for it, so
		// posted() sees the notification, including any picture fetched during the call.
		Thread t = new Thread(() -> s.onMessageReceived(new RemoteMessage(data)));
		t.start();
		t.join();
	}

	static List<Notification> posted() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void dataPushPostsANotificationThatOpensTheSplashWithItsPayload() throws Exception {
		// A message without an "id" posts nothing.
		receive(Map.of("message", "No id here."));
		assertTrue(posted().isEmpty());
		receive(Map.of("id", "N1", "message", "New album: start your day with Morning Prayers."));
		Notification n = posted().get(0);
		assertEquals(app().getString(R.string.notification_title), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("New album: start your day with Morning Prayers.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// getSavedIntents returns every intent the PendingIntent holds; the last one is the
		// activity that opens.
		Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
		Intent open = opens[opens.length - 1];
		assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("isNotification", false));
		assertEquals("N1", open.getStringExtra("id"));
	}

	@Test
	public void imagePushCarriesThePictureFetchedFromItsAddress() throws Exception {
		receive(Map.of("id", "N2", "message", "Top Devotional", "image", Config1.serverAddress + "/img/P1.png"));
		Bitmap picture = posted().get(0).extras.getParcelable(Notification.EXTRA_PICTURE);
		assertEquals(64, picture.getWidth());
	}

	@Test
	public void pushesInARowEachOpenTheirOwnPayload() throws Exception {
		MyFirebaseMessagingService s = service();
		receive(s, Map.of("id", "N3", "message", "Ganga Tarang", "image", Config1.serverAddress + "/img/P1.png"));
		// Runs the main looper briefly between pushes so work queued by the first push finishes
		// before the second arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		receive(s, Map.of("id", "N4", "message", "Peaceful Mantras"));
		assertEquals(2, posted().size());
		List<NotificationChannel> channels = app().getSystemService(NotificationManager.class).getNotificationChannels();
		// Both notifications use one channel, so the channel is not created per message.
		assertEquals(1, channels.size());
		for (Notification n : posted()) {
			assertEquals(channels.get(0).getId(), n.getChannelId());
			Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
			// Each notification is matched to its push by text, so the check does not depend on
			// list order. Only N3 carried an image, so only it has a picture and an "image" extra.
			boolean second = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().equals("Peaceful Mantras");
			assertEquals(second ? "N4" : "N3", opens[opens.length - 1].getStringExtra("id"));
			assertEquals(second, n.extras.getParcelable(Notification.EXTRA_PICTURE) == null);
			assertEquals(second, opens[opens.length - 1].getStringExtra("image") == null);
		}
	}

	@Test
	public void newTokenIsStoredAndBroadcast() {
		List<String> tokens = new ArrayList<>();
		LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				tokens.add(intent.getStringExtra("token"));
			}
		}, new IntentFilter("tokenReceiver"));
		service().onNewToken("token-2");
		// LocalBroadcastManager delivers on the main looper, so the receiver sees the token only
		// after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("token-2", app().getSharedPreferences("Setting", 0).getString("RId", ""));
		assertEquals("token-2", Config1.RId);
		assertEquals(List.of("token-2"), tokens);
	}

	@Test
	public void topicsFollowPaymentAndRegistration() {
		Config1.userId = "1001";
		// Signed in and unpaid gives all, device, unpaid and registered; type "1" swaps unpaid for
		// paid; logout drops the payment topic and swaps registered for unregistered.
		FirebaseUtils.resetSubscription();
		assertEquals(Set.of("all", "device_android_phone", "user_unpaid", "user_registered"), FirebaseMessaging.getInstance().getTopics());
		Config1.subscriptionUserType = "1";
		FirebaseUtils.resetSubscription();
		assertEquals(Set.of("all", "device_android_phone", "user_paid", "user_registered"), FirebaseMessaging.getInstance().getTopics());
		FirebaseUtils.logout();
		assertEquals(Set.of("all", "device_android_phone", "user_unregistered"), FirebaseMessaging.getInstance().getTopics());
	}
}
