/*
 * Robolectric tests that drive the app's audio player end to end. Each test resets AppHost,
 * registers a 60-second media entry for every catalogue stream so the shadow media player can
 * prepare it, and opens the launcher home screen with a PlayerActivity in fragmentRight. Playback
 * is started through SongPlay or PlayListFragment. It is then steered by clicks, media-key
 * broadcasts and notification-action broadcasts. Results are read from static state in Config1 and
 * PlayerActivity, play counts over HTTP from Config1.GetUrl(), analytics hits from the app's
 * tracker, and row counts from DatabaseHelper tables. Main-looper idling after each step lets
 * queued callbacks run before the assertions.
 */
package com.allerel.devotional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import com.allerel.devotional.autoplay.CommonFunction;
import com.allerel.devotional.fragment.PlayListFragment;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Permission;
import java.time.Duration;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * One AppHost per test instance; home() reads the foreground activity from its current field.
	 */
	AppHost host = new AppHost();
	BaseFragmentActivity home;

	/** Robolectric's media player plays only registered sources: the stand-in's stream of every catalogue track. */
	static void registerStreams() {
		// Rcodes 1001 to 1040 inclusive, 40 streams, each with a 60000 ms duration, which is why
		// total_duration reads "1:00" and progress is pos*100/60000. The address must match what
		// the app hands to the media player, or the shadow player has no media info for it.
		for (int rcode = 1001; rcode <= 1040; rcode++)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Config1.serverAddress + "/stream/" + rcode + ".wav"),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Starts the app as the launcher does (no sign-in country) and puts the player into fragmentRight as the home layout does. */
	static BaseFragmentActivity home(AppHost host) {
		// Set before launching; tearDown clears it so later tests start without it.
		System.setProperty("backend.geoip", "WW");
		host.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		// Launch can pass through other activities first, so up to three settle rounds run until
		// the foreground is a BaseFragmentActivity; if it never is, the cast below throws
		// ClassCastException.
		for (int i = 0; i < 3 && !(host.current instanceof BaseFragmentActivity); i++)
			host.settle();
		BaseFragmentActivity home = (BaseFragmentActivity) host.current;
		FragmentManager fm = home.getSupportFragmentManager();
		// Adds the player only when the layout has not placed one, so fragmentRight never holds
		// two. commitNow creates its views at once, before the tests touch PlayerActivity's static
		// views.
		if (fm.findFragmentById(R.id.fragmentRight) == null)
			fm.beginTransaction().add(R.id.fragmentRight, new PlayerActivity()).commitNow();
		return home;
	}

	@Before
	public void setUp() {
		// Shared app state is reset before streams are registered and home is launched.
		AppHost.reset();
		registerStreams();
		home = home(host);
	}

	@After
	public void tearDown() {
		System.clearProperty("backend.geoip");
	}

	/** Plays album A1 (tracks 1001-1006) as its play-all button does. */
	void playAlbum() {
		// The "A1"/"albumid" call with both flags false starts the album; the first test passes
		// true for the first flag to add album A3 to the queue instead.
		new SongPlay().GetSongList(home, "A1", "albumid", "13", false, false);
		host.settle();
	}

	void idle(int seconds) {
		// idleFor advances the paused main looper's clock, so delayed handlers such as progress
		// updates run; idle(0) only runs what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	String text(TextView v) {
		return v.getText().toString();
	}

	boolean playing() {
		// Config1.mediaPlayer is null after the close action, so the null check makes playing()
		// false then instead of throwing.
		return Config1.mediaPlayer != null && Config1.mediaPlayer.isPlaying();
	}

	/** Android delivers a media key to the receiver. */
	void key(int code, int action) {
		// This KeyEvent constructor takes the action first, so key(KEYCODE_MEDIA_NEXT,
		// ACTION_DOWN) builds new KeyEvent(ACTION_DOWN, KEYCODE_MEDIA_NEXT). The broadcast is
		// delivered on the main looper, hence idle(0).
		home.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
		idle(0);
	}

	void action(String name) {
		// Names get the package prefix, so "next" becomes "com.allerel.devotional.next".
		home.sendBroadcast(new Intent("com.allerel.devotional." + name));
		idle(0);
	}

	/** The notification's close action; the process exit it ends with is caught. */
	void delete() {
		// The close action ends with System.exit. This SecurityManager turns that into a
		// SecurityException, and its empty checkPermission lets every other check pass so the test
		// itself keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			action("delete");
		} catch (SecurityException exited) {
		} finally {
			// Removed in finally, so the exit guard never outlives this call.
			System.setSecurityManager(null);
		}
		// Lets the stop and cleanup work queued by the close run before assertions.
		host.settle();
	}

	/** How often the stand-in has counted a track as played. */
	static int playCount(String rcode) throws Exception {
		// Posts requestId=11 for the track as a form body (doOutput makes it a POST) and reads
		// root.tracks[0].playCount from the JSON reply.
		HttpURLConnection c = (HttpURLConnection) new URL(Config1.GetUrl()).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("requestId=11&trackid=" + rcode).getBytes());
		return new JSONObject(new String(c.getInputStream().readAllBytes())).getJSONObject("root")
				.getJSONArray("tracks").getJSONObject(0).getInt("playCount");
	}

	static int hits(Context c, String action, String value) {
		int n = 0;
		// Counts hits whose "&ea" equals action and, when value is non-null, whose "&ev" equals
		// value. A null value counts every hit of the action, as statsRules uses to check that no
		// "Play Done" was sent.
		for (Map<String, String> hit : ((AnalyticsSampleApp) c.getApplicationContext()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER).hits)
			if (action.equals(hit.get("&ea")) && (value == null || value.equals(hit.get("&ev"))))
				n++;
		return n;
	}

	static long rows(Context c, String table) {
		return DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance(c).getReadableDatabase(), table);
	}

	@Test
	public void playingAnAlbumShowsTheTrackItsDurationAndProgress() {
		playAlbum();
		// Six queue rows: album A1's tracks 1001 to 1006.
		assertEquals(6, rows(home, "Player"));
		assertTrue(playing());
		assertEquals("Prayer at Dawn", text(PlayerActivity.txt_title));
		assertEquals("1:00", text(PlayerActivity.total_duration));
		assertEquals("1:00", text(PlayerActivity.total_duration1));
		// Pausing freezes the position, so idle(1) only lets the progress handler refresh the
		// views; pos then matches the label and both bars.
		Config1.mediaPlayer.pause();
		idle(1);
		int pos = Config1.mediaPlayer.getCurrentPosition();
		assertTrue(pos > 0);
		assertEquals(PlayerActivity.time(pos), text(PlayerActivity.songCurrentDurationLabel));
		// Integer percentage of 60000 ms; for example pos 1500 gives 150000/60000 = 2.
		assertEquals(pos * 100 / 60000, PlayerActivity.songProgressBar.getProgress());
		assertEquals(pos * 100 / 60000, PlayerActivity.songProgressBar1.getProgress());

		PlayerActivity.setcurrentSong(2, home);
		assertEquals("Awakening Hymn", text(PlayerActivity.txt_title));
		// Queuing A3 with the true flag grows the queue from 6 to 12 without changing the current
		// rcode, still 1001.
		new SongPlay().GetSongList(home, "A3", "albumid", "13", true, false);
		host.settle();
		assertEquals(12, PlayerActivity.queue_list.getAdapter().getCount());
		assertEquals("1001", Config1.last_played_rcode);

		// Opening the full player by its drag bar makes the queue button reachable.
		home.findViewById(R.id.relativeLayout_drag_player).performClick();
		home.findViewById(R.id.btn_queue).performClick();
		assertEquals(View.VISIBLE, PlayerActivity.queue_list.getVisibility());
		home.onBackPressed(); // the full player's back shows its controls again (showMainPlayerView)
		assertEquals(View.GONE, PlayerActivity.queue_list.getVisibility());
		assertEquals(View.VISIBLE, Config1.player_bottom_layout.getVisibility());
	}

	@Test
	public void controlsPauseResumeMoveAndTellTheAlbumScreen() {
		Bundle args = new Bundle();
		args.putString("itemTypeId", "1");
		args.putString("selectedId", "A1");
		PlayListFragment album = new PlayListFragment();
		album.setArguments(args);
		// Opens album A1's screen (item type "1") in the main container so its play button can be
		// checked alongside the player.
		home.changeFragment(album, true);
		host.settle();
		album.butPlay.performClick();
		host.settle();
		assertTrue(playing());
		assertTrue(album.butPlay.isSelected());

		// The mini player's btn_play and the full player's btn_play1 both toggle playback, and
		// each toggle shows on the album screen's button selection.
		PlayerActivity.btn_play.performClick();
		assertFalse(playing());
		assertFalse(album.butPlay.isSelected());
		PlayerActivity.btn_play1.performClick();
		assertTrue(playing());
		assertTrue(album.butPlay.isSelected());

		home.findViewById(R.id.btn_next).performClick();
		idle(0);
		assertEquals("1002", Config1.last_played_rcode);
		assertEquals("Surya Vandana", text(PlayerActivity.txt_title1));
		assertTrue(playing());
		// From 1002, the first previous goes to 1001 and the second wraps to 1006.
		home.findViewById(R.id.btn_previous).performClick();
		home.findViewById(R.id.btn_previous).performClick();
		idle(0);
		assertEquals("1006", Config1.last_played_rcode); // before the first track comes the last

		// The player opened in the main container is told as well.
		home.changeFragment(new PlayerActivity(), true);
		host.settle();
		PlayerActivity.btn_play.performClick();
		assertFalse(playing());
		assertFalse(PlayerActivity.btn_play.isSelected());
		PlayerActivity.btn_play.performClick();
		assertTrue(PlayerActivity.btn_play.isSelected());
	}

	@Test
	public void mediaKeysAndNotificationActionsDriveThePlayer() {
		playAlbum();
		// The play-pause key pauses; the "play" action toggles back to playing.
		key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_DOWN);
		assertFalse(playing());
		action("play");
		assertTrue(playing());
		key(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_DOWN);
		assertEquals("1002", Config1.last_played_rcode);
		action("previous");
		assertEquals("1001", Config1.last_played_rcode);
	}

	@Test
	public void keyRules() {
		playAlbum();
		// Only key-down acts; the play, pause and stop keys do nothing; the headset hook toggles.
		key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_UP);
		key(KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.ACTION_DOWN);
		key(KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.ACTION_DOWN);
		assertTrue(playing());
		key(KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.ACTION_DOWN);
		key(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.ACTION_DOWN);
		assertFalse(playing());
		// The "pause" action also toggles, so from paused it resumes.
		action("pause");
		assertTrue(playing());

		// Keys and actions are ignored while an audio ad plays.
		Config1.isAudioAdPlaying = true;
		key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_DOWN);
		action("play");
		key(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_DOWN);
		action("next");
		assertTrue(playing());
		assertEquals("1001", Config1.last_played_rcode);
		Config1.isAudioAdPlaying = false;

		// Without a network, next and previous act only in offline mode.
		shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		key(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_DOWN);
		action("next");
		key(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.ACTION_DOWN);
		action("previous");
		assertEquals("1001", Config1.last_played_rcode);
		// With is_nonetwork_offline set, the action and the key each advance: 1001 to 1002 to
		// 1003; previous then returns to 1002.
		Config1.is_nonetwork_offline = true;
		action("next");
		key(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_DOWN);
		assertEquals("1003", Config1.last_played_rcode);
		key(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.ACTION_DOWN);
		assertEquals("1002", Config1.last_played_rcode);
	}

	@Test
	public void closeActionRecordsTheListenAndStopsEverything() throws Exception {
		playAlbum();
		// Close must add exactly one to this count.
		int before = playCount("1001");
		Config1.mediaPlayer.pause();
		idle(1);
		// Whole seconds played, truncated; for example 1400 ms gives 1, and the "Play Done" hit's
		// value must equal it.
		int played = Config1.mediaPlayer.getCurrentPosition() / 1000;
		// Set to true so the test can see that close resets it to false.
		home.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putBoolean("isRadio", true).commit();
		delete();
		assertEquals(1, hits(home, "Play Done", "" + played));
		assertEquals(before + 1, playCount("1001"));
		assertNull(Config1.mediaPlayer);
		assertEquals("0:00", text(PlayerActivity.songCurrentDurationLabel));
		assertEquals("0:00", text(PlayerActivity.total_duration));
		assertEquals(0, PlayerActivity.songProgressBar.getProgress());
		assertFalse(home.getSharedPreferences("Setting", Context.MODE_PRIVATE).getBoolean("isRadio", true));
		// Closing also stops SongService.
		assertEquals(SongService.class.getName(), shadowOf(home.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void statsRules() throws Exception {
		// An offline song played to its end goes to Offline_Stats with its full length, and to the server.
		String file = home.getFilesDir() + "/1001.m4a";
		// The offline file gets its own 60-second media entry so the shadow player can play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(60000, 0));
		int before = playCount("1001");
		CommonFunction.insertData(home, new JSONObject().put("rcode", "1001").put("title", "Prayer at Dawn").put("stream", file),
				"Player", "1", 1, false, () -> { });
		PlayerActivity.load(home);
		PlayerActivity.play(home, 0);
		// 62 seconds pass the 60-second length, so the offline track plays to its end before
		// closing.
		idle(62);
		delete();
		assertEquals(1, rows(home, "Offline_Stats"));
		// The offline play goes to Offline_Stats, not an analytics hit, yet the server's play
		// count still rises.
		assertEquals(0, hits(home, "Play Done", null));
		assertEquals(before + 1, playCount("1001"));

		// Closed while paused at the very start: nothing is recorded.
		playAlbum();
		Config1.mediaPlayer.pause();
		// Paused at position 0, so close records nothing: rows, hits and play count stay as they
		// were.
		Config1.mediaPlayer.seekTo(0);
		idle(1);
		delete();
		assertEquals(1, rows(home, "Offline_Stats"));
		assertEquals(0, hits(home, "Play Done", null));
		assertEquals(before + 1, playCount("1001"));

		// An online song played to its end (the last of the queue) is reported with its full length.
		playAlbum();
		int last = playCount("1006");
		// Index 5 is the queue's last track, 1006. Seeking to 59000 and idling 3 seconds runs it
		// past 60000, and the hit reports "60", the full length.
		PlayerActivity.play(home, 5);
		idle(0);
		Config1.mediaPlayer.seekTo(59000);
		idle(3);
		delete();
		assertEquals(1, hits(home, "Play Done", "60"));
		assertEquals(last + 1, playCount("1006"));
	}

	@Test
	public void notificationCoverOpensTheControlWhichFinishesAtOnce() {
		playAlbum();
		// Starting SongService posts the playback notification; its content intent carries
		// DO=cover, and NotificationPlayerControl started with it finishes during setup.
		Robolectric.buildService(SongService.class, new Intent(home, SongService.class)).create().startCommand(0, 1);
		Notification n = shadowOf(home.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		Intent cover = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("cover", cover.getStringExtra("DO"));
		assertTrue(Robolectric.buildActivity(NotificationPlayerControl.class, cover).setup().get().isFinishing());
	}
}
