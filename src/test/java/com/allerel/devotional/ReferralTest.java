/*
 * Robolectric tests of the referral flow against the backend AppHost starts. They cover signing a
 * user up over HTTP, applying or skipping a promo code on EnterPromocodeActivity,
 * ContinueLoginRefferal's routing after login, and InviteFriendsActivity's offer, copy, share and
 * terms. Replies come from network calls off the main thread, so the helpers poll. waitFor
 * alternates main-looper idling with short real sleeps until a condition holds, and nextStarted
 * uses it to catch the next activity the app starts. Config1 statics and the "Setting" preferences
 * are the shared state the tests set up and read back.
 */
package com.allerel.devotional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import backend.BackendServer;
import com.allerel.devotional.activity.ContinueLoginRefferal;
import com.allerel.devotional.activity.EnterPromocodeActivity;
import com.allerel.devotional.activity.InviteFriendsActivity;
import com.allerel.devotional.msdn.MsisdnAllCountryActivity;
import com.allerel.devotional.msdn.OptScreenActivity;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReferralTest {
	/**
	 * The tests set host.current to the screen under test by hand, so host.texts() reads that
	 * screen's texts.
	 */
	AppHost host = new AppHost();
	Context app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs;

	@Before
	public void setUp() {
		AppHost.reset();
		AppHost.startServer();
		prefs = app.getSharedPreferences("Setting", Context.MODE_PRIVATE);
	}

	/** Signs a new user up at the backend stand-in (request 301) and makes them the app's signed-in user. */
	JSONObject signIn() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Config1.GetUrl()).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// nanoTime in the email makes each sign-up a new account, so a promo code has never
			// been applied to it.
			out.write(("requestId=301&via=1&email=u" + System.nanoTime() + "@example.com").getBytes(StandardCharsets.UTF_8));
		}
		JSONObject user = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("root");
		// Setting Config1.userId and promoCode from the reply is what makes the new user the app's
		// signed-in user.
		Config1.userId = user.getString("userId");
		Config1.promoCode = user.getString("promoCode");
		return user;
	}

	/** Idles the main looper until done holds (the replies are in), or the wait is over. */
	static boolean waitFor(long waitMillis, BooleanSupplier done) {
		// The deadline is computed once and done is checked before each round, so an already-true
		// condition returns at once. Each round advances the looper 100 ms and sleeps 50 ms of
		// real time so background replies can post. The method returns false past the deadline or
		// on interrupt.
		for (long end = System.currentTimeMillis() + waitMillis; !done.getAsBoolean(); ) {
			if (System.currentTimeMillis() > end) return false;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try { Thread.sleep(50); } catch (InterruptedException e) { return false; }
		}
		return true;
	}

	/** The next activity the app starts within the wait. */
	Intent nextStarted(long waitMillis) {
		// A one-element array because the lambda cannot assign a local. getNextStartedActivity
		// consumes the intent it returns, so the next call sees the start after it.
		Intent[] next = new Intent[1];
		waitFor(waitMillis, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	Intent route(boolean firstTime, long waitMillis) {
		ContinueLoginRefferal routing = new ContinueLoginRefferal();
		routing.isFirstTime = firstTime;
		// Routing runs from a freshly set-up EnterPromocodeActivity; the result is the activity
		// started within the wait, or null.
		routing.continueLoging(Robolectric.buildActivity(EnterPromocodeActivity.class).setup().get(), false, false);
		return nextStarted(waitMillis);
	}

	static String screen(Intent i) {
		// Returns null when nothing was started, so a missing start compares as null.
		return i == null ? null : i.getComponent().getClassName();
	}

	EnterPromocodeActivity promoScreen(String code) {
		EnterPromocodeActivity screen = Robolectric.buildActivity(EnterPromocodeActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.edit_promo_code)).setText(code);
		host.current = screen;
		return screen;
	}

	/** Applies the code and waits until the screen shows text (none: just the click). */
	boolean apply(Activity screen, String text) {
		screen.findViewById(R.id.btn_apply).performClick();
		// With text null this returns true after the click alone; otherwise it returns true once
		// the text appears within 10 seconds.
		return text == null || waitFor(10000, () -> host.texts().contains(text));
	}

	void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void applyingAPromoCodeReportsItAndShowsTheServersAnswer() throws Exception {
		signIn();
		assertTrue(apply(promoScreen("RAVI1001"), "Promo code applied. You and Ravi Kumar both earn free offline days."));
		assertTrue(prefs.getBoolean("refferDataApplied", false));
		// Clearing prefs lets the code be sent again; the server refuses it because the account
		// already has one, and the flag is stored again.
		prefs.edit().clear().commit();
		EnterPromocodeActivity screen = promoScreen("RAVI1001");
		assertTrue(apply(screen, "A promo code has already been applied to your account."));
		assertTrue(prefs.getBoolean("refferDataApplied", false));
		ok();
		// The two class names are joined so one assert checks both starts and their order:
		// subscription pack first, then home. The second wait is 0 because both starts are already
		// recorded.
		assertEquals(SubscriptionPackActivity.class.getName() + BaseFragmentActivity.class.getName(), screen(nextStarted(10000)) + screen(nextStarted(0)));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void skipMarksTheCodeSkippedAndGoesOn() {
		EnterPromocodeActivity screen = promoScreen("");
		screen.findViewById(R.id.tv_skip).performClick();
		assertTrue(prefs.getBoolean("refferDataSkipped", false));
		assertEquals(BaseFragmentActivity.class.getName(), screen(nextStarted(1000)));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void applyWithoutCodeUserNetworkOrServerStaysOnTheScreen() throws Exception {
		EnterPromocodeActivity screen = promoScreen("RAVI1001");
		// With no signed-in user the apply shows the enter_promocode toast; once signed in, an
		// empty code shows the same toast.
		apply(screen, null);
		assertEquals(app.getString(R.string.enter_promocode), ShadowToast.getTextOfLatestToast());
		signIn();
		screen = promoScreen("");
		apply(screen, null);
		assertEquals(app.getString(R.string.enter_promocode), ShadowToast.getTextOfLatestToast());
		// Cleared so the next toast check cannot read this one.
		ShadowToast.reset();

		screen = promoScreen("RAVI1001");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		// The network is removed for this apply and restored afterwards, so the next case reaches
		// the request.
		shadowOf(cm).setActiveNetworkInfo(null);
		apply(screen, null);
		assertEquals(app.getString(R.string.network_message), ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(network);

		// Nothing normally listens on port 1, so the request fails. The screen shows
		// network_message, stays open, stores no flag and starts nothing.
		Config1.serverAddress = "http://127.0.0.1:1";
		assertTrue(apply(screen, app.getString(R.string.network_message)));
		ok();
		assertFalse(screen.isFinishing());
		assertFalse(prefs.contains("refferDataApplied"));
		assertNull(nextStarted(0));
	}

	@Test
	public void signedInUserIsRoutedByTheirSubscriptionStatus() throws Exception {
		signIn();
		// A new user is unpaid. With the opt screen visible, routing opens OptScreenActivity with
		// the billing config (entry 1 is "Monthly pack") and stores type "0".
		Config1.optScreenVisibility = true;
		Intent next = route(false, 10000);
		assertEquals(OptScreenActivity.class.getName(), screen(next));
		assertEquals("Monthly pack", new JSONArray(next.getStringExtra("billingUserConfig")).getJSONObject(1).getString("title"));
		assertEquals("0", prefs.getString("subscriptionUserType", ""));
	}

	@Test
	public void routingRules() throws Exception {
		// With isAllLoginRequired, a signed-out user goes to sign-in whatever isFirstTime is;
		// without it, to home with NEW_TASK and CLEAR_TASK.
		Config1.isAllLoginRequired = true;
		assertEquals(MsisdnAllCountryActivity.class.getName(), screen(route(false, 1000)));
		assertEquals(MsisdnAllCountryActivity.class.getName(), screen(route(true, 1000)));
		Config1.isAllLoginRequired = false;
		Intent home = route(false, 1000);
		assertEquals(BaseFragmentActivity.class.getName(), screen(home));
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
		assertEquals(BaseFragmentActivity.class.getName(), screen(route(true, 1000)));

		String userId = signIn().getString("userId");
		// With mobile login available, even a signed-in user is sent to number sign-in, with
		// exiting and isFirstLogin set.
		Config1.isLoginAvailableWithMobile = true;
		Intent number = route(false, 1000);
		assertEquals(MsisdnAllCountryActivity.class.getName(), screen(number));
		assertTrue(number.getBooleanExtra("exiting", false) && number.getBooleanExtra("isFirstLogin", false));
		Config1.isLoginAvailableWithMobile = false;

		// An unpaid user, with the opt screen off, gets the subscription pack and then home.
		assertEquals(SubscriptionPackActivity.class.getName() + BaseFragmentActivity.class.getName(), screen(route(false, 10000)) + screen(nextStarted(0)));

		// Reflection sets status "1" on this user in the server's private users list. Routing then
		// goes straight home and stores type "1" even with the opt screen visible.
		Field users = BackendServer.class.getDeclaredField("users");
		users.setAccessible(true);
		JSONArray all = (JSONArray) users.get(AppHost.server);
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("userId").equals(userId)) all.getJSONObject(i).put("status", "1");
		Config1.optScreenVisibility = true;
		assertEquals(BaseFragmentActivity.class.getName(), screen(route(false, 10000)));
		assertEquals("1", prefs.getString("subscriptionUserType", ""));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Without a network, routing starts nothing.
		assertNull(route(false, 1000));
	}

	@Test
	public void inviteFriendsShowsTheOfferAndSharesTheCodeWithALink() {
		Config1.userId = "1001";
		Config1.promoCode = "RAVI1001";
		// The image loader must exist before headerimage can load.
		Config1.IntializeImageLoaderInstance(app); // done by the app's start
		InviteFriendsActivity screen = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
		host.current = screen;
		// The model, the header image and the referral link all come from replies, so the test
		// waits for all three.
		assertTrue(waitFor(10000, () -> screen.refferAndEarModel != null && screen.headerimage.getDrawable() != null && Config1.reffral_link.length() > 0));
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("Invite friends, earn free offline days", "RAVI1001", "Terms and conditions",
				"Share your promo code. When a friend joins with it, you both get 7 days of free offline listening.")));
		assertTrue(Config1.reffral_link.startsWith(Config1.share_URI_PREFIX + "/"));
		assertEquals(Config1.reffral_link, prefs.getString(Config1.TAG_reffral_link, ""));
		String message = "Join me on Devotional music! Use my promo code RAVI1001 when you sign up: " + Config1.reffral_link;

		screen.findViewById(R.id.btn_copy).performClick();
		assertEquals(message, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

		// Registers a handler for text ACTION_SEND so the invite click has a target; the started
		// intent is then read from the screen.
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
		android.content.pm.ResolveInfo shareApp = new android.content.pm.ResolveInfo();
		shareApp.activityInfo = new android.content.pm.ActivityInfo();
		shareApp.activityInfo.packageName = "com.example.chat";
		shareApp.activityInfo.name = "com.example.chat.Share";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(share, shareApp);
		screen.findViewById(R.id.btn_invite_friends).performClick();
		Intent sent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(message, sent.getStringExtra(Intent.EXTRA_TEXT));

		// The terms title here shows the rules text on the screen; in the next test it opens
		// TermsActivity.
		screen.findViewById(R.id.txt_tnctitle).performClick();
		assertTrue(host.texts().contains("One reward per new friend. A promo code can be applied once per account."));
	}

	@Test
	public void termsOnTheWebOpenTermsAndASavedLinkIsKept() {
		// Saved user, code, link and OCID; setInformation loads them into Config1, and the saved
		// link is kept rather than replaced.
		prefs.edit().putString("UserId", "1001").putString("PromoCode", "RAVI1001").putString(Config1.TAG_reffral_link, "http://short/abc")
				.putString("OCID", "101").commit();
		Config1.setInformation(app); // as the app's start does
		Config1.IntializeImageLoaderInstance(app);
		InviteFriendsActivity screen = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
		assertTrue(waitFor(10000, () -> screen.refferAndEarModel != null));
		assertEquals("http://short/abc", Config1.reffral_link);
		screen.findViewById(R.id.btn_copy).performClick();
		assertTrue(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString().endsWith("RAVI1001 when you sign up: http://short/abc"));
		screen.findViewById(R.id.txt_tnctitle).performClick();
		Intent terms = shadowOf(screen).getNextStartedActivity();
		assertEquals(TermsActivity.class.getName(), screen(terms));
		// The terms page is serverAddress plus "/terms/refer-and-earn", titled "Terms and
		// conditions".
		assertEquals(Config1.serverAddress + "/terms/refer-and-earn", terms.getStringExtra("url"));
		assertEquals("Terms and conditions", terms.getStringExtra("title"));
	}
}
