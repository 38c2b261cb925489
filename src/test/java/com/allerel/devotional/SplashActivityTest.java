/*
 * Robolectric tests that start the app from the launcher, with the backend's geo-IP answer set
 * through the backend.geoip system property, and check where a fresh install lands: the sign-in
 * screen for a country that needs sign-in ("IN"), or home for the default "WW".
 */
package com.allerel.devotional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import androidx.drawerlayout.widget.DrawerLayout;
import com.allerel.devotional.msdn.MsisdnAllCountryActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	AppHost host = new AppHost();

	@Before
	public void setUp() {
		// Runs before every test so that state from an earlier start does not carry over into this
		// one.
		AppHost.reset();
	}

	@After
	public void tearDown() {
		// Clears the property so that the next test's geo-IP answer is not inherited.
		System.clearProperty("backend.geoip");
	}

	Activity freshStart(String country) {
		System.setProperty("backend.geoip", country);
		return host.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	@Test
	public void freshInstallInACountryThatRequiresSignInReachesTheSignInScreen() {
		Activity screen = freshStart("IN");
		assertEquals(MsisdnAllCountryActivity.class, screen.getClass());
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Setting", Context.MODE_PRIVATE);
		// These are the values that a fresh start saves for "IN": OCID 101, dialing code 91, and
		// the flag that forces sign-in.
		assertEquals("101", prefs.getString("OCID", ""));
		assertEquals("91", prefs.getString("DialingCode", ""));
		assertTrue(prefs.getBoolean("isAllLoginRequired", false));
		// Reads sqlite_master to check that the start created the tables. A count of 3 means that
		// all three listed names exist.
		Cursor tables = DatabaseHelper.getInstance(screen).getReadableDatabase()
				.rawQuery("SELECT name FROM sqlite_master WHERE name IN ('Player','Offline_new','Offline_Stats')", null);
		assertEquals(3, tables.getCount());
		tables.close();
	}

	@Test
	public void freshInstallInACountryWithoutRequiredSignInReachesHome() {
		Activity screen = freshStart("WW");
		assertEquals(BaseFragmentActivity.class, screen.getClass());
		assertNotNull(((BaseFragmentActivity) screen).getSupportActionBar());
		assertTrue(screen.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
	}
}
