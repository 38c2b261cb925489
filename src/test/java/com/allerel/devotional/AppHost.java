/*
 * Drives the app under Robolectric as a device would. A static block snapshots the non-final
 * statics of the listed classes, and reset() writes them back before a test. startServer() runs
 * BackendServer on the port at the end of Config1.serverAddress and starts it once unless
 * restartServer() drops it. settle() idles the main looper and builds each activity the app asks
 * for until busy() has reported no work for two seconds or thirty seconds have passed. texts()
 * then reads what the current screen and its dialogs display.
 */
package com.allerel.devotional;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.BackendServer;
import com.allerel.devotional.Volley.VolleySingleton;
import com.android.volley.RequestQueue;
import com.allerel.devotional.equalizer.model.lib.DbTable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The host's part: the backend stand-in, starting the activities the app asks for, and idling until replies are in. */
public class AppHost {
	static BackendServer server;
	static final Map<Field, Object> STATICS = new HashMap<>();
	public Activity current;

	static {
		for (Class<?> c : new Class<?>[] {Config1.class, SplashActivity.class, DatabaseHelper.class, DbTable.class, PlayerActivity.class,
				com.allerel.devotional.equalizer.model.EqualizerApi.class,
				com.facebook.AccessToken.class, com.facebook.Profile.class, com.google.android.gms.auth.api.signin.GoogleSignIn.class})
			for (Field f : c.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					// Final statics are skipped because they cannot be set back; setAccessible
					// lets private statics be read now and written by reset().
					f.setAccessible(true);
					try {
						Object v = f.get(null);
						// Collections are stored as copies, so changes the app later makes to the
						// live list do not alter the snapshot.
						STATICS.put(f, v instanceof Collection ? new ArrayList<>((Collection<?>) v) : v);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
	}

	/** Robolectric keeps the app's static state from test to test: puts it back to what it was at the start. */
	@SuppressWarnings("unchecked")
	public static void reset() {
		for (Map.Entry<Field, Object> e : STATICS.entrySet())
			try {
				Object v = e.getValue();
				// Every reset hands out a fresh copy of a snapshotted collection, so a test that
				// changes the list leaves the snapshot intact for the next reset.
				e.getKey().set(null, v instanceof Collection ? new ArrayList<>((Collection<Object>) v) : v);
			} catch (IllegalAccessException ex) {
				throw new RuntimeException(ex);
			}
	}

	public static void startServer() {
		try {
			if (server == null) server = BackendServer.start(Integer.parseInt(Config1.serverAddress.replaceAll(".*:", "")));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A new server with its data as the files give it (for tests that change users). */
	public static void restartServer() {
		// Stopping and nulling the server makes startServer() build a new one with the data from
		// its files.
		if (server != null) server.stop();
		server = null;
		startServer();
	}

	public Activity launch(Intent intent) {
		startServer();
		// The splash is set up first, then settle() follows the screens it opens.
		current = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		return settle();
	}

	/** Idles the main looper and starts each activity the app starts, until nothing has happened for two seconds. */
	public Activity settle() {
		// quietSince moves forward whenever something happens, and end caps the whole wait at
		// thirty seconds even if the work never stops.
		long quietSince = System.currentTimeMillis(), end = quietSince + 30000;
		while (System.currentTimeMillis() - quietSince < 2000 && System.currentTimeMillis() < end) {
			// Runs main-looper tasks due within the next 100 ms of looper time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// getNextStartedActivity removes the intent from the queue, so an intent with no
			// component is dropped without building anything.
			if (next != null && next.getComponent() != null) {
				try {
					Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
					// The new activity becomes current, so settle returns the last activity
					// started.
					current = Robolectric.buildActivity(cls, next).setup().get();
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e);
				}
				quietSince = System.currentTimeMillis();
			} else if (busy()) {
				quietSince = System.currentTimeMillis();
			}
			// The real-time sleep gives Volley and other threads time to progress between checks.
			try { Thread.sleep(50); } catch (InterruptedException e) { break; }
		}
		return current;
	}

	static RequestQueue tracked;
	static final AtomicInteger inFlight = new AtomicInteger();

	/** Work still under way: main-looper tasks, Volley requests, or app code running on another thread. */
	static boolean busy() {
		RequestQueue queue = VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
		// The listener is attached once per queue object; a new queue from VolleySingleton starts
		// its count at zero.
		if (queue != tracked) {
			tracked = queue;
			inFlight.set(0);
			queue.addRequestEventListener((request, event) -> {
				// Each request is queued once and finished once, so the count is the number of
				// requests still open.
				if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet();
				else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet();
			});
		}
		if (!shadowOf(Looper.getMainLooper()).isIdle() || inFlight.get() > 0) return true;
		// Any other thread with a frame from the app's package on its stack counts as work, which
		// covers app code running on its own threads.
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			if (t.getKey() != Thread.currentThread())
				for (StackTraceElement e : t.getValue())
					if (e.getClassName().startsWith("com.allerel.devotional.")) return true;
		return false;
	}

	/** The texts the current screen and its open dialogs show. */
	public List<String> texts() {
		List<String> out = new ArrayList<>();
		collect(current.getWindow().getDecorView(), out);
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing()) collect(d.getWindow().getDecorView(), out);
		return out;
	}

	static void collect(View v, List<String> out) {
		// Views that are not visible, and everything under them, are skipped.
		if (v.getVisibility() != View.VISIBLE) return;
		// Empty texts are left out; buttons and edit boxes are TextViews too, so their labels and
		// contents are collected as well.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}
}
