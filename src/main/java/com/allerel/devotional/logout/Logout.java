package com.allerel.devotional.logout;

import android.app.Activity;
import android.content.Context;

import com.android.volley.VolleyError;
import com.allerel.devotional.Config1;
import com.allerel.devotional.CreateRequestClass;
import com.allerel.devotional.Volley.VolleyCallback;
import com.allerel.devotional.Volley.VolleyRequest;
import com.allerel.devotional.firebase.FirebaseUtils;
import com.allerel.devotional.interfaces.LogoutCallback;
import com.allerel.devotional.msdn.Signin_upApi;
import com.allerel.devotional.util.ProgressDialogClass;

import org.json.JSONObject;

/**
 * Logs the user out on the server, then forgets the stored user, moves the push topics to the signed-out
 * set and calls back; a failed request shows the error and keeps the user.
 */
public class Logout {

	public Logout(Context context) {
	}

	public void logout(final Activity activity, final LogoutCallback callback) {
		VolleyRequest.RequestJsonToServer(activity, CreateRequestClass.CreateMapRequest("303"), "Logout", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject response) {
				ProgressDialogClass.dismissProgressDialog();
				Signin_upApi.storeUser(activity, new JSONObject());
				Config1.subscriptionUserType = "0";
				activity.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().remove("subscriptionUserType").commit();
				FirebaseUtils.logout();
				callback.onlogout();
			}

			@Override
			public void onFailure(VolleyError error) {
				ProgressDialogClass.dismissProgressDialog();
				Config1.showJsonError(activity, error, false);
			}
		});
	}
}
