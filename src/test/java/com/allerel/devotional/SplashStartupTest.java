/*
 * Robolectric tests that cover the paths of a splash start: country detection, country-reply
 * codes, forced updates, cache and splash-image versions, the MSISDN header, routing by saved
 * user, and the remaining onCreate work (token, session count, equalizer, stream-limit alarm,
 * crash handler). The backend is steered through system properties (backend.geoip, backend.data,
 * stubs.playServices) and through edited copies of its data files, and the app's state is read
 * back from Config1's statics, the "Setting" prefs and AppHost.server. start() waits for the
 * splash to reach an end state, and restart() lets a single test chain several starts against the
 * same prefs.
 */
package com.allerel.devotional;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.allerel.devotional.equalizer.model.EqualizerApi;
import com.allerel.devotional.equalizer.service.EqualizerService;
import com.allerel.devotional.msdn.*;
import com.allerel.devotional.popup.SubscriptionPopup;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import org.json.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Issue 3: every path of the start (the fresh install itself is in SplashActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class SplashStartupTest {
	/**
	 * Holds the copied data directory that data() creates. JUnit deletes it after each test.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	AppHost host = new AppHost();

	/**
	 * Changes the parsed countries.json in place. It may throw, so lambdas can call JSONObject.put
	 * without catching anything.
	 */
	interface Edit { void apply(JSONObject countries) throws Exception; }

	@Before
	public void setUp() {
		AppHost.reset();
		AppHost.startServer();
	}

	@After
	public void tearDown() {
		// All three properties are cleared so that a later test does not inherit a geo-IP answer,
		// an edited data directory or the missing-Play-services switch.
		for (String p : new String[] {"backend.geoip", "backend.data", "stubs.playServices"}) System.clearProperty(p);
	}

	static Context app() { return RuntimeEnvironment.getApplication(); }

	static SharedPreferences prefs() { return app().getSharedPreferences("Setting", 0); }

	static Intent launcher() { return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER); }

	Activity start(String geoip) {
		System.setProperty("backend.geoip", geoip);
		host.launch(launcher());
		// a cold start can stay quiet for longer than AppHost waits
		for (int i = 0; i < 5 && host.current instanceof SplashActivity && !host.current.isFinishing()
				&& !(dialog() != null && dialog().isShowing()); i++)
			host.settle();
		return host.current;
	}

	/** A start after an earlier one in the same test: statics back to a new process's, prefs kept. */
	Activity restart(String geoip) {
		AppHost.reset();
		return start(geoip);
	}

	static void savedUser(String id, boolean byNumber) {
		prefs().edit().putString("UserId", id).putBoolean("isFirstTime", false)
				.putInt("userSignUpViamobileNumber", byNumber ? 1 : 0).commit();
	}

	/** Points the stand-in at a copy of its data whose countries.json is changed by edit. */
	File data(Edit edit) throws Exception {
		// The "-" default is not a directory, so the first call in a test makes a fresh copy.
		// Later calls in the same test edit that same copy, so edits add up. For example, the
		// third edit in replyCodes acts on a WW entry that has already lost its code and
		// countryinfo.
		File dir = new File(System.getProperty("backend.data", "-"));
		if (!dir.isDirectory()) {
			dir = tmp.newFolder();
			for (File f : new File("stubs/data").listFiles()) Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
			System.setProperty("backend.data", dir.getPath());
		}
		File f = new File(dir, "countries.json");
		// Reads the whole file, applies the edit, and writes back the compact JSON, replacing the
		// previous contents.
		JSONObject c = new JSONObject(new String(Files.readAllBytes(f.toPath())));
		edit.apply(c);
		Files.write(f.toPath(), c.toString().getBytes());
		return dir;
	}

	/** The screens a start opens, in the order it opens them (AppHost follows only the last of several). */
	List<Class<?>> opened(String geoip) throws Exception {
		AppHost.reset();
		System.setProperty("backend.geoip", geoip);
		// The activity is built directly rather than through host, so that every started intent
		// can be collected instead of only the last one.
		Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
		List<Class<?>> out = new ArrayList<>();
		// Each round advances the looper clock by 100 ms and also sleeps 50 ms of real time, so
		// that background requests can finish. The loop stops at the first round that records any
		// started activity, or after 300 rounds.
		for (int i = 0; i < 300 && out.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			// Drains every intent recorded so far. Inserting each one at index 0 reverses the
			// order in which the shadow hands them back.
			for (Intent in; (in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
				out.add(0, Class.forName(in.getComponent().getClassName()));
		}
		return out;
	}

	/**
	 * Null when no alert dialog has been shown yet, which is why start() checks for null before
	 * calling isShowing.
	 */
	static AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }

	static void click(int which) {
		dialog().getButton(which).performClick();
		// Idles the main looper so that work posted by the button's handler has run before the
		// test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as offline. Otherwise the test reports a connected Wi-Fi
		// network.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	static List<String> events() {
		List<String> out = new ArrayList<>();
		// Keeps only hits of type "event" and formats each as "action:label", for example "Fail
		// Pop-up:Cancel".
		for (var hit : ((AnalyticsSampleApp) app()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER).hits) if ("event".equals(hit.get("&t"))) out.add(hit.get("&ea") + ":" + hit.get("&el"));
		return out;
	}

	// 1. Country

	@Test
	public void simCountryIsUsedAsIs() {
		// The SIM reports lowercase "in" while geo-IP says "KE". The start is expected to use the
		// SIM value, uppercased, together with India's OCID 101.
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
		assertEquals(MsisdnAllCountryActivity.class, start("KE").getClass());
		assertEquals("IN", Config1.countryCode);
		assertEquals("101", prefs().getString("OCID", ""));
	}

	@Test
	public void withoutSimALongGeoIpAnswerOrAFailedRequestMeansWorldwide() {
		// "Unknown" is longer than a country code, so it falls back to worldwide, which is OCID
		// 100.
		assertEquals(BaseFragmentActivity.class, start("Unknown").getClass());
		assertEquals("WW", Config1.countryCode);
		assertEquals("100", prefs().getString("OCID", ""));
		prefs().edit().clear().commit();
		AppHost.reset();
		// Prefs and statics are cleared first so the second start detects the country again.
		// Nothing listens on port 1, so the geo-IP request fails and the start must again fall
		// back to "WW".
		Config1.geoiptestURL = "http://127.0.0.1:1/geoip";
		assertEquals(BaseFragmentActivity.class, start("IN").getClass());
		assertEquals("WW", Config1.countryCode);
		assertEquals("100", prefs().getString("OCID", ""));
	}

	@Test
	public void withoutNetworkASignedInUserGoesHomeOffline() {
		// A user who signed up with a number is saved before the network goes off. That user is
		// expected to reach home in offline mode instead of getting a popup.
		savedUser("1001", true);
		network(false);
		assertEquals(BaseFragmentActivity.class, start("IN").getClass());
		assertTrue(Config1.isOffline && Config1.is_nonetwork_offline);
	}

	@Test
	public void withoutNetworkANewUserGetsTheRefreshPopupWhoseRefreshAsksAgain() {
		network(false);
		start("WW");
		assertTrue(host.texts().contains(app().getString(R.string.network_message)));
		// The network is turned back on before Refresh is clicked, so that the retried request
		// succeeds and the start reaches home.
		network(true);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(BaseFragmentActivity.class, host.settle().getClass());
	}

	// 2. Country reply

	@Test
	public void replyCodes() throws Exception {
		// A reply with code 3 shows the server's own message, and OK finishes the splash.
		data(c -> c.getJSONObject("WW").put("code", 3).put("message", "Not available in your country."));
		Activity splash = start("WW");
		assertTrue(host.texts().contains("Not available in your country."));
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(splash.isFinishing());

		// With both code and countryinfo removed, the app shows its generic unknown message, and
		// OK still finishes the splash.
		data(c -> { c.getJSONObject("WW").remove("code"); c.getJSONObject("WW").remove("countryinfo"); });
		splash = restart("WW");
		assertTrue(host.texts().contains(app().getString(R.string.unknownMsg)));
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(splash.isFinishing());

		data(c -> c.getJSONObject("WW").put("code", JSONObject.NULL));
		// A null code with geo-IP "IN" also gives the unknown message, but here OK leaves the
		// splash running. The backend builds the IN reply from the WW entry with IN's keys laid
		// over it.
		splash = restart("IN");
		assertTrue(host.texts().contains(app().getString(R.string.unknownMsg)));
		click(AlertDialog.BUTTON_POSITIVE);
		assertFalse(splash.isFinishing());
	}

	@Test
	public void networkFailureOffersRefreshOrCancelByErrorType() throws Exception {
		// Nothing listens on port 1, so the country request fails at connection time. That gives
		// the no-network popup, and Cancel finishes the splash and logs both events.
		Config1.serverAddress = "http://127.0.0.1:1";
		Activity splash = start("WW");
		assertTrue(host.texts().contains(app().getString(R.string.no_network_title)));
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(splash.isFinishing());
		assertEquals(List.of("Fail Pop-up:" + app().getString(R.string.no_network_title), "Fail Pop-up:Cancel"), events());

		File dir = data(c -> {});
		byte[] good = Files.readAllBytes(new File(dir, "countries.json").toPath());
		// "{" is not valid JSON, so the backend fails on its own read and the app shows "Server
		// Error". The good file is written back before Refresh is clicked, so that the retry
		// succeeds and logs "Success:" with an empty label.
		Files.write(new File(dir, "countries.json").toPath(), "{".getBytes());
		restart("WW");
		assertTrue(host.texts().contains("Server Error"));
		Files.write(new File(dir, "countries.json").toPath(), good);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(BaseFragmentActivity.class, host.settle().getClass());
		assertTrue(events().containsAll(List.of("Fail Pop-up:Server Error", "Fail Pop-up:Refresh", "Success:")));
	}

	// 3. Update, caches, splash

	@Test
	public void updateRequiredFourStopsAtTheUpdateDialogOtherValuesGoOn() throws Exception {
		// updateRequired "4" keeps the splash on the update dialog, whose OK button opens the
		// store page and finishes the splash. "3" is expected to let the start go on to home.
		data(c -> c.getJSONObject("WW").getJSONObject("appversion").put("updateRequired", "4"));
		Activity splash = start("WW");
		assertEquals(SplashActivity.class, splash.getClass());
		assertTrue(host.texts().contains("Please update the app to keep listening."));
		click(AlertDialog.BUTTON_POSITIVE);
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.allerel.devotional", market.getDataString());
		assertTrue(splash.isFinishing());

		data(c -> c.getJSONObject("WW").getJSONObject("appversion").put("updateRequired", "3"));
		assertEquals(BaseFragmentActivity.class, restart("WW").getClass());
	}

	@Test
	public void changedCacheClearsImagesAndChangedAdVersionIsFlagged() {
		Config1.IntializeImageLoaderInstance(app());
		// A 1x1 bitmap under the key "old" shows whether the start cleared the memory cache. The
		// first start, with empty prefs, sees a changed cache version and clears it, and it also
		// flags the audio-ad version as new.
		ImageLoader.getInstance().getMemoryCache().put("old", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		start("WW");
		assertFalse(ImageLoader.getInstance().getMemoryCache().keys().contains("old"));
		assertTrue(Config1.isAudioAdNewVersion);

		ImageLoader.getInstance().getMemoryCache().put("old", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// The restart with the same data and kept prefs finds no change, so the bitmap survives
		// and the flag stays false.
		restart("WW");
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().contains("old"));
		assertFalse(Config1.isAudioAdNewVersion);
	}

	@Test
	public void newSplashVersionIsDownloadedAndShownOnTheNextStart() throws Exception {
		start("KE");
		File files = app().getFilesDir();
		// The first start saves a splash image and a logo whose names carry splash version 1. When
		// the version changes, only that number in the name changes.
		assertTrue(new File(files, "splash_1_210.jpg").exists() && new File(files, "logo_1_210.png").exists());

		AppHost.reset();
		// The splash is built directly so that its background can be checked while it is drawn
		// from the saved file. It is then handed to host and settled, so that its start completes
		// before the next restart.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
		assertNotNull(((ImageView) splash.findViewById(R.id.splash_background)).getDrawable());
		host.current = splash;
		host.settle();

		// Raising KE's splashversion to "2" makes the next start delete the version 1 file and
		// save version 2 in its place.
		data(c -> c.getJSONObject("KE").getJSONObject("countryinfo").put("splashversion", "2"));
		restart("KE");
		assertFalse(new File(files, "splash_1_210.jpg").exists());
		assertTrue(new File(files, "splash_2_210.jpg").exists());
	}

	// 4. MSISDN header

	@Test
	public void msisdnHeaderSignsTheUserInAndAnyFailureMovesOn() throws Exception {
		// With the default header data, the KE start signs the user in from the header, so UserId
		// is no longer "0" and Number holds the header's number.
		assertEquals(BaseFragmentActivity.class, start("KE").getClass());
		assertNotEquals("0", prefs().getString("UserId", "0"));
		assertEquals("254712345678", prefs().getString("Number", ""));

		prefs().edit().clear().commit();
		savedUser("1002", false);
		File dir = data(c -> {});
		// A saved user who did not sign up by number gets the header's number stored and is routed
		// to the opt screen.
		Files.write(new File(dir, "msisdn.json").toPath(), "{\"mobileNumber\": \"254700001002\"}".getBytes());
		assertEquals(OptScreenActivity.class, restart("KE").getClass());
		assertEquals("254700001002", prefs().getString("Number", ""));

		prefs().edit().clear().commit();
		// Without msisdn.json the header reply carries code 1, so the start moves on to the
		// sign-in screen and leaves UserId at "0".
		new File(dir, "msisdn.json").delete();
		assertEquals(MsisdnAllCountryActivity.class, restart("KE").getClass());
		assertEquals("0", prefs().getString("UserId", "0"));
	}

	// 5. Routing

	@Test
	public void routingBySavedUserState() throws Exception {
		savedUser("1001", true);
		Activity opt = start("KE");
		assertEquals(OptScreenActivity.class, opt.getClass());
		// The opt screen receives the billing config and the subscription buttons as JSON-array
		// extras. Each holds 2 entries in the shipped data.
		assertEquals(2, new JSONArray(opt.getIntent().getStringExtra("billingUserConfig")).length());
		assertEquals(2, new JSONArray(opt.getIntent().getStringExtra("subscriptionButtons")).length());

		// The server keeps its users in memory, so the paid status is put back in finally, which
		// keeps the later steps of the test working even if the assert fails.
		JSONObject user = AppHost.server.users.getJSONObject(0);
		user.put("status", "1");
		try {
			assertEquals(BaseFragmentActivity.class, restart("KE").getClass());
		} finally {
			user.put("status", "0");
		}

		// This start opens home and then the subscription pack. host would only see the last of
		// them, so opened() is used to get both in order.
		assertEquals(List.of(BaseFragmentActivity.class, SubscriptionPackActivity.class), opened("WW"));

		savedUser("1001", false);
		// A user who did not sign up by number, starting in "IN" where sign-in is required, lands
		// on the sign-in screen with the "exiting" extra set.
		Activity signIn = restart("IN");
		assertEquals(MsisdnAllCountryActivity.class, signIn.getClass());
		assertTrue(signIn.getIntent().getBooleanExtra("exiting", false));
	}

	@Test
	public void signInResultRoutesAnUnpaidUserByAlertTypeAndOperator() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
		// Config1 is filled in by hand so that onActivityResult with request code 3 can be driven
		// directly, without a sign-in screen.
		Config1.userId = "1001";
		Config1.OCID = "210";
		Config1.title = "Go Premium";
		Config1.statusMessage = "You are not subscribed.";
		Config1.alertType = "1";
		splash.onActivityResult(3, Activity.RESULT_OK, null);
		// alertType "1" shows a toast made of the title and the message, separated by a newline.
		assertEquals("Go Premium\nYou are not subscribed.", ShadowToast.getTextOfLatestToast());
		Config1.alertType = "2";
		splash.onActivityResult(3, Activity.RESULT_OK, null);
		// alertType "2" with OCID 210 opens SubscriptionPopup with the message. After OCID changes
		// to 101, the same result opens the subscription pack instead.
		Intent popup = shadowOf(splash).getNextStartedActivity();
		assertEquals(SubscriptionPopup.class.getName(), popup.getComponent().getClassName());
		assertEquals("You are not subscribed.", popup.getStringExtra("msg"));
		Config1.OCID = "101";
		splash.onActivityResult(3, Activity.RESULT_OK, null);
		assertEquals(SubscriptionPackActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	// 6. The rest of onCreate

	@Test
	public void tokenIsStoredAndBroadcastAndTheStartGoesOnWithoutOne() {
		List<String> tokens = new ArrayList<>();
		// The receiver is registered before the start, so that the token broadcast is caught.
		// Exactly one token equal to Config1.RId is expected, and it is also saved in prefs.
		LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				tokens.add(intent.getStringExtra("token"));
			}
		}, new IntentFilter("tokenReceiver"));
		start("WW");
		assertEquals(List.of(Config1.RId), tokens);
		assertEquals(Config1.RId, prefs().getString("RId", ""));

		prefs().edit().clear().commit();
		// With Play services reported missing, the start must still reach home and save no RId.
		System.setProperty("stubs.playServices", "missing");
		assertEquals(BaseFragmentActivity.class, restart("WW").getClass());
		assertEquals("", prefs().getString("RId", ""));
	}

	@Test
	public void sessionIsCountedAndTheEqualizerLoadsItsProfile() {
		ContentValues profile = new ContentValues();
		profile.put("name", "profile");
		// Band 0 is set to 300 and the other four bands to 0. After the equalizer service runs its
		// start command, band 0 should report 300.
		profile.put("levels", "300,0,0,0,0");
		DatabaseHelper.getInstance(app()).insert("equalizer", profile);
		start("WW");
		// One start is expected to count as session 1 in the "UserGuide" prefs.
		assertEquals(1, app().getSharedPreferences("UserGuide", 0).getInt("session", 0));
		Intent eq = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(EqualizerService.class.getName(), eq.getComponent().getClassName());
		Robolectric.buildService(EqualizerService.class, eq).create().startCommand(0, 1);
		assertEquals(300, EqualizerApi.equalizer.getBandLevel((short) 0));
	}

	@Test
	public void unpaidUserGetsAMidnightResetOfTheStreamLimit() {
		start("WW");
		AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		var alarm = shadowOf(am).peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		// An hour plus minute of 0 means the alarm is set for 00:00, and it repeats once a day.
		assertEquals(0, at.get(Calendar.HOUR_OF_DAY) + at.get(Calendar.MINUTE));
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		// After the alarm fires, a limit of 49 is left as it is, while a limit of 50 is reset to
		// 0.
		Config1.streamLimit = 49;
		shadowOf(am).fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(49, Config1.streamLimit);
		Config1.streamLimit = 50;
		shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, Config1.streamLimit);
	}

	@Test
	public void destroyKeepsTheKeyboardHeightAndACrashStopsThePlayer() {
		List<Throwable> handed = new ArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// The recording handler throws after it records, mimicking a thread that ends. The
		// exception is caught below.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			handed.add(e);
			throw new IllegalStateException("thread ends");
		});
		try {
			var c = Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
			prefs().edit().putBoolean("isRadio", true).commit();
			RuntimeException crash = new RuntimeException("crash");
			try {
				// Calls whatever handler is installed after setup. The assertion that follows
				// expects the crash to reach the recording handler, the "isRadio" flag to be
				// cleared and SongService to be stopped.
				Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			} catch (IllegalStateException expected) {
			}
			assertEquals(List.of(crash), handed);
			assertFalse(prefs().getBoolean("isRadio", true));
			assertEquals(SongService.class.getName(),
					shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
			// Destroying the splash is expected to save the keyboard height in prefs.
			c.pause().stop().destroy();
			assertTrue(prefs().contains("keyboardHeight"));
		} finally {
			// Restores the handler from before the test, so that later tests run with the normal
			// crash handling.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
