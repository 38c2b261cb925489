package com.allerel.devotional.refferral;

import android.content.Context;

import com.android.volley.VolleyError;
import com.allerel.devotional.CreateRequestClass;
import com.allerel.devotional.Volley.VolleyCallback;
import com.allerel.devotional.Volley.VolleyRequest;
import com.allerel.devotional.interfaces.RefferalCallback;

import java.util.Map;

import org.json.JSONObject;

/**
 * Reports a referral code to the server: type "OPEN" when the app is opened from an invite link, "MANUAL"
 * when the user enters it. Code 0 is an accepted code, another code a refused one.
 */
public class RefferralApi {
	public Context context;

	public RefferralApi(Context context) {
		this.context = context;
	}

	public void getIntalledAppData(String countryCode, String code, String type, String os, final RefferalCallback callback) {
		Map<String, String> params = CreateRequestClass.CreateMapRequest("304");
		params.put("countrycode", countryCode);
		params.put("promocode", code);
		params.put("type", type);
		params.put("os", os);
		VolleyRequest.RequestJsonToServer(context, params, "RefferralApi", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject response) {
				if (response.optInt("code", -1) == 0)
					callback.onRefferalSuccess(response);
				else
					callback.onRefferalFailed(response);
			}

			@Override
			public void onFailure(VolleyError error) {
				callback.onRefferalFailure(error);
			}
		});
	}
}
