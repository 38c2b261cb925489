/*
 * Drives the home screen, BaseFragmentActivity, under Robolectric from a real launch. start()
 * builds the splash screen, then advances the main looper in 50 ms steps and builds each activity
 * that gets started, until the latest controller holds a BaseFragmentActivity or a minute of
 * wall-clock time passes. The ctl and home fields always point at the screen built last, so
 * helpers such as left(), frames(), drawerItem() and menu() act on that instance, and reopen()
 * swaps it for a fresh one. Tests choose country, operator and subscription through the
 * backend.geoip property and Config1 static fields. They then check the drawer, header, footer,
 * back handling and the intents read back through next() and nextScreen().
 */
package com.allerel.devotional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import androidx.fragment.app.Fragment;
import com.allerel.devotional.activity.SearchActivity;
import com.allerel.devotional.fragment.NotificationFragment;
import com.allerel.devotional.fragment.OfflineFragment;
import com.allerel.devotional.fragment.PlayListFragment;
import com.allerel.devotional.fragment.SavedMusicFragment;
import com.allerel.devotional.fragment.SingleContainerFragment;
import com.allerel.devotional.logout.Logout;
import com.allerel.devotional.model.NavChildtem;
import com.allerel.devotional.msdn.MsisdnAllCountryActivity;
import com.allerel.devotional.popup.SubscriptionPopup;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {
	/**
	 * Shared with the AppHost helpers; open() stores each newly built screen in host.current, so
	 * host.texts() and host.settle() act on the latest screen.
	 */
	AppHost host = new AppHost();
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Controller of the activity built most recently: start() loops until it holds home, open()
	 * replaces it, and tests pause, resume or destroy that screen through it.
	 */
	ActivityController<? extends Activity> ctl;
	BaseFragmentActivity home;
	/**
	 * The network that was active before the first network() call, kept so network(true) can
	 * restore it after network(false) has removed it.
	 */
	NetworkInfo connected;

	@Before
	public void setUp() {
		AppHost.reset();
	}

	@After
	public void tearDown() {
		// Removes the country that start() set, so it does not carry over to the next test.
		System.clearProperty("backend.geoip");
	}

	/** What a past sign-in left in the preferences. */
	void signedIn() {
		// commit() writes synchronously, so the splash built right after this already finds a
		// signed-in user; the picture URL points at Config1.serverAddress.
		app.getSharedPreferences("Setting", 0).edit().putString("UserId", "1001").putString("UserName", "Ravi Kumar")
				.putString("EmailId", "ravi@example.com").putString("Number", "919876543210").putInt("userSignUpViamobileNumber", 1)
				.putString("UserImage", Config1.serverAddress + "/img/AR1.png").commit();
	}

	/** Launches the splash and opens each screen it starts, until home is open (clock in 50 ms steps). */
	BaseFragmentActivity start(String country, Intent intent) {
		// The country has to be set before the server starts and before the splash is built, so
		// both see it.
		System.setProperty("backend.geoip", country);
		AppHost.startServer();
		ctl = Robolectric.buildActivity(SplashActivity.class, intent).setup();
		// The loop has two exits: home is reached, or 60 s of real time pass. In the second case
		// the cast in the return throws ClassCastException and the test fails there.
		for (long end = System.currentTimeMillis() + 60000; !(ctl.get() instanceof BaseFragmentActivity) && System.currentTimeMillis() < end; ) {
			// The main looper is paused under Robolectric, so delayed splash callbacks run only
			// when the clock is advanced by hand.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Each pass takes at most one started intent and builds its screen. A chain such as
			// splash, another screen, then home is followed one step per pass.
			Intent next = next();
			if (next != null)
				open(next);
			// A real sleep gives work that runs outside the main looper time to finish between
			// clock steps; an interrupt ends the wait early.
			try { Thread.sleep(20); } catch (InterruptedException e) { break; }
		}
		return home = (BaseFragmentActivity) ctl.get();
	}

	/**
	 * Builds and fully sets up, through setup(), the activity named by the intent's explicit
	 * component. An implicit intent has no component, so getComponent() returns null and the call
	 * throws NullPointerException.
	 */
	Activity open(Intent intent) {
		try {
			ctl = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			// An unknown class name fails the test instead of being skipped.
			throw new AssertionError(e);
		}
		return host.current = ctl.get();
	}

	/** Home opened again, as the sign-in screen or the splash open it. */
	BaseFragmentActivity reopen() {
		// A new home instance, created after the test has changed Config1, so its onCreate reads
		// the new values; the earlier instance is not finished.
		return home = (BaseFragmentActivity) open(new Intent(app, BaseFragmentActivity.class));
	}

	Intent next() {
		// Consumes the oldest activity start the application has not yet reported; returns null
		// once none are left.
		return shadowOf(app).getNextStartedActivity();
	}

	String nextScreen() {
		// Runs the work that clicks have posted to the main looper, so any start it makes is
		// recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = next();
		// Gives a short class name such as ".SplashActivity" for explicit intents, or "action
		// data" such as "android.intent.action.VIEW " plus the URL for implicit ones; null when
		// nothing was started.
		return i == null ? null : i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction() + " " + i.getData();
	}

	/** Idles the clock and draws the screen every 16 ms, as the display would (the drawer slides on draw). */
	void frames(int ms) {
		View decor = home.getWindow().getDecorView();
		// Before layout the decor view can measure 0 by 0, and createBitmap does not accept a zero
		// size, so each side is at least 1 pixel.
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
		// Time moves in 16 ms frames rounded up. frames(2900) runs 182 frames, which is 2912 ms,
		// and frames(200) runs 13 frames, 208 ms; that is how the first test puts the clock on
		// each side of the three-second auto-close.
		for (int t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			decor.draw(canvas);
		}
	}

	boolean drawerOpen() {
		// mDrawerLayout is static, so after reopen() it is whatever the last home created assigned
		// to it.
		return BaseFragmentActivity.mDrawerLayout.isDrawerOpen(home.layout_drawer);
	}

	Fragment left() {
		shadowOf(Looper.getMainLooper()).idle();
		// fragmentLeft holds the main content that drawer items, menu actions and back swap.
		return home.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft);
	}

	void drawerItem(int position) {
		ListView list = home.mDrawerList;
		// The adapter builds the row from scratch because convertView is null; the position is
		// passed as both position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	void menu(int id) {
		// A fresh RoboMenu is filled by the activity's own onCreateOptionsMenu, so the item passed
		// on is the real one; an id that menu lacks gives a null item.
		Menu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		home.onOptionsItemSelected(menu.findItem(id));
	}

	/** Clicks a view of the drawer header. */
	void click(int id) {
		((View) BaseFragmentActivity.lay_footer.getParent()).findViewById(id).performClick();
	}

	void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the first call captures the network, so a later network(true) restores the original
		// one and not null.
		if (connected == null)
			connected = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(on ? connected : null);
	}

	@Test
	public void openingHomeShowsTheTitleTheDrawerForThreeSecondsAndOnTheButtonAndTheOperatorLogo() {
		signedIn();
		start("KE", new Intent(Intent.ACTION_MAIN));
		assertEquals("Devotional", ((Button) home.findViewById(R.id.action_bar_title)).getText().toString());
		assertTrue(left() instanceof HomeActivityNew);
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentRight) instanceof PlayerActivity);
		// The drawer is open as soon as home is reached and should close by itself after about
		// three seconds.
		assertTrue(drawerOpen());
		frames(2900);
		assertTrue(drawerOpen());
		// 2912 ms plus 208 ms puts the clock past three seconds, so the drawer must have closed by
		// now.
		frames(200);
		assertFalse(drawerOpen());
		home.imageView_ic_drawer.performClick();
		frames(500);
		assertTrue(drawerOpen());
		home.imageView_ic_drawer.performClick();
		frames(500);
		assertFalse(drawerOpen());
		// once the splash has stored the operator's logo, it replaces the app logo at action-bar height
		host.settle();
		reopen();
		ImageView brand = home.findViewById(R.id.imageView_brand);
		assertEquals(View.GONE, home.imageView_app_logo1.getVisibility());
		// The stored logo file name carries the operator id that Config1.OCID holds in the later
		// tests.
		assertTrue(new File(home.getFilesDir(), "logo_1_210.png").exists());
		assertEquals(home.actionBarHeight, brand.getLayoutParams().height);
		// -1 means the drawable was not made from a resource id, so the brand image comes from the
		// stored file and not from a bundled drawable.
		assertEquals(-1, shadowOf(brand.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void signedOutHeaderOffersSignInAndRegisterAndTheFooterRoutesOnReturn() {
		start("WW", new Intent(Intent.ACTION_MAIN));
		assertEquals(View.VISIBLE, BaseFragmentActivity.nav_header_container1.getVisibility());
		assertEquals(View.GONE, BaseFragmentActivity.nav_header_container.getVisibility());
		click(R.id.txt_nav_login);
		assertEquals(".msdn.MsisdnAllCountryActivity", nextScreen());
		click(R.id.txt_nav_register);
		shadowOf(Looper.getMainLooper()).idle();
		Intent register = next();
		// The default is true, so this passes only when register really puts false in the extra.
		assertFalse(register.getBooleanExtra("isFirstLogin", true));
		assertFalse(home.isFinishing());
		assertEquals("Get Premium", BaseFragmentActivity.txt_footer.getText().toString());
		click(R.id.lay_footer);
		// The signed-out footer starts sign-in for a result, so it goes to the result queue and
		// not to next().
		Intent signIn = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(MsisdnAllCountryActivity.class.getName(), signIn.getComponent().getClassName());
		// the sign-in screen signs the user in (status "0": not subscribed) and returns
		Config1.userId = "1001";
		// The same result gives different outcomes depending on Config1 at that moment: an unpaid
		// user is sent to the pack screen with their id, and a paid user gets a toast.
		shadowOf(home).receiveResult(signIn, Activity.RESULT_OK, null);
		Intent pack = next();
		assertEquals(SubscriptionPackActivity.class.getName(), pack.getComponent().getClassName());
		assertEquals("1001", pack.getStringExtra("UserId"));
		Config1.subscriptionUserType = "1";
		shadowOf(home).receiveResult(signIn, Activity.RESULT_OK, null);
		assertEquals("You are already a premium user.", ShadowToast.getTextOfLatestToast());
		// With no network the footer shows "No Connection" instead of starting a screen.
		network(false);
		click(R.id.lay_footer);
		host.current = home;
		assertTrue(host.texts().contains("No Connection"));
	}

	@Test
	public void headerShowsTheUserAndTheBadgeOrFooterByOperatorAndSubscription() {
		signedIn();
		start("KE", new Intent(Intent.ACTION_MAIN));
		host.settle();
		// operator 210, unpaid: no badge, the footer sells premium
		assertEquals(View.VISIBLE, BaseFragmentActivity.nav_header_container.getVisibility());
		assertEquals("Ravi Kumar", home.txt_name.getText().toString());
		assertEquals("ravi@example.com", home.txt_email.getText().toString());
		assertEquals("919876543210", home.txt_mobile.getText().toString());
		assertEquals(View.GONE, BaseFragmentActivity.gold_icon.getVisibility());
		assertEquals(View.VISIBLE, BaseFragmentActivity.lay_footer.getVisibility());
		click(R.id.lay_footer);
		assertEquals(".SubscriptionPackActivity", nextScreen());
		// Type "2" chooses by alertType: with "2" it opens SubscriptionPopup titled from
		// Config1.title, and with "1" it shows a toast of title, a line break and statusMessage.
		Config1.subscriptionUserType = "2";
		Config1.alertType = "2";
		Config1.title = "Go Premium";
		click(R.id.lay_footer);
		Intent popup = next();
		assertEquals(SubscriptionPopup.class.getName(), popup.getComponent().getClassName());
		assertEquals("Go Premium", popup.getStringExtra("title"));
		Config1.alertType = "1";
		Config1.statusMessage = "Pending";
		click(R.id.lay_footer);
		assertEquals("Go Premium\nPending", ShadowToast.getTextOfLatestToast());
		// paid (set by the test): the footer opens the account; the gold badge replaces it when home shows again
		Config1.subscriptionUserType = "1";
		click(R.id.lay_footer);
		assertEquals(".MyAccountActivity", nextScreen());
		// Pausing and resuming the same instance makes the header read the paid state again
		// without building a new home.
		ctl.pause().resume();
		assertEquals(View.VISIBLE, BaseFragmentActivity.gold_icon.getVisibility());
		assertEquals(View.GONE, BaseFragmentActivity.lay_footer.getVisibility());
		// another operator: premium label, profile picture; no facebook address, no "_" name
		Config1.OCID = "100";
		Config1.emaiId = "ravi@facebook.com";
		Config1.userName = "_";
		reopen();
		host.settle();
		assertEquals(View.VISIBLE, BaseFragmentActivity.premium_name_lay.getVisibility());
		assertEquals(View.GONE, home.txt_email.getVisibility());
		assertEquals(View.GONE, home.txt_name.getVisibility());
		assertEquals(-1, shadowOf(BaseFragmentActivity.circleimg.getDrawable()).getCreatedFromResId());
		Config1.subscriptionUserType = "0";
		reopen();
		assertEquals(View.GONE, BaseFragmentActivity.premium_name_lay.getVisibility());
		assertEquals(View.VISIBLE, BaseFragmentActivity.lay_footer.getVisibility());
		BaseFragmentActivity.circleimg.performClick();
		assertEquals(".EditProfileActivity", nextScreen());
	}

	@Test
	public void drawerItemsOpenTheirScreens() {
		start("WW", new Intent(Intent.ACTION_MAIN));
		ListView list = home.mDrawerList;
		// The count has one row ahead of the five items, so drawerItem positions 1 to 5 reach them
		// and getItem(5) is the last one.
		assertEquals(1 + 5, list.getCount());
		NavChildtem faq = (NavChildtem) list.getAdapter().getItem(5);
		assertEquals("FAQ", faq.getTitle());
		assertEquals(R.drawable.ic_nav_faq, faq.getIcon());
		drawerItem(1);
		Fragment browse = left();
		assertTrue(browse instanceof SingleContainerFragment);
		// Browse opens the single-container list with item type "4".
		assertEquals("4", browse.getArguments().getString("itemTypeId"));
		host.settle();
		assertTrue(host.texts().containsAll(Arrays.asList("Browse", "Bhajan", "Aarti", "Mantra")));
		drawerItem(2);
		assertTrue(left() instanceof SavedMusicFragment);
		drawerItem(3);
		assertEquals(".ProfileActivity", nextScreen());
		drawerItem(4);
		assertEquals(".SettingActivity", nextScreen());
		drawerItem(5);
		assertEquals(".FAQActivity", nextScreen());
		// a country that offers upload music: in the web view or the browser
		Config1.uploadMusicVisibility = true;
		Config1.uploadMuiscInOut = true;
		reopen();
		// Turning on the upload flags adds a sixth item at position 6.
		assertEquals(1 + 6, home.mDrawerList.getCount());
		drawerItem(6);
		Intent web = next();
		assertEquals(TermsActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(Config1.serverAddress + "/artist-onboard", web.getStringExtra("url"));
		// With the in-app flag off, the same item sends an implicit VIEW intent for the URL and no
		// longer opens TermsActivity.
		Config1.uploadMuiscInOut = false;
		drawerItem(6);
		assertEquals("android.intent.action.VIEW " + Config1.serverAddress + "/artist-onboard", nextScreen());
	}

	@Test
	public void menuOpensFreeOfflineSearchAndNotifications() {
		start("WW", new Intent(Intent.ACTION_MAIN));
		menu(R.id.action_freeoffline);
		assertEquals(".refferral.FreeOfflineFeatureFragmentActivity", nextScreen());
		menu(R.id.action_search);
		assertTrue(left() instanceof SearchActivity);
		menu(R.id.action_notification);
		assertTrue(left() instanceof NotificationFragment);
		host.settle();
		assertTrue(host.texts().contains("Morning Prayers\nNew album: start your day with Morning Prayers."));
		// Under this operator, free offline opens OfflineFragment inside home and not the referral
		// screen.
		Config1.OCID = "210";
		menu(R.id.action_freeoffline);
		assertTrue(left() instanceof OfflineFragment);
		// Each of the three fragment switches made from the menu (search, notifications, offline)
		// added one back-stack entry.
		assertEquals(3, home.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void backReturnsHomeFromAPushedScreenPopsAndCollapsesThePlayer() {
		signedIn();
		// A notification launch carrying an id opens home on that playlist instead of the home
		// list.
		start("WW", new Intent().putExtra("isNotification", true).putExtra("id", "N1"));
		assertTrue(left() instanceof PlayListFragment);
		home.onBackPressed();
		assertTrue(left() instanceof HomeActivityNew);
		// Back clears the push flag, so a later return to home does not open the playlist again.
		assertFalse(Config1.isPushAlbumPlayList);
		drawerItem(2);
		assertTrue(left() instanceof SavedMusicFragment);
		home.onBackPressed();
		assertTrue(left() instanceof HomeActivityNew);
		// the full player with its queue: back shows the controls, then collapses the player
		home.findViewById(R.id.relativeLayout_drag_player).performClick();
		home.findViewById(R.id.btn_queue).performClick();
		// The first back closes only the queue and shows the compact controls; the second back
		// restores the main layout.
		home.onBackPressed();
		assertEquals(View.GONE, home.findViewById(R.id.queue_list).getVisibility());
		assertEquals(View.VISIBLE, Config1.player_bottom_layout.getVisibility());
		assertEquals(View.GONE, Config1.mainRel.getVisibility());
		home.onBackPressed();
		assertEquals(View.VISIBLE, Config1.mainRel.getVisibility());
		assertEquals(View.GONE, Config1.player_bottom_layout.getVisibility());
		// on home itself, with the song service running, back leaves the screen
		ActivityManager.RunningServiceInfo song = new ActivityManager.RunningServiceInfo();
		song.service = new ComponentName(app, SongService.class);
		// With SongService reported as running, back on the home list closes home and does not
		// start another screen.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(song));
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void offlineHomeBackPopsThenRelaunchesTheSplashOnceANetworkIsBack() {
		signedIn();
		start("WW", new Intent(Intent.ACTION_MAIN));
		network(false);
		// A second launch while offline ends on home in offline mode, with OfflineFragment on the
		// left.
		start("WW", new Intent(Intent.ACTION_MAIN));
		assertTrue(Config1.is_nonetwork_offline);
		assertTrue(left() instanceof OfflineFragment);
		menu(R.id.action_search);
		assertTrue(left() instanceof SearchActivity);
		home.onBackPressed();
		assertTrue(left() instanceof OfflineFragment);
		network(true);
		// Once the network is back, back from offline home starts the splash again while home
		// stays open.
		home.onBackPressed();
		assertEquals(".SplashActivity", nextScreen());
		assertFalse(home.isFinishing());
	}

	@Test
	public void nextStartSendsTheOfflineStatsAndShowsTheDrawerAndQualityPopupOnlyOnce() {
		start("WW", new Intent(Intent.ACTION_MAIN));
		// On the first start the quality popup is shown.
		assertTrue(host.texts().contains("Choose the streaming and download quality that suits your connection."));
		Config1.insertOfflineStatsData(home, "1001", "30", "120");
		Config1.insertOfflineStatsData(home, "1002", "60", "180");
		// Clears the dialogs recorded during the first start, so the check below counts only those
		// from the second one.
		ShadowDialog.reset();
		start("WW", new Intent(Intent.ACTION_MAIN));
		assertFalse(drawerOpen());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		host.settle();
		DatabaseHelper db = DatabaseHelper.getInstance(home);
		db.openDataBaseForRead();
		// The two stats rows saved before the second start are gone from Offline_Stats by the time
		// it settles.
		assertEquals(0, db.getCountfetchOfTable("Offline_Stats"));
		db.close();
	}

	@Test
	public void rateAppRunsTheForegroundNoticeUntilHomeCloses() {
		start("WW", new Intent(Intent.ACTION_MAIN));
		Config1.songName = "Om Chant";
		Config1.albumName = "Morning Prayers";
		home.rateAPPNavg();
		// Finds the ForegroundService start among all started services; get() fails the test if
		// there is none.
		Intent started = shadowOf(app).getAllStartedServices().stream()
				.filter(i -> i.getComponent().getClassName().equals(ForegroundService.class.getName())).findFirst().get();
		// The service is built from that same intent, so the notice it posts reflects the song and
		// album set above.
		Notification notice = shadowOf(Robolectric.buildService(ForegroundService.class, started).create().startCommand(0, 1).get())
				.getLastForegroundNotification();
		assertEquals("Om Chant", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Morning Prayers", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Destroying home has to stop the service as well; the loop below drains every stop
		// request recorded.
		ctl.destroy();
		List<String> stopped = new ArrayList<>();
		for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; )
			stopped.add(i.getComponent().getClassName());
		assertTrue(stopped.contains(ForegroundService.class.getName()));
	}

	@Test
	public void countrySpinnerRestartsClearedRateAppOpensTheStoreAndLogoutOpensSignIn() throws Exception {
		signedIn();
		start("WW", new Intent(Intent.ACTION_MAIN));
		home.rateAPPNavg();
		assertEquals("android.intent.action.VIEW market://details?id=com.allerel.devotional", nextScreen());
		// Rating sets the preference that stops the prompt from appearing again.
		assertTrue(app.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
		// a country picked in the spinner restarts the app with the caches cleared
		new File(home.getFilesDir(), "data.json").createNewFile();
		ImageLoader.getInstance().getMemoryCache().put("x", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// Loads the country list into the action-bar spinner; choosing entry 1 selects "KE".
		home.getAllCountryConfiguration();
		((Spinner) home.findViewById(R.id.spinner_onactionbar)).setSelection(1);
		assertEquals(".SplashActivity", nextScreen());
		assertEquals("KE", Config1.countryCode);
		assertFalse(new File(home.getFilesDir(), "data.json").exists());
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
		// logging out resets the header and opens sign-in
		new Logout(home).logout(home, () -> home.logoutCommon());
		// Logout ends on the sign-in screen, clears the signed-in header and finishes home.
		assertEquals(MsisdnAllCountryActivity.class, host.settle().getClass());
		assertEquals(View.VISIBLE, BaseFragmentActivity.nav_header_container1.getVisibility());
		assertEquals(View.GONE, BaseFragmentActivity.nav_header_container.getVisibility());
		assertTrue(home.isFinishing());
	}
}
