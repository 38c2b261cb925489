/*
 * Covers four small pieces: the notifications list, reached both as its own activity and from the
 * home menu; MultiContainerActivity's item screen and its back handling; the empty layout of
 * NoActionFragment; and the download progress notice from NotificationHelper. Sign-in and the home
 * launch come from SharedLinkTest's static helpers. rows() reads the adapter of the list fragment
 * in fragmentLeft, so both routes to the notifications list can be compared row for row.
 */
package com.allerel.devotional;

import static com.allerel.devotional.SharedLinkTest.left;
import static com.allerel.devotional.SharedLinkTest.open;
import static com.allerel.devotional.SharedLinkTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Adapter;
import androidx.fragment.app.FragmentActivity;
import com.allerel.devotional.fragment.ItemListFragment;
import com.allerel.devotional.fragment.NotificationFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;

/** Issue 13: the notifications screen, the multi-container screen, the empty fragment and the download notice. */
@RunWith(RobolectricTestRunner.class)
public class NotificationScreensTest {

	@Before
	public void setUp() {
		AppHost.reset();
	}

	@Test
	public void notificationScreenListsTheUsersNotifications() {
		signIn("3");
		Config1.setInformation(RuntimeEnvironment.getApplication());
		AppHost.startServer();
		AppHost host = new AppHost();
		host.current = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		host.settle();
		List<String> rows = rows(host);
		assertTrue(rows.contains("Welcome\nWelcome to Devotional music."));
		assertTrue(rows.contains("Go premium\nRavi, download songs with premium."));
		// Only some of the server's notifications are shown; the home notice must not be among
		// them.
		assertFalse(rows.contains("Home\nFresh picks on your home page."));

		// The home menu's notifications action shows the same list.
		AppHost.reset();
		host = open(new Intent(Intent.ACTION_MAIN));
		shadowOf(host.current).clickMenuItem(R.id.action_notification);
		host.settle();
		assertTrue(left(host) instanceof NotificationFragment);
		// The list reached from the home menu must match the standalone screen's rows exactly,
		// order included.
		assertEquals(rows, rows(host));
	}

	/** The rows of the list screen in fragmentLeft. */
	static List<String> rows(AppHost host) {
		// Fails with ClassCastException if fragmentLeft holds something other than an
		// ItemListFragment.
		Adapter adapter = ((ItemListFragment) left(host)).listView.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(adapter.getItem(i).toString());
		return rows;
	}

	@Test
	public void multiContainerScreenShowsTheItemAndGoesBack() {
		AppHost.startServer();
		Intent item = new Intent(RuntimeEnvironment.getApplication(), MultiContainerActivity.class)
				.putExtra("containerTitle", "Hari Prasad").putExtra("itemTypeId", "2").putExtra("selectedId", "AR2");
		AppHost host = new AppHost();
		host.current = Robolectric.buildActivity(MultiContainerActivity.class, item).setup().get();
		host.settle();
		assertTrue(host.texts().containsAll(List.of("Hari Prasad", "Temple Bells", "Ganga Tarang", "Ghanta Naad")));
		// The back button finishes the screen with the slide-in-left enter animation and starts
		// nothing.
		host.current.findViewById(R.id.but_back).performClick();
		ShadowActivity shadow = shadowOf(host.current);
		assertTrue(host.current.isFinishing());
		assertEquals(android.R.anim.slide_in_left, shadow.getPendingTransitionEnterAnimationResourceId());
		assertNull(shadow.getNextStartedActivity());

		// Opened by a referral push: back goes home first.
		Config1.isPushReferral = true;
		MultiContainerActivity pushed = Robolectric.buildActivity(MultiContainerActivity.class, item).setup().get();
		pushed.onBackPressed();
		// After a referral push, back starts home, finishes this screen and clears the flag.
		assertEquals(BaseFragmentActivity.class.getName(), shadowOf(pushed).getNextStartedActivity().getComponent().getClassName());
		assertTrue(pushed.isFinishing());
		assertFalse(Config1.isPushReferral);
	}

	@Test
	public void noActionFragmentShowsItsEmptyLayout() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		NoActionFragment fragment = new NoActionFragment();
		// commitNow attaches the view at once, so isShown can be checked without idling the
		// looper.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		assertTrue(fragment.getView().isShown());
		assertEquals(0, ((ViewGroup) fragment.getView()).getChildCount());
	}

	@Test
	public void downloadNoticeShowsProgressAndClears() {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager shadow = shadowOf(manager);
		NotificationHelper helper = new NotificationHelper(app, "Flute of Vrindavan");
		helper.createNotification(7);
		Notification notice = shadow.getNotification(7);
		assertEquals("Flute of Vrindavan", notice.extras.getString(Notification.EXTRA_TITLE));
		// A new notice starts at "0% complete", stays ongoing and plays no sound; its channel has
		// no sound either.
		assertEquals("0% complete", notice.extras.getString(Notification.EXTRA_TEXT));
		assertTrue((notice.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertNull(notice.sound);
		assertNull(manager.getNotificationChannel(NotificationHelper.NOTIFICATION_CHANNEL_ID).getSound());

		// The update reuses id 7, so the existing notice is changed in place and the count stays
		// at 1.
		helper.progressUpdate(45);
		assertEquals(1, shadow.size());
		assertEquals("45% complete", shadow.getNotification(7).extras.getString(Notification.EXTRA_TEXT));
		// Clearing removes the only notice.
		helper.clearNotification();
		assertEquals(0, shadow.size());
	}
}
