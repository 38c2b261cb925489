package com.allerel.devotional.msdn;

import android.content.Context;

import com.android.volley.VolleyError;
import com.allerel.devotional.CreateRequestClass;
import com.allerel.devotional.Volley.VolleyCallback;
import com.allerel.devotional.Volley.VolleyRequest;
import com.allerel.devotional.interfaces.NotificationCallback;

import org.json.JSONObject;

/**
 * Asks the server for the signed-in user's subscription status (userSubscriptionStatus, billingUserConfig,
 * subscriptionButtons) and hands the reply to the callback, which reads it; a failed request hands over an
 * empty object.
 */
public class NotificationCountApi {

	public NotificationCountApi(Context context) {
	}

	public void GetNotificationCount(Context context, final NotificationCallback callback) {
		VolleyRequest.RequestJsonToServer(context, CreateRequestClass.CreateMapRequest("305"),
				"NotificationCountApi", new VolleyCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						callback.onNotificationCount(response);
					}

					@Override
					public void onFailure(VolleyError error) {
						callback.onNotificationCount(new JSONObject());
					}
				});
	}
}
