// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers, on the main looper, the profile of the
// account in stubs/accounts.properties (keys facebook.<field>) with the requested "fields" (default id,name);
// fields the account lacks are left out, as Graph does. No token or no account: a null object.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.Stubs;

public class GraphRequest {
	private final AccessToken token;
	private final GraphJSONObjectCallback callback;
	private Bundle parameters = new Bundle();

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
		this.token = token;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		Stubs.post(() -> {
			JSONObject me = null;
			if (token != null && token.getUserId().equals(Stubs.account("facebook.id"))) {
				me = new JSONObject();
				for (String field : parameters.getString("fields", "id,name").split(",")) {
					String value = Stubs.account("facebook." + field.trim());
					try {
						if (value != null)
							me.put(field.trim(), value);
					} catch (JSONException e) {
					}
				}
			}
			callback.onCompleted(me, new GraphResponse());
		});
	}
}
