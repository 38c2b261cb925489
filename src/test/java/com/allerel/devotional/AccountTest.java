/*
 * Robolectric tests of the account screens against the backend server that AppHost runs: Facebook
 * and Google sign-in on the social screen, linking Facebook, logging out, and where the social
 * screen leads when it is closed. Before each test, the app's statics are reset and a fresh server
 * is started, with user 1002 signed in through both Config1 and the "Setting" preferences. Screens
 * are opened through open(), and host.settle() waits for server replies and follows every activity
 * the app starts. The key=value lines given to accounts() describe the Facebook or Google profile
 * a test signs in with.
 */
package com.allerel.devotional;

import static com.allerel.devotional.SignInTest.accounts;
import static com.allerel.devotional.SignInTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import com.allerel.devotional.msdn.MsisdnAllCountryActivity;
import com.allerel.devotional.msdn.SocialMediaActivity;
import com.allerel.devotional.msdn.VerifyPasswordActivity;
import com.allerel.devotional.popup.SubscriptionPopup;
import com.allerel.devotional.util.ProgressDialogClass;
import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.messaging.FirebaseMessaging;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * One host is shared by the helpers, so settle() and texts() work on the screen last opened or
	 * started.
	 */
	AppHost host = new AppHost();

	@Before
	public void setUp() {
		// Both steps run before every test, so no static value or server-side change from an
		// earlier test carries over.
		AppHost.reset();
		AppHost.restartServer();
		// signed in as Sita (users.json), who has not subscribed
		Config1.userId = "1002";
		Config1.number = "919812345678";
		Config1.emaiId = "sita@example.com";
		Config1.subscriptionUserType = "0";
		// Config1 and the preferences name the same user, so code that reads either sees user
		// 1002, who has not subscribed, signed in.
		prefs().edit().putString("UserId", "1002").putString("Number", Config1.number).putString("EmailId", Config1.emaiId).commit();
	}

	@After
	public void tearDown() {
		// Clears the "stubs.accounts" system property after every test so a value set in one test
		// does not reach the next.
		System.clearProperty("stubs.accounts");
	}

	<T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume. current is pointed at it
		// before settle() so texts() and any screen it starts are followed from there.
		T a = Robolectric.buildActivity(screen, intent).setup().get();
		host.current = a;
		host.settle();
		return a;
	}

	void ok() {
		// Clicks the positive button of the newest AlertDialog, then runs the main-looper tasks
		// the click posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void facebookOnTheSocialScreenUpdatesTheProfile() throws Exception {
		accounts("facebook.id=fb5\nfacebook.name=Sita R\nfacebook.gender=female\n");
		SocialMediaActivity screen = open(SocialMediaActivity.class, new Intent());
		screen.findViewById(R.id.but_facebook).performClick();
		host.settle();
		// The success text is found among the current screen's and open dialogs' texts once
		// settle() has waited for the reply.
		assertTrue(host.texts().contains("Your profile has been updated."));
		// The user id stays 1002: the Facebook profile updates the signed-in user instead of
		// switching users.
		assertEquals("1002", prefs().getString("UserId", ""));
		assertEquals("fb5@facebook.com", prefs().getString("EmailId", ""));
		// Gender "female" is stored as "2", and the picture URL is built from the Facebook id fb5;
		// the phone number is kept.
		assertEquals("Sita R", Config1.userName);
		assertEquals("2", Config1.userGender);
		assertEquals("http://graph.facebook.com/fb5/picture?type=large", Config1.userImage);
		assertEquals("919812345678", Config1.number);
		// OK on the success dialog closes the social screen.
		ok();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void googleOnTheSocialScreenUpdatesTheProfile() throws Exception {
		SocialMediaActivity screen = open(SocialMediaActivity.class, new Intent());
		screen.onConnectionFailed(new ConnectionResult(7)); // a network error, which has no error dialog
		screen.findViewById(R.id.btn_sign_in).performClick();
		// The permission is granted only after the click, and the test then delivers the grant
		// itself through onRequestPermissionsResult.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		screen.onRequestPermissionsResult(SocialMediaActivity.REQUEST_PERMISSION,
				new String[] {Manifest.permission.GET_ACCOUNTS}, new int[] {PackageManager.PERMISSION_GRANTED});
		// Once GET_ACCOUNTS is granted, the Google sign-in screen is started for a result with
		// RC_SIGN_IN.
		assertEquals(screen.RC_SIGN_IN, shadowOf(screen).getNextStartedActivityForResult().requestCode);
		// the user picks an account
		accounts("google.id=g1\ngoogle.name=Sita Rao\ngoogle.email=sita.rao@gmail.com\ngoogle.gender=male\n"
				+ "google.image=http://images.example.com/sita.png\n");
		// The result is delivered directly with an empty intent; the profile comes from the
		// accounts() lines set just before.
		screen.onActivityResult(screen.RC_SIGN_IN, Activity.RESULT_OK, new Intent());
		host.settle();
		assertTrue(host.texts().contains("Your profile has been updated."));
		assertEquals("sita.rao@gmail.com", prefs().getString("EmailId", ""));
		// Gender "male" becomes "1", against "2" for "female" in the Facebook test, and "?sz=400"
		// is appended to the profile image URL.
		assertEquals("1", Config1.userGender);
		assertEquals("http://images.example.com/sita.png?sz=400", Config1.userImage);
		assertEquals("919812345678", Config1.number);
	}

	@Test
	public void linkFacebookShowsTheServersMessageAndOkCloses() throws Exception {
		accounts("facebook.id=fb5\nfacebook.name=Sita R\nfacebook.gender=female\nfacebook.email=sita.fb@example.com\n");
		LinkFacebookActivity screen = open(LinkFacebookActivity.class, new Intent());
		screen.findViewById(R.id.button_linkfb).performClick();
		host.settle();
		assertTrue(host.texts().contains("Your Facebook account has been linked."));
		ok();
		assertTrue(screen.isFinishing());

		// The same Facebook id linked again by the same user gets the already-linked message.
		open(LinkFacebookActivity.class, new Intent()).findViewById(R.id.button_linkfb).performClick();
		host.settle();
		assertTrue(host.texts().contains("Your Facebook account is already linked."));

		// Switching to user 1001 with the same Facebook id gets the message for an account linked
		// to another user.
		Config1.userId = "1001";
		open(LinkFacebookActivity.class, new Intent()).findViewById(R.id.button_linkfb).performClick();
		host.settle();
		assertTrue(host.texts().contains("This Facebook account is linked to another user."));
	}

	@Test
	public void linkFacebookWithoutAProfileOrServer() throws Exception {
		LinkFacebookActivity screen = open(LinkFacebookActivity.class, new Intent());
		screen.findViewById(R.id.button_linkfb).performClick();
		host.settle();
		// With no profile given, the click ends in the generic error toast.
		assertEquals(screen.getString(R.string.some_error_occur), ShadowToast.getTextOfLatestToast());

		accounts("facebook.id=fb5\nfacebook.name=Sita R\n");
		// Requests now go to port 1 on the loopback address, where the request fails; the server
		// already running keeps its own port.
		Config1.serverAddress = "http://127.0.0.1:1";
		screen.findViewById(R.id.button_linkfb).performClick();
		host.settle();
		assertTrue(host.texts().contains(screen.getString(R.string.unknownMsg)));
		// No progress dialog is left open after the failed request.
		assertNull(ProgressDialogClass.progressDialog);
	}

	@Test
	public void logoutForgetsTheUserAndOpensTheLandingPage() {
		// Ravi is signed in here (users.json says elsewhere too)
		Config1.userId = "1001";
		// streamLimit and the registered topic are set first so that the test can see logout reset
		// them.
		Config1.streamLimit = 50;
		FirebaseMessaging.getInstance().subscribeToTopic("user_registered");
		LogoutActivity screen = open(LogoutActivity.class, new Intent());
		screen.findViewById(R.id.button_logout).performClick();
		// settle() returns the screen that logout leads to.
		Activity landing = host.settle();
		assertEquals(MsisdnAllCountryActivity.class, landing.getClass());
		// Logout stores "0" as the user id and "" as the number in both the preferences and
		// Config1, zeroes streamLimit, and swaps the Firebase topic from user_registered to
		// user_unregistered.
		assertEquals("0", prefs().getString("UserId", ""));
		assertEquals("", prefs().getString("Number", "x"));
		assertEquals("0", Config1.userId);
		assertEquals("", Config1.number);
		assertEquals(0, Config1.streamLimit);
		assertTrue(FirebaseMessaging.getInstance().getTopics().contains("user_unregistered"));
		assertFalse(FirebaseMessaging.getInstance().getTopics().contains("user_registered"));
		// signed out on the server: signing in again asks no question about another device
		((EditText) landing.findViewById(R.id.editText_mobile)).setText("9876543210");
		landing.findViewById(R.id.but_signIn).performClick();
		// The entered number leads straight to the code screen.
		assertEquals(VerifyPasswordActivity.class, host.settle().getClass());
	}

	/**
	 * Opens the social screen with the given extras, closes it with the cross button or with back,
	 * and returns the next activity it started, or null when it only finished.
	 */
	Intent back(Intent intent, boolean cross) {
		SocialMediaActivity screen = Robolectric.buildActivity(SocialMediaActivity.class, intent).setup().get();
		if (cross)
			screen.findViewById(R.id.but_cross).performClick();
		else
			screen.onBackPressed();
		assertTrue(screen.isFinishing());
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void backFromTheSocialScreenRoutesByHowItWasOpened() {
		// a direct play that needs a subscription: the operator's popup, its toast, or the pack
		Intent directPlay = new Intent().putExtra("islogindirectPlay", true);
		Config1.subscriptionRequiredPlayAudio = true;
		Config1.OCID = "210";
		Config1.alertType = "2";
		Config1.title = "Go Premium";
		Config1.statusMessage = "Subscribe to play this song.";
		// With alertType "2" and OCID "210", back opens SubscriptionPopup with statusMessage as
		// its "msg".
		Intent popup = back(directPlay, false);
		assertEquals(SubscriptionPopup.class.getName(), popup.getComponent().getClassName());
		assertEquals("Subscribe to play this song.", popup.getStringExtra("msg"));
		Config1.alertType = "1";
		// With alertType "1", a toast of title and message is shown instead, and nothing is
		// started.
		assertNull(back(directPlay, false));
		assertEquals("Go Premium\nSubscribe to play this song.", ShadowToast.getTextOfLatestToast());
		Config1.OCID = "101";
		// With OCID "101", closing with the cross sends the direct play to the subscription pack
		// with "issuccessPlaydirect" set.
		Intent pack = back(directPlay, true);
		assertEquals(SubscriptionPackActivity.class.getName(), pack.getComponent().getClassName());
		assertTrue(pack.getBooleanExtra("issuccessPlaydirect", false));

		// after the first sign-in: home, with the pack on top for a user who has not subscribed
		Intent first = back(new Intent().putExtra("isFirstLogin", true), false);
		assertEquals(SubscriptionPackActivity.class.getName(), first.getComponent().getClassName());
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BaseFragmentActivity.class.getName(), home.getComponent().getClassName());

		// opened from a subscription push: the pack; otherwise the screen just closes
		Config1.isPushSubscription = true;
		// With isPushSubscription true, a plain back opens the pack; with it false, the cross only
		// finishes the screen.
		assertEquals(SubscriptionPackActivity.class.getName(), back(new Intent(), false).getComponent().getClassName());
		Config1.isPushSubscription = false;
		assertNull(back(new Intent(), true));
	}

	@Test
	public void backAfterADirectPlayThatNeedsNoSubscriptionPlaysTheQueueFromItsStart() {
		PlayerTest.registerStreams();
		BaseFragmentActivity home = PlayerTest.home(host);
		// Loads album A1 so the player has a queue before the social screen is closed.
		new SongPlay().GetSongList(home, "A1", "albumid", "13", true, false);
		host.settle();
		Config1.subscriptionRequiredPlayAudio = false;
		// No subscription is needed, so back starts nothing and plays instead; after idling, the
		// player is running the queue's first song, 1001.
		assertNull(back(new Intent().putExtra("islogindirectPlay", true), false));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Config1.mediaPlayer.isPlaying());
		assertEquals("1001", Config1.last_played_rcode);
	}
}
