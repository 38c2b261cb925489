/*
 * Walks the sign-in screen through the real launch path: a fresh launcher start with geoip set to
 * IN reaches MsisdnAllCountryActivity, where tests type a number or address, press sign-in and
 * enter the code. Results are read from the next activity's intent extras, the Setting
 * preferences, Config1 fields and the server's outbox of sent codes keyed by number or address.
 * setUp resets app state and restarts the server, so accounts made in one test are gone in the
 * next, while signOut inside a test clears only the app side and keeps the server's users.
 * Facebook and Google accounts come from a properties file named by the stubs.accounts property,
 * which tearDown clears with geoip.
 */
package com.allerel.devotional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.allerel.devotional.activity.EnterPromocodeActivity;
import com.allerel.devotional.msdn.MsisdnAllCountryActivity;
import com.allerel.devotional.msdn.VerifyPasswordActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	AppHost host = new AppHost();

	@Before
	public void setUp() {
		AppHost.reset();
		AppHost.restartServer();
	}

	@After
	public void tearDown() {
		System.clearProperty("backend.geoip");
		System.clearProperty("stubs.accounts");
	}

	/** The accounts signed in at Facebook / Google (the stand-ins' setting file). */
	static void accounts(String text) throws Exception {
		// Each call writes a new file and repoints the property, so the latest call decides which
		// accounts exist; the file is removed when the JVM exits.
		File f = File.createTempFile("accounts", ".properties");
		f.deleteOnExit();
		Files.write(f.toPath(), text.getBytes());
		System.setProperty("stubs.accounts", f.getPath());
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Setting", Context.MODE_PRIVATE);
	}

	/** A fresh start in India (sign-in required, by number, Facebook or Google) reaches the sign-in screen. */
	MsisdnAllCountryActivity signInScreen() {
		System.setProperty("backend.geoip", "IN");
		host.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		// Up to five more settles, since the host's quiet time may end while the splash is still
		// waiting.
		for (int i = 0; i < 5 && !(host.current instanceof MsisdnAllCountryActivity); i++)
			host.settle(); // a slow machine may keep the splash past the host's quiet time
		return (MsisdnAllCountryActivity) host.current;
	}

	/** Back to a fresh install (the server keeps its users). */
	static void signOut() {
		AppHost.reset();
		prefs().edit().clear().commit();
	}

	Activity enter(String text) {
		((EditText) host.current.findViewById(R.id.editText_mobile)).setText(text);
		host.current.findViewById(R.id.but_signIn).performClick();
		return host.settle();
	}

	Activity verify(String code) {
		((EditText) host.current.findViewById(R.id.edit_code)).setText(code);
		host.current.findViewById(R.id.button_verify).performClick();
		return host.settle();
	}

	Activity press(int button) {
		// Acts on the latest alert dialog, so it must be called while the dialog for the step
		// under test is the newest one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		return host.settle();
	}

	boolean shown(int id) {
		return host.current.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void theScreenOffersTheCountrysWaysToSignIn() {
		MsisdnAllCountryActivity screen = signInScreen();
		EditText field = screen.findViewById(R.id.editText_mobile);
		assertEquals(screen.getString(R.string.title_phonetf), field.getHint().toString());
		assertEquals(InputType.TYPE_CLASS_NUMBER, field.getInputType());
		assertTrue(shown(R.id.but_facebook) && shown(R.id.btn_google) && shown(R.id.but_back));
		assertTrue(host.texts().contains(screen.getString(R.string.title_activity_register)));

		// A screen opened with exiting and isFirstLogin shows the update-number heading, prefixed
		// with four spaces, and hides the back button.
		host.current = Robolectric.buildActivity(MsisdnAllCountryActivity.class,
				new Intent().putExtra("exiting", true).putExtra("isFirstLogin", true)).setup().get();
		assertTrue(host.texts().contains("    " + screen.getString(R.string.update_phone_number)));
		assertFalse(shown(R.id.but_back));

		// an e-mail-only country takes a whole address
		Config1.isLoginAvailableWithMobile = false;
		Config1.isLoginAvailableWithEmail = true;
		field = Robolectric.buildActivity(MsisdnAllCountryActivity.class).setup().get().findViewById(R.id.editText_mobile);
		field.setText("sita.devotional@example.com");
		// The whole address is kept, so the field does not filter input to digits when only e-mail
		// is offered.
		assertEquals("sita.devotional@example.com", field.getText().toString());
	}

	@Test
	public void aValidNumberGetsACodeAndOpensTheCodeScreen() {
		signInScreen();
		// Ten digits gain the dialing code 91 to become 919812345678, the key used in the extras
		// and in the outbox.
		Activity verify = enter("9812345678");
		assertEquals(VerifyPasswordActivity.class, verify.getClass());
		Intent in = verify.getIntent();
		assertEquals("919812345678", in.getStringExtra("mobileNumber"));
		assertFalse(in.getBooleanExtra("isEmail", true));
		assertFalse(in.getBooleanExtra("exiting", true));
		assertTrue(in.hasExtra("isFirstLogin"));
		assertNotNull(in.getStringExtra("xid"));
		assertNotNull(AppHost.server.outbox.get("919812345678"));
	}

	@Test
	public void theRightCodeSignsTheUserInAndAWrongOneShowsTheServersMessage() {
		signInScreen();
		enter("9812345678");
		// A wrong seven-digit code shows the server's message and leaves userId at "0", the
		// signed-out value.
		verify("0000000");
		assertTrue(host.texts().contains("The code you entered is incorrect."));
		assertEquals("0", Config1.userId);

		press(AlertDialog.BUTTON_POSITIVE);
		// The code the server sent to this number is read from its outbox and entered, signing in
		// account 1002.
		Activity next = verify(AppHost.server.outbox.get("919812345678"));
		assertEquals("1002", prefs().getString("UserId", ""));
		assertEquals("sita@example.com", prefs().getString("EmailId", ""));
		assertEquals("919812345678", prefs().getString("Number", ""));
		assertEquals("Sita Rao", Config1.userName);
		assertEquals(BaseFragmentActivity.class, next.getClass());
	}

	@Test
	public void facebookAndGoogleSignInTheStandInsAccounts() throws Exception {
		signInScreen();
		host.current.findViewById(R.id.but_facebook).performClick();
		host.settle();
		// With no accounts file, the Facebook sign-in is cancelled and the screen stays.
		assertEquals(MsisdnAllCountryActivity.class, host.current.getClass()); // no account: cancelled
		assertEquals("0", Config1.userId);

		accounts("facebook.id=fb501\nfacebook.name=Meera Nair\nfacebook.gender=female\n");
		host.current.findViewById(R.id.but_facebook).performClick();
		assertEquals(EnterPromocodeActivity.class, host.settle().getClass());
		assertEquals("fb501@facebook.com", prefs().getString("EmailId", ""));
		// A female gender from Facebook is saved as "2".
		assertEquals("2", Config1.userGender);
		String facebookUser = Config1.userId;

		signOut();
		accounts("google.id=g77\ngoogle.name=Ravi Kumar\ngoogle.email=ravi@example.com\n");
		MsisdnAllCountryActivity screen = signInScreen();
		screen.findViewById(R.id.btn_google).performClick();
		// Google first asks for GET_ACCOUNTS; the test grants it and delivers the result itself,
		// which starts the Google sign-in for RC_SIGN_IN.
		assertEquals(Manifest.permission.GET_ACCOUNTS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		screen.onRequestPermissionsResult(MsisdnAllCountryActivity.REQUEST_PERMISSION,
				new String[] {Manifest.permission.GET_ACCOUNTS}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(screen.RC_SIGN_IN, shadowOf(screen).getNextStartedActivityForResult().requestCode);
		// An OK result with an empty intent completes the sign-in from the properties file and
		// signs in account 1001.
		screen.onActivityResult(screen.RC_SIGN_IN, Activity.RESULT_OK, new Intent());
		host.settle();
		assertEquals("1001", prefs().getString("UserId", ""));
		// The Facebook sign-in made a new account, different both from 1001 and from the
		// signed-out "0".
		assertFalse(facebookUser.equals("1001") || facebookUser.equals("0"));
	}

	@Test
	public void thePrivacyLinkOpensThePolicyAndBackFromAPushClearsItsFlags() {
		MsisdnAllCountryActivity screen = signInScreen();
		screen.findViewById(R.id.but_privacy).performClick();
		assertEquals(PolicyActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Both push flags are set so that back can be seen to clear them before the screen
		// finishes.
		Config1.isPushPlaylist = true;
		Config1.istour = true;
		screen.onBackPressed();
		assertFalse(Config1.isPushPlaylist || Config1.istour);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void entriesAreCheckedAndNumbersNormalised() {
		signInScreen();
		// Letters make the entry invalid, so the alert shows and no request moves the user on.
		enter("98a12");
		assertTrue(shown(R.id.rel_alert));
		assertEquals(MsisdnAllCountryActivity.class, host.current.getClass());

		// a leading 0 or + and the country's dialing code give the same number
		assertEquals("919812345678", enter("09812345678").getIntent().getStringExtra("mobileNumber"));
		// A new screen is built because the previous accepted entry moved the host to the code
		// screen.
		host.current = Robolectric.buildActivity(MsisdnAllCountryActivity.class).setup().get();
		assertEquals("919812345678", enter("+919812345678").getIntent().getStringExtra("mobileNumber"));

		// an e-mail, where the country offers it, goes the e-mail way
		Config1.isLoginAvailableWithEmail = true;
		host.current = Robolectric.buildActivity(MsisdnAllCountryActivity.class).setup().get();
		EditText field = host.current.findViewById(R.id.editText_mobile);
		assertEquals(host.current.getString(R.string.sign_up_email_n_mobile_hint), field.getHint().toString());
		assertEquals(host.current.getString(R.string.wrong_mobile_number_message_both),
				((TextView) host.current.findViewById(R.id.email_alert_text)).getText().toString());
		Intent in = enter("sita@example.com").getIntent();
		assertTrue(in.getBooleanExtra("isEmail", false));
		assertEquals("sita@example.com", in.getStringExtra("email"));
		assertNotNull(AppHost.server.outbox.get("sita@example.com"));
	}

	@Test
	public void aRefusedOrOfflineEntryIsToldSo() {
		signInScreen();
		// Ravi is signed in on another phone: the server's message with continue and cancel
		enter("9876543210");
		assertTrue(host.texts().contains("This account is signed in on another device. Continue to sign in here and sign out there?"));
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(MsisdnAllCountryActivity.class, host.current.getClass());
		enter("9876543210");
		// Entering the number again and pressing continue goes on to the code screen.
		assertEquals(VerifyPasswordActivity.class, press(AlertDialog.BUTTON_POSITIVE).getClass());

		host.current = Robolectric.buildActivity(MsisdnAllCountryActivity.class).setup().get();
		// With no active network, the entry shows the network message instead of sending a
		// request.
		shadowOf((ConnectivityManager) host.current.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		enter("9812345678");
		assertTrue(host.texts().contains(host.current.getString(R.string.network_message)));
	}

	@Test
	public void afterSignInANewAccountMayEnterAPromoCodeAndAUserWithoutANumberAddsOne() throws Exception {
		signInScreen();
		accounts("facebook.id=fb9\nfacebook.name=Asha\nfacebook.gender=female\nfacebook.email=asha@example.com\n");
		host.current.findViewById(R.id.but_facebook).performClick();
		assertEquals(EnterPromocodeActivity.class, host.settle().getClass());
		String asha = Config1.userId;

		// India signs up by number: a user without one is asked for it, and it is added to the same account
		host.current.findViewById(R.id.tv_skip).performClick();
		MsisdnAllCountryActivity exiting = (MsisdnAllCountryActivity) host.settle();
		assertTrue(exiting.exiting);
		enter("9811111111");
		Activity next = verify(AppHost.server.outbox.get("919811111111"));
		// The verified number is added to the existing Facebook account, so the user id and e-mail
		// stay the same.
		assertEquals(asha, prefs().getString("UserId", ""));
		assertEquals("919811111111", Config1.number);
		assertEquals("asha@example.com", Config1.emaiId);
		assertEquals(BaseFragmentActivity.class, next.getClass());

		// signing in again is no new account: no promo code screen
		signOut();
		signInScreen();
		enter("9811111111");
		// The number now belongs to an existing account, so verifying goes straight home with no
		// promo code screen.
		verify(AppHost.server.outbox.get("919811111111"));
		assertEquals(asha, Config1.userId);
		assertEquals(BaseFragmentActivity.class, host.current.getClass());
	}
}
