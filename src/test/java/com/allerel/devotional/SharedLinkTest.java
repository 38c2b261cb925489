/*
 * Checks how SplashActivity turns an ACTION_VIEW link into a content type, an item id or a track
 * code, then routes by sign-in state and server reply to sign-in, the subscription pack, home or
 * the item's own screen. Links are made from Config1.serverAddress plus /share/ and launched
 * through a fresh AppHost, whose current activity and visible texts are then read. Sign-in state
 * is set by writing the Setting preferences before launch, and the Player table is read back to
 * see which tracks were queued. The parsed link values live in static fields of SplashActivity and
 * Config1, so AppHost.reset runs before every launch, inside loops too.
 */
package com.allerel.devotional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.allerel.devotional.fragment.AllAlbumFragment;
import com.allerel.devotional.msdn.MsisdnAllCountryActivity;
import com.allerel.devotional.refferral.RefferenceManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 4: links that open the app (SplashActivity with ACTION_VIEW). */
@RunWith(RobolectricTestRunner.class)
public class SharedLinkTest {

	@Before
	public void setUp() {
		AppHost.reset();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Setting", Context.MODE_PRIVATE);
	}

	/** User 1001 signed in, with the subscription status the server last sent ("0" new, "3" unsubscribed). */
	static void signIn(String status) {
		// commit writes at once rather than later, so the values are in place before the launch
		// that follows reads them.
		prefs().edit().putString("UserId", "1001").putString("Number", "919876543210").putString("subscriptionUserType", status).commit();
	}

	static AppHost open(Intent intent) {
		AppHost host = new AppHost();
		// At most three extra settles, stopping as soon as the splash is finishing, another
		// activity is current, or any text such as a dialog is on screen.
		host.launch(intent);
		// A slow first start can leave the splash still waiting for its country look-up.
		for (int i = 0; i < 3 && host.current instanceof SplashActivity && !host.current.isFinishing() && host.texts().isEmpty(); i++)
			host.settle();
		return host;
	}

	static AppHost link(String path) {
		// For example, album/IN/A1 becomes the server address followed by /share/album/IN/A1.
		return open(new Intent(Intent.ACTION_VIEW, Uri.parse(Config1.serverAddress + "/share/" + path)));
	}

	static Fragment left(AppHost host) {
		return ((FragmentActivity) host.current).getSupportFragmentManager().findFragmentById(R.id.fragmentLeft);
	}

	static List<String> player() {
		List<String> titles = new ArrayList<>();
		// Titles come back in the table's row order, so an exact list comparison also checks the
		// queue's order.
		Cursor c = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery("SELECT title FROM Player", null);
		while (c.moveToNext())
			titles.add(c.getString(0));
		c.close();
		return titles;
	}

	@Test
	public void eachItemTypeMapsToItsRequestTypeIdAndScreen() {
		// Each row holds the path, the expected itemTypeId, the item's name, the simple class name
		// of its screen, and a text shown there or null when none is checked.
		String[][] cases = {{"album/IN/A1", "1", "Morning Prayers", "PlayListFragment", "Prayer at Dawn"},
				{"artist/IN/AR1", "2", "Anuradha Devi", "MultiContainerFragment", "Evening Aarti"},
				{"playlist/IN/P1", "3", "Top Devotional", "PlayListFragment", "Flute of Vrindavan"},
				{"genre/IN/G3", "4", "Mantra", "MultiContainerFragment", "Gopal Das"},
				{"radio/IN/R1", "6", "Bhakti Radio", "HomeActivityNew", null}};
		for (String[] c : cases) {
			AppHost.reset();
			// Cleared preferences mean signed out, so the link goes to the sign-in screen, which
			// gets the item in its extras.
			prefs().edit().clear().commit();
			AppHost host = link(c[0]);
			assertEquals(c[0], MsisdnAllCountryActivity.class, host.current.getClass());
			Bundle in = host.current.getIntent().getExtras();
			// Splitting album/IN/A1 gives album at index 0 and A1 at index 2, so the expected
			// image URL ends with /img/A1.png.
			String[] type = c[0].split("/");
			assertEquals(List.of(type[0], c[1], type[2], c[2], Config1.serverAddress + "/img/" + type[2] + ".png"),
					List.of(in.get("TYPE"), in.get("itemTypeId"), in.get("RID"), in.get("Name"), in.get("ITEM_URL")));

			AppHost.reset();
			// With status 3 the same link opens the item's screen directly.
			signIn("3");
			host = link(c[0]);
			assertEquals(c[0], c[3], left(host).getClass().getSimpleName());
			assertEquals(c[2], host.current.getIntent().getStringExtra("containerTitle"));
			// The radio row has no text to check; its playback is checked through the Player table
			// after the loop.
			if (c[4] != null)
				assertTrue(c[0], host.texts().contains(c[4]));
		}
		assertTrue(player().contains("Surya Vandana")); // the radio plays
	}

	@Test
	public void itemLinkRoutesByUserStateAndServerReply() {
		// Status 0 sends the link to the subscription pack with premium as its download option.
		signIn("0");
		AppHost host = link("playlist/IN/P2");
		assertEquals(SubscriptionPackActivity.class, host.current.getClass());
		assertEquals("premium", host.current.getIntent().getStringExtra("download_option"));

		AppHost.reset();
		signIn("3");
		host = link("album/IN/A9");
		assertEquals(SplashActivity.class, host.current.getClass());
		assertTrue(host.texts().contains("This album is no longer available."));
		// The positive button of the server's dialog leaves the splash for the home activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.settle();
		assertEquals(BaseFragmentActivity.class, host.current.getClass());

		// A pending item of a type this version does not know offers the update.
		AppHost.reset();
		// The pending item is set in the static fields directly, and a plain ACTION_MAIN launch
		// then finds it.
		SplashActivity.sharedContentType = "video";
		SplashActivity.sharedContent = "V1";
		host = open(new Intent(Intent.ACTION_MAIN));
		assertTrue(host.texts().containsAll(List.of("Update Available", "Update", "Later")));
	}

	@Test
	public void linkPathsAreParsed() {
		// Columns are the path, then the expected sharedContentType, sharedContent and rcode; the
		// two paths whose query holds a slash leave both ids empty.
		String[][] cases = {{"album/morning-prayers/A1", "album", "A1", ""}, {"artist/IN/AR1?utm_source=sms", "artist", "AR1", ""},
				{"genre/G1", "genre", "", ""}, {"all_playlists", "playlist", "", ""}, {"track/flute/1019?x=1", "", "", "1019"},
				{"play?rcode=MTAxOQ", "", "", "MTAxOQ=="}, {"play?rcode=MTAxOQ==", "", "", "MTAxOQ=="},
				{"play?rcode=MTAxOTA=", "", "", "MTAxOTA="}, {"album/A1?from=a/b", "album", "", ""}, {"track/1019?from=a/b", "", "", ""}};
		for (String[] c : cases) {
			AppHost.reset();
			// Only create runs, so the link is parsed in onCreate but nothing is started that
			// could route it.
			Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://devotional.example/" + c[0]))).create();
			assertEquals(c[0], c[1], SplashActivity.sharedContentType);
			assertEquals(c[0], c[2], SplashActivity.sharedContent);
			assertEquals(c[0], c[3], SplashActivity.rcode);
		}
	}

	@Test
	public void trackLinkStoresTheTrackAndOpensHomeOrSignIn() throws InterruptedException {
		signIn("3");
		AppHost host = link("track/flute-of-vrindavan/1019");
		assertEquals(BaseFragmentActivity.class, host.current.getClass());
		assertEquals(List.of("Flute of Vrindavan"), player());
		assertTrue(Config1.isSongShare);

		AppHost.reset();
		prefs().edit().clear().commit();
		// A signed-out user is sent to sign-in, yet the shared track is queued before that.
		host = link("track/temple-bells/1013");
		assertEquals(MsisdnAllCountryActivity.class, host.current.getClass());
		assertTrue(player().contains("Temple Bells"));

		// On operator 210 a new user's shared song opens the subscription pack once.
		AppHost.reset();
		signIn("0");
		System.setProperty("backend.geoip", "KE");
		// Built directly rather than through the host, so every activity the splash starts can be
		// collected from the application afterwards.
		Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(Config1.serverAddress + "/share/track/flute/1019"))).setup().get();
		// Up to 300 rounds each advance the main looper by 100 ms and sleep 50 ms, so background
		// requests get real time to answer before the looper runs their replies.
		for (int i = 0; i < 300 && !splash.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		System.clearProperty("backend.geoip");
		List<String> started = new ArrayList<>();
		// Drains every started intent, so the single-element list shows the pack was started once
		// and nothing else was.
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
			started.add(next.getComponent().getShortClassName());
		assertEquals(List.of(".SubscriptionPackActivity"), started);
	}

	@Test
	public void base64TrackIdsAreDecoded() {
		// The id after the last slash is base64 here, and the queued title shows it was decoded
		// before the lookup.
		link("track/flute/MTAxMw==");
		assertTrue(player().contains("Temple Bells"));
		AppHost.reset();
		// "==" is added to an rcode without padding.
		link("play?rcode=MTAxOQ");
		assertTrue(player().contains("Flute of Vrindavan"));
		// A shared item's id padded with a single "=" is decoded too ("A1").
		AppHost.reset();
		signIn("3");
		assertEquals("PlayListFragment", left(link("album/IN/QTE=")).getClass().getSimpleName());
	}

	@Test
	public void seeAllLinkListsEveryItemOfTheType() {
		signIn("3");
		// A see-all path sets the push flag and lists all genres in an AllAlbumFragment.
		AppHost host = link("all_genres");
		assertTrue(Config1.isPushAllPlaylist);
		assertTrue(left(host) instanceof AllAlbumFragment);
		assertTrue(host.texts().containsAll(List.of("Bhajan", "Aarti", "Mantra")));
	}

	@Test
	public void utmLinkStoresTheCampaignAndSendsTheHit() {
		signIn("3");
		// The query carries source, medium and campaign; the campaign is saved under
		// utm_compaignId, and the tracker hit carries source as &cs and campaign as &cn.
		link("album/IN/A2?utm_source=sms&utm_medium=text&utm_campaign=diwali");
		assertEquals("diwali", prefs().getString("utm_compaignId", ""));
		assertTrue(((AnalyticsSampleApp) RuntimeEnvironment.getApplication()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER)
				.hits.stream().anyMatch(h -> "sms".equals(h.get("&cs")) && "diwali".equals(h.get("&cn"))));
	}

	@Test
	public void dedicationLinkKeepsTheDedicationAndOpensHome() {
		signIn("3");
		// The id arrives in the d query parameter; the #Intent;end fragment does not stop the link
		// from opening home.
		AppHost host = open(new Intent(Intent.ACTION_VIEW, Uri.parse(Config1.serverAddress + "/share?d=D42#Intent;end")));
		assertEquals("D42", SplashActivity.dedication_id);
		assertEquals(BaseFragmentActivity.class, host.current.getClass());
	}

	@Test
	public void referralLinkStoresANewReferrerAndReportsAKnownOne() throws Exception {
		AppHost.startServer();
		// The count is read first because the server keeps it across launches within this test.
		int hits = AppHost.server.user("1001").optInt("referralHits");
		// With no referrer saved yet, the code is stored and the server's count stays the same.
		link("?invitedby=RAVI1001");
		assertEquals("RAVI1001", new RefferenceManager().getRefferData(RuntimeEnvironment.getApplication()));
		assertEquals(hits, AppHost.server.user("1001").optInt("referralHits"));

		AppHost.reset();
		new RefferenceManager().setRefferData(RuntimeEnvironment.getApplication(), "SITA1002");
		// With a referrer already saved, the same link is reported to the server instead, raising
		// the count by one.
		link("?invitedby=RAVI1001");
		assertEquals(hits + 1, AppHost.server.user("1001").optInt("referralHits"));

		// A link followed before the app was installed comes from the dynamic-link service.
		AppHost.reset();
		new RefferenceManager().setRefferData(RuntimeEnvironment.getApplication(), "");
		// The property makes the dynamic-link lookup return this URL, and finally clears it even
		// if the launch throws.
		System.setProperty("stubs.dynamiclink", Config1.deeplinkUrl + "SITA1002");
		try {
			open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		} finally {
			System.clearProperty("stubs.dynamiclink");
		}
		assertEquals("SITA1002", new RefferenceManager().getRefferData(RuntimeEnvironment.getApplication()));
	}
}
