/*
 * Robolectric tests of what a tapped push notification opens. tapped(id) builds the SplashActivity
 * intent a notification carries. SharedLinkTest's helpers launch it and read the resulting screen,
 * left fragment and player queue. Signed in, each id must reach its own screen showing a given
 * text or queued track. Signed out, each id must reach MsisdnAllCountryActivity carrying the
 * item's extra for after sign-in. Further tests cover the app-update id, a missing id or network,
 * ids the server cannot route, back from a pushed screen, and ClickActionHelper's choice by its
 * "screen" value.
 */
package com.allerel.devotional;

import static com.allerel.devotional.SharedLinkTest.left;
import static com.allerel.devotional.SharedLinkTest.open;
import static com.allerel.devotional.SharedLinkTest.player;
import static com.allerel.devotional.SharedLinkTest.prefs;
import static com.allerel.devotional.SharedLinkTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import com.allerel.devotional.firebase.ClickActionHelper;
import com.allerel.devotional.fragment.OfflineFragment;
import com.allerel.devotional.msdn.MsisdnAllCountryActivity;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 4: a tapped notification opens SplashActivity with isNotification and the notification's id. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

	@Before
	public void setUp() {
		AppHost.reset();
	}

	static Intent tapped(String id) {
		return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("isNotification", true).putExtra("id", id);
	}

	static String screen(AppHost host) {
		// Inside BaseFragmentActivity the screen is the fragment left(host) returns, otherwise the
		// activity itself; the simple class name is compared.
		return (host.current instanceof BaseFragmentActivity ? left(host) : host.current).getClass().getSimpleName();
	}

	@Test
	public void notificationsOpenTheirScreenForASignedInUser() {
		// id, screen, a text it shows (or, after "player:", a track queued to play)
		String[][] routes = {{"N1", "PlayListFragment", "Prayer at Dawn"}, {"N2", "PlayListFragment", "Om Chant"},
				{"N3", "MultiContainerFragment", "Ganga Tarang"}, {"N4", "MultiContainerFragment", "Peaceful Mantras"},
				{"N5", "HomeActivityNew", "player:Flute of Vrindavan"}, {"N6", "HomeActivityNew", "player:Surya Vandana"},
				{"N7", "HomeActivityNew", "Bhajans"}, {"N8", "SearchActivity", "Aarti of the Lamp"},
				{"N9", "SubscriptionPackActivity", "Subscription"}, {"N10", "HomeActivityNew", "Bhajans"},
				{"N11", "MultiContainerFragment", "My Favourites"}, {"N12", "OfflineFragment", "Offline"},
				{"N13", "HomeActivityNew", "Bhajans"}, {"N14", "HomeActivityNew", "Bhajans"}, {"N15", "FeedbackActivity", "Feedback"},
				{"N16", "SettingActivity", "Settings"}, {"N17", "FreeOfflineFeatureFragmentActivity", "Free Offline"},
				{"N19", "SettingActivity", "Settings"}, {"N20", "RedeemVoucherActivity", "Redeem Voucher"},
				{"N21", "AboutUsActivity", "About Us"}, {"N22", "AllAlbumFragment", "Evening Aarti"},
				{"N23", "SingleContainerFragment", "Ganga Tarang"}, {"N24", "SingleContainerFragment", "Gopal Das"},
				{"N25", "SingleContainerFragment", "Sleep and Calm"}, {"N26", "SingleContainerFragment", "Mantra"},
				{"N27", "HotTrackFragment", "Prayer at Dawn"}, {"N28", "SingleContainerFragment", "Mantra Radio"},
				{"N29", "HomeActivityNew", "Bhajans"}, {"N30", "PlayListFragment", "player:Jyoti Jale"},
				{"N31", "PlayListFragment", "player:Inner Light"}, {"N32", "MultiContainerFragment", "player:Vedic Recital"},
				{"N33", "MultiContainerFragment", "player:Sandhya Aarti"}};
		// Each route starts from a reset, signed-in state so one route cannot steer the next; the
		// id is the assertion message, so a failure names its route. N18 is left out and tested
		// separately.
		for (String[] r : routes) {
			AppHost.reset();
			signIn("3");
			AppHost host = open(tapped(r[0]));
			assertEquals(r[0], r[1], screen(host));
			// substring(7) drops the 7-character "player:" prefix, leaving the track title to look
			// for in the player.
			if (r[2].startsWith("player:"))
				assertTrue(r[0], player().contains(r[2].substring(7)));
			else
				assertTrue(r[0], host.texts().contains(r[2]));
		}
	}

	@Test
	public void notificationsOpenSignInWithTheirItemForASignedOutUser() {
		// id, an extra the sign-in screen carries for after sign-in, its value (the others open plain sign-in)
		String[][] extras = {{"N1", "selectedId", "A1"}, {"N2", "itemTypeId", "3"}, {"N3", "RID", "AR2"}, {"N4", "itemTypeId", "4"},
				{"N6", "rid", "R1"}, {"N7", "NOTIFICATION", "Welcome to Devotional music."}, {"N8", "Search_text", "Aarti"},
				{"N22", "artistid", "AR1"}, {"N23", "type", "album"}, {"N24", "type", "artist"}, {"N25", "type", "playlist"},
				{"N26", "type", "genre"}, {"N27", "type", "track"}, {"N28", "type", "radio"}, {"N30", "RID", "A2"},
				{"N31", "TYPE", "PLAYLIST"}, {"N32", "itemTypeId", "2"}, {"N33", "Name", "Aarti"}};
		// N1 to N33 except N18, the app-update id, which opens the store instead.
		for (int n = 1; n <= 33; n++) {
			if (n == 18)
				continue;
			AppHost.reset();
			AppHost host = open(tapped("N" + n));
			assertEquals("N" + n, MsisdnAllCountryActivity.class, host.current.getClass());
			// Only ids listed in extras are checked for an extra; the rest need only reach the
			// sign-in screen.
			for (String[] e : extras)
				if (e[0].equals("N" + n))
					assertEquals(e[0], e[2], host.current.getIntent().getStringExtra(e[1]));
		}
		assertTrue(player().contains("Flute of Vrindavan"));
	}

	@Test
	public void appUpdateNotificationOpensTheStorePage() throws InterruptedException {
		AppHost.startServer();
		// Polls up to 300 times, each round 100 ms of looper time and 50 ms of real sleep (up to
		// 30 s and 15 s), until the splash finishes after its fetch.
		Activity splash = Robolectric.buildActivity(SplashActivity.class, tapped("N18")).setup().get();
		for (int i = 0; i < 300 && !splash.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// A market URI for the app's own package.
		assertEquals("market://details?id=com.allerel.devotional", store.getDataString());
	}

	@Test
	public void failedFetchGoesHomeOrSignInAndWithoutNetworkOffline() {
		// A notification without an id cannot be fetched.
		signIn("3");
		// A null id: signed in, the tap lands on the home activity; after prefs are cleared, it
		// lands on the sign-in screen.
		assertEquals(BaseFragmentActivity.class, open(tapped(null)).current.getClass());
		AppHost.reset();
		prefs().edit().clear().commit();
		assertEquals(MsisdnAllCountryActivity.class, open(tapped(null)).current.getClass());

		AppHost.reset();
		signIn("3");
		// Without a network, N1 lands on OfflineFragment instead of its album.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(left(open(tapped("N1"))) instanceof OfflineFragment);
	}

	@Test
	public void aNotificationTheServerNoLongerHasGoesHome() {
		// N99 is gone; N34 (album) and N35 (track) lack the id their route needs.
		for (String id : new String[] {"N99", "N34", "N35"}) {
			AppHost.reset();
			signIn("3");
			assertEquals(id, "HomeActivityNew", screen(open(tapped(id))));
		}
	}

	@Test
	public void backFromAPushedScreenReturnsHomeAndClearsTheFlags() {
		signIn("3");
		AppHost host = open(tapped("N1"));
		assertTrue(Config1.isPushAlbumPlayList);
		// Back from the pushed album returns home and clears the Config1 push flag.
		host.current.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("HomeActivityNew", screen(host));
		assertFalse(Config1.isPushAlbumPlayList);
	}

	@Test
	public void clickActionOpensTheNamedScreenElseSplashOrHome() {
		// A plain activity that is never set up, used only to record started activities.
		Activity from = Robolectric.buildActivity(Activity.class).get();
		Bundle payload = new Bundle();
		payload.putString("screen", NotificationActivity.class.getName());
		// A class name in "screen" opens that class. "home" opens SplashActivity while
		// Config1.number is unset and BaseFragmentActivity with screen=home once it is set. No
		// "screen" at all also opens BaseFragmentActivity, with the number still set.
		ClickActionHelper.startActivity(payload, from);
		assertEquals(NotificationActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		payload.putString("screen", "home");
		ClickActionHelper.startActivity(payload, from);
		assertEquals(SplashActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		Config1.number = "919876543210";
		ClickActionHelper.startActivity(payload, from);
		Intent home = shadowOf(from).getNextStartedActivity();
		assertEquals(BaseFragmentActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("home", home.getStringExtra("screen"));
		payload.remove("screen");
		ClickActionHelper.startActivity(payload, from);
		assertEquals(BaseFragmentActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}
}
