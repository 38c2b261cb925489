/*
 * Declares three outcomes: success or failed, each with a JSON reply, and failure with a
 * VolleyError.
 */
package com.allerel.devotional.interfaces;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface RefferalCallback {
	void onRefferalSuccess(JSONObject response);

	void onRefferalFailed(JSONObject response);

	void onRefferalFailure(VolleyError error);
}
