/*
 * Drives the search screen end to end under Robolectric, from the home screen's menu action
 * through keyword results, paging, error replies and what tapping a result opens or plays. Each
 * test starts a home activity through PlayerTest, opens search, submits a keyword and reads the
 * left pane's fragment. The host field tracks the current activity, and its settle call runs after
 * every user step so that queued work and replies finish before anything is asserted. Static app
 * state is reset in setUp before the home screen is built, so tests never see each other's queues,
 * flags or server address.
 */
package com.allerel.devotional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.allerel.devotional.activity.SearchActivity;
import com.allerel.devotional.fragment.MultiContainerFragment;
import com.allerel.devotional.fragment.PlayListFragment;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * JUnit builds a new SearchTest for each test, so this host never carries activities from one
	 * test to the next.
	 */
	AppHost host = new AppHost();
	BaseFragmentActivity home;

	@Before
	public void setUp() {
		// Reset must come before the streams are registered and home is built, or those would meet
		// the previous test's static state.
		AppHost.reset();
		PlayerTest.registerStreams();
		home = PlayerTest.home(host);
	}

	@After
	public void tearDown() {
		// Clears the backend.geoip system property so that a value left by any test cannot reach
		// the next one.
		System.clearProperty("backend.geoip");
	}

	/** Opens search with the home screen's search action and submits the keyword. */
	SearchActivity search(String keyword) {
		// The menu click only queues the fragment change, and settling lets it commit before the
		// left pane is read and cast.
		shadowOf(home).clickMenuItem(R.id.action_search);
		host.settle();
		SearchActivity s = (SearchActivity) left();
		// Passing true submits the query as the search key would, instead of only filling the box;
		// the next settle waits for the first tab's results.
		s.mSearchView.setQuery(keyword, true);
		host.settle();
		return s;
	}

	/**
	 * Search and every screen it opens replace the fragment in this pane, so tests read this slot
	 * to learn where the user is.
	 */
	Fragment left() {
		return home.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft);
	}

	void click(View v) {
		v.performClick();
		host.settle();
	}

	/** The user scrolls the list to its last row and lets go. */
	void scrollToEnd(ListView list) {
		AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
		int n = list.getAdapter().getCount();
		// Reports rows n - 6 to n - 1 as visible, so the last row is on screen; with 30 rows the
		// first visible is 24 and the last is 29.
		l.onScroll(list, n - 6, 6, n);
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void keywordListsSongsAlbumsAndArtistsEachFetchedOnce() {
		SearchActivity s = search("ra");
		assertEquals(6, s.listSong.getAdapter().getCount());
		click(s.butAlbum);
		assertEquals(2, s.listAlbum.getAdapter().getCount()); // three albums, two to a row
		assertTrue(host.texts().contains("Peaceful Mantras"));
		click(s.butArtist);
		assertEquals(3, s.listArtist.getAdapter().getCount());
		assertTrue(host.texts().contains("Meera Sundar"));
		// Revisiting tabs that are already loaded must not ask again, so each search hit count
		// stays at one after album is shown twice and songs once more.
		click(s.butAlbum);
		click(s.butSongs);
		assertEquals(1, PlayerTest.hits(home, "Search_Album", null));
		assertEquals(1, PlayerTest.hits(home, "Search_Song", null));
	}

	@Test
	public void pagingAndErrorRules() {
		// A full page (31 rows) shows 30 and loads the next 30 at the end of the list, with the toast.
		SearchActivity s = search("a");
		assertEquals(30, s.listSong.getAdapter().getCount());
		// A page that fails on the network is asked for again at the next scroll.
		String address = Config1.serverAddress;
		// An unused local port makes the next page request fail at once; the address is put back
		// before the second scroll so the retry reaches the server.
		Config1.serverAddress = "http://127.0.0.1:1";
		scrollToEnd(s.listSong);
		host.settle();
		Config1.serverAddress = address;
		scrollToEnd(s.listSong);
		// The toast is checked before settling because it appears as the request starts, not when
		// the rows arrive.
		assertEquals(home.getString(R.string.loading_more_songs_msg), ShadowToast.getTextOfLatestToast());
		host.settle();
		// 30 rows from the first page plus 4 from the second give 34.
		assertEquals(34, s.listSong.getAdapter().getCount());
		// A short page ends the paging.
		ShadowToast.reset();
		scrollToEnd(s.listSong);
		host.settle();
		// No toast and an unchanged count show that no request went out after the short page.
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(34, s.listSong.getAdapter().getCount());

		// No match: each tab shows the server's own no-data message (111, 112).
		s.mSearchView.setQuery("zzz", true);
		host.settle();
		assertEquals(0, s.listSong.getAdapter().getCount());
		assertEquals(View.VISIBLE, s.no_data_found.getVisibility());
		assertEquals("No songs found for \"zzz\".", text(s.no_data_found));
		click(s.butAlbum);
		assertEquals("No albums found for \"zzz\".", text(s.no_data_found));

		// Any other code is a dialog with the server's message.
		s.showErrorMsg(new JSONObject(Map.of("code", 1, "message", "Search is not available.")), false);
		assertTrue(host.texts().contains("Search is not available."));
		ShadowDialog.getLatestDialog().dismiss();

		// A failed request with nothing listed tells the user the network failed.
		Config1.serverAddress = "http://127.0.0.1:1";
		// The artist tab was never loaded for this keyword, so its list is empty when the request
		// to the broken address fails.
		click(s.butArtist);
		assertTrue(host.texts().contains(home.getString(R.string.network_message)));
	}

	@Test
	public void searchPushOpensSearchWithItsKeyword() {
		// The flag must be set before the activity is built, and the keyword travels in the
		// Search_text extra.
		Config1.isPushSearch = true;
		home = Robolectric.buildActivity(BaseFragmentActivity.class, new Intent(home, BaseFragmentActivity.class)
				.putExtra("Search_text", "aarti")).setup().get();
		// Points the host at the new activity so that settle and texts act on it, not on the home
		// built in setUp.
		host.current = home;
		host.settle();
		SearchActivity s = (SearchActivity) left();
		assertEquals(4, s.listSong.getAdapter().getCount());
		assertEquals("aarti", s.mSearchView.getQuery().toString());
	}

	@Test
	public void tappingASongPlaysItAlone() {
		SearchActivity s = search("Om Chant");
		// A null view with position 0 taps the first row without needing the row to be laid out.
		s.listSong.performItemClick(null, 0, 0);
		host.settle();
		assertEquals(1, PlayerTest.rows(home, "Player"));
		assertEquals("1025", Config1.last_played_rcode);
		assertTrue(Config1.mediaPlayer.isPlaying());
		assertEquals("Om Chant", text(PlayerActivity.txt_title1));
		assertEquals("1:00", text(PlayerActivity.total_duration));
	}

	@Test
	public void tappingAnAlbumOpensItAndPlaysIt() {
		SearchActivity s = search("temple");
		click(s.butAlbum);
		// Album rows hold two tiles each; leftitem_id is the first tile of the first row.
		click(s.listAlbum.getChildAt(0).findViewById(R.id.leftitem_id));
		PlayListFragment album = (PlayListFragment) left();
		assertEquals("Temple Bells", text(album.title));
		assertEquals(6, album.listView.getAdapter().getCount());
		click(album.butPlay);
		assertEquals(6, PlayerTest.rows(home, "Player"));
		assertEquals("1013", Config1.last_played_rcode);
		assertTrue(album.butPlay.isSelected());
		// Back from the album must return to the same search fragment, not to home.
		home.onBackPressed();
		host.settle();
		assertTrue(left() instanceof SearchActivity);
	}

	ListView options() {
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.longpress_tileslistview);
	}

	@Test
	public void albumOptionsPlayAddToQueueAndShare() {
		SearchActivity s = search("temple");
		click(s.butAlbum);
		View tile = s.listAlbum.getChildAt(0).findViewById(R.id.leftitem_id);
		tile.performLongClick();
		// The long-press options come in the order Play, Add to Queue, Share, and the positions
		// clicked below follow that order.
		assertEquals(3, options().getAdapter().getCount());
		options().performItemClick(null, 0, 0); // Play
		host.settle();
		assertEquals(6, PlayerTest.rows(home, "Player"));
		assertEquals("1013", Config1.last_played_rcode);

		// The add-to-queue icon opens the same options dialog as a long press.
		click(s.listAlbum.getChildAt(0).findViewById(R.id.leftImage_addtoqueue));
		options().performItemClick(null, 1, 1); // Add to Queue
		host.settle();
		// Adding the 6 songs to a queue that already holds the 6 from Play gives 12.
		assertEquals(12, PlayerTest.rows(home, "Player"));
		click(s.listAlbum.getChildAt(0).findViewById(R.id.leftImage_playall));
		// Play all replaces the queue, so the count falls back to 6 and playback restarts at the
		// album's first track.
		assertEquals(6, PlayerTest.rows(home, "Player"));
		assertEquals("1013", Config1.last_played_rcode);

		click(s.listAlbum.getChildAt(0).findViewById(R.id.leftImage_addtoqueue));
		options().performItemClick(null, 2, 2); // Share
		// The started activity is a chooser, and the actual send intent is inside its EXTRA_INTENT
		// extra.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share/album/WW/A3"));
	}

	@Test
	public void artistOpensFromTheArtistsTabAndFromASongsArtistLink() {
		SearchActivity s = search("gopal");
		click(s.butArtist);
		click(s.listArtist.getChildAt(0));
		MultiContainerFragment artist = (MultiContainerFragment) left();
		assertEquals("Gopal Das", text(artist.title));
		assertTrue(artist.listView.getAdapter().getCount() > 0);

		home.onBackPressed();
		host.settle();
		click(s.butSongs);
		// The songs tab is shown again before the new query, so the result lands in listSong.
		s.mSearchView.setQuery("om chant", true);
		host.settle();
		click(s.listSong.getChildAt(0).findViewById(R.id.txt_song_artist));
		artist = (MultiContainerFragment) left();
		assertEquals("Gopal Das", text(artist.title));
		// Opening the artist from a song link leaves this index at -1.
		assertEquals(-1, Config1.gotoArtist_indexid);
	}

	@Test
	public void backClosesSearchAndTabsNeedANetwork() {
		Fragment before = left();
		SearchActivity s = search("ra");
		assertTrue(host.texts().contains("ra"));
		// With no active network, the album tab shows the network message instead of sending a
		// request, and its list stays empty.
		shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		click(s.butAlbum);
		assertTrue(host.texts().contains(home.getString(R.string.network_message)));
		assertEquals(0, s.listAlbum.getAdapter().getCount());
		ShadowDialog.getLatestDialog().dismiss();

		home.onBackPressed();
		host.settle();
		// Back builds a new fragment, so the class is compared and not the instance.
		assertEquals(before.getClass(), left().getClass());
		assertFalse(host.texts().contains("ra"));
	}
}
