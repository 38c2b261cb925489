/*
 * Declares a callback that is handed one JSON response object; it has only a success method.
 */
package com.allerel.devotional.interfaces;

import org.json.JSONObject;

public interface LinkFacebookCallback {
	void onLinkFacebookSuccess(JSONObject response);
}
