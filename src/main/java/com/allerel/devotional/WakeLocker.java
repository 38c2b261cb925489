/*
 * Holds at most one wake lock in a static field: acquire releases any earlier lock before making
 * and taking a new one, and release frees it and clears the field.
 */
package com.allerel.devotional;

import android.content.Context;
import android.os.PowerManager;

/** Wakes the device for an incoming push message. */
public class WakeLocker {
	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context) {
		release();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "devotional:WakeLock");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null)
			wakeLock.release();
		wakeLock = null;
	}
}
