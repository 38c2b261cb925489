/*
 * NotificationCountApi passes its reply here, or an empty JSONObject when the request fails.
 */
package com.allerel.devotional.interfaces;

import org.json.JSONObject;

public interface NotificationCallback {
	void onNotificationCount(JSONObject object);
}
