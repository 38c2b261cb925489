/*
 * Checks the music-quality settings screen: three rows whose text comes from the "Setting"
 * preferences, each opening a choice sub-screen for a result, plus a headphone toggle that swaps
 * equaliser band levels. pick() plays both sides of each startActivityForResult round trip by
 * hand. It captures the started intent, builds the sub-screen from it, picks a row or backs out,
 * and feeds the sub-screen's result code and intent back into the settings screen. The equaliser
 * tests use the static EqualizerApi.equalizer after creating EqualizerService and read saved
 * presets straight from the equalizer table.
 */
package com.allerel.devotional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.allerel.devotional.equalizer.model.EQAdapter;
import com.allerel.devotional.equalizer.model.EqualizerApi;
import com.allerel.devotional.equalizer.service.EqualizerService;
import com.allerel.devotional.musicquality.DownloadQualityActivity;
import com.allerel.devotional.musicquality.EqualizerQualityActivity;
import com.allerel.devotional.musicquality.StreamQualityActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MusicQualityActivityTest {
	/**
	 * The same preferences file the screen reads, so tests can fill it in before opening and check
	 * it afterwards.
	 */
	SharedPreferences prefs;

	@Before
	public void setUp() {
		AppHost.reset();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Setting", Context.MODE_PRIVATE);
	}

	MusicQualityActivity open() {
		// Each call builds a new instance, which reads the preferences again in its setup.
		return Robolectric.buildActivity(MusicQualityActivity.class).setup().get();
	}

	static String text(TextView v) {
		return v.getText().toString();
	}

	static void setLevels(int level) {
		// The bound comes from the equaliser itself; the casts are needed because bands and levels
		// are shorts.
		for (short b = 0; b < EqualizerApi.equalizer.getNumberOfBands(); b++) EqualizerApi.equalizer.setBandLevel(b, (short) level);
	}

	String storedLevels(String name) {
		Cursor c = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getAdapter()
				.rawQuery("SELECT levels FROM equalizer WHERE name = ?", new String[] {name});
		// Gives "row count:levels", for example "1:500,500,500,500,500", or "0:" when no preset
		// has that name.
		String levels = c.getCount() + ":" + (c.moveToFirst() ? c.getString(0) : "");
		c.close();
		return levels;
	}

	/** Clicks a row, picks the choice at pos (or backs out when pos < 0) and hands the sub-screen's result back. */
	List<String> pick(MusicQualityActivity screen, int row, Class<?> subScreen, int pos) {
		screen.findViewById(row).performClick();
		IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(subScreen.getName(), started.intent.getComponent().getClassName());
		Activity sub = Robolectric.buildActivity(subScreen.asSubclass(Activity.class), started.intent).setup().get();
		// The sub-screen's list is the first child of its content view; its items, turned to text,
		// are the choices offered.
		ListView list = (ListView) ((ViewGroup) sub.findViewById(android.R.id.content)).getChildAt(0);
		List<String> choices = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) choices.add(String.valueOf(list.getAdapter().getItem(i)));
		// A negative position means backing out without choosing; either way the sub-screen must
		// finish.
		if (pos < 0) sub.onBackPressed();
		else shadowOf(list).performItemClick(pos);
		assertTrue(sub.isFinishing());
		// The sub-screen's result code and result intent are passed back under the original
		// intent, as the system would on return.
		shadowOf(screen).receiveResult(started.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
		return choices;
	}

	@Test
	public void openingShowsTheStoredChoicesOrTheDefaults() {
		MusicQualityActivity screen = open();
		assertEquals(Arrays.asList("Auto", "Good", "Off"), Arrays.asList(text(screen.txt_streaming), text(screen.txt_download), text(screen.txt_equalizer)));
		// Stored values replace the defaults Auto, Good and Off only for a screen opened after the
		// commit.
		prefs.edit().putString("stream_result", "Low").putString("download_result", "High").putString("eq_result", "On").commit();
		screen = open();
		assertEquals(Arrays.asList("Low", "High", "On"), Arrays.asList(text(screen.txt_streaming), text(screen.txt_download), text(screen.txt_equalizer)));
	}

	@Test
	public void eachRowOpensItsQualityScreenAndStoresThePick() {
		MusicQualityActivity screen = open();
		// Position 2 of the streaming list is "Medium", which ends up stored under stream_result.
		assertEquals(Arrays.asList("Auto", "High", "Medium", "Low"), pick(screen, R.id.rel_streaming, StreamQualityActivity.class, 2));
		assertEquals(Arrays.asList("Good", "High"), pick(screen, R.id.rel_download, DownloadQualityActivity.class, 1));
		assertEquals(Arrays.asList("Off", "On"), pick(screen, R.id.rel_equalizer, EqualizerQualityActivity.class, 1));
		assertEquals(Arrays.asList("Medium", "High", "On"), Arrays.asList(prefs.getString("stream_result", ""), prefs.getString("download_result", ""), prefs.getString("eq_result", "")));
		assertEquals(Arrays.asList("Medium", "High", "On"), Arrays.asList(text(screen.txt_streaming), text(screen.txt_download), text(screen.txt_equalizer)));
		// Backing out returns no choice, so the stored value and the row text both stay "Medium".
		pick(screen, R.id.rel_streaming, StreamQualityActivity.class, -1);
		assertEquals("Medium", prefs.getString("stream_result", ""));
		assertEquals("Medium", text(screen.txt_streaming));
	}

	@Test
	public void headphoneSwitchSwapsTheEqualiserSettings() {
		Robolectric.buildService(EqualizerService.class).create();
		// Saves every band at -300 as the "headphone" preset, then sets the live bands to 500, so
		// it is clear which set is live after each toggle.
		setLevels(-300);
		new EQAdapter(RuntimeEnvironment.getApplication()).saveSettings("headphone");
		setLevels(500);
		MusicQualityActivity screen = open();
		assertEquals(R.drawable.quality_on, shadowOf(screen.imagebutton_auto.getBackground()).getCreatedFromResId());

		// Switching headphones off clears headphonestatus and leaves the live levels at 500.
		screen.imagebutton_auto.performClick();
		assertFalse(prefs.getBoolean("headphonestatus", true));
		assertEquals(R.drawable.quality_off, shadowOf(screen.imagebutton_auto.getBackground()).getCreatedFromResId());
		assertEquals(500, EqualizerApi.equalizer.getBandLevel((short) 0));
		assertEquals("Off", text(screen.txt_equalizer));

		pick(screen, R.id.rel_equalizer, EqualizerQualityActivity.class, 1);
		assertEquals("On", text(screen.txt_equalizer));
		// Switching on again applies the headphone preset (-300 on band 4), saves the previous 500
		// levels as "profile", marks it active and reports the equaliser row as Off.
		screen.imagebutton_auto.performClick();
		assertTrue(prefs.getBoolean("headphonestatus", false));
		assertEquals(R.drawable.quality_on, shadowOf(screen.imagebutton_auto.getBackground()).getCreatedFromResId());
		assertEquals(-300, EqualizerApi.equalizer.getBandLevel((short) 4));
		assertEquals("1:500,500,500,500,500", storedLevels("profile"));
		assertEquals(1, new EQAdapter(screen).getActive("profile"));
		assertEquals("Off", text(screen.txt_equalizer));
	}

	@Test
	public void equaliserServiceBringsBackTheBandLevelsAfterARestart() {
		ServiceController<EqualizerService> run = Robolectric.buildService(EqualizerService.class).create();
		// Band b gets 100·b − 200, so bands 0 to 4 hold -200, -100, 0, 100 and 200 when the
		// service is destroyed; a new service must bring the same values back.
		for (short b = 0; b < EqualizerApi.equalizer.getNumberOfBands(); b++) EqualizerApi.equalizer.setBandLevel(b, (short) (100 * b - 200));
		run.destroy();
		Robolectric.buildService(EqualizerService.class).create();
		for (short b = 0; b < 5; b++) assertEquals(100 * b - 200, EqualizerApi.equalizer.getBandLevel(b));
	}

	@Test
	public void whileProfileIsActiveTheEqualiserRowReadsOffAndStrayResultsChangeNothing() {
		prefs.edit().putString("eq_result", "On").commit();
		// While "profile" is marked active, the equaliser row reads Off even though eq_result says
		// On.
		new EQAdapter(RuntimeEnvironment.getApplication()).setActive(1L, "profile");
		MusicQualityActivity screen = open();
		assertEquals("Off", text(screen.txt_equalizer));
		pick(screen, R.id.rel_equalizer, EqualizerQualityActivity.class, 1);
		assertEquals("On", text(screen.txt_equalizer));
		// Backing out of the download choice leaves the equaliser row showing Off again, even
		// though On was picked just before.
		pick(screen, R.id.rel_download, DownloadQualityActivity.class, -1);
		assertEquals("Off", text(screen.txt_equalizer));
		// A result under request code 7, which the test treats as a stray one, leaves streaming at
		// Auto and stores neither choice.
		screen.onActivityResult(7, Activity.RESULT_OK, new android.content.Intent().putExtra("quality", "Low"));
		assertEquals("Auto", text(screen.txt_streaming));
		assertFalse(prefs.contains("stream_result") || prefs.contains("download_result"));
	}
}
