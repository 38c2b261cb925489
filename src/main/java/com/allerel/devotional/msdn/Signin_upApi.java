/*
 * loginApi and updateApi each build a request map (301 to sign in, 302 to update the profile) and
 * hand it to request. request shows a progress dialog when asked, dismisses it on any reply and
 * branches on the reply's code. A non-zero code or a network failure shows an alert only when
 * isAlert is set and the activity is not the splash. A zero code stores the user through storeUser
 * before any routing. updateApi passes isProgress as isAlert as well, so an update without a
 * dialog also shows no errors.
 */
package com.allerel.devotional.msdn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.volley.VolleyError;
import com.allerel.devotional.Config1;
import com.allerel.devotional.CreateRequestClass;
import com.allerel.devotional.R;
import com.allerel.devotional.SplashActivity;
import com.allerel.devotional.Volley.VolleyCallback;
import com.allerel.devotional.Volley.VolleyRequest;
import com.allerel.devotional.activity.ContinueLoginRefferal;
import com.allerel.devotional.activity.EnterPromocodeActivity;
import com.allerel.devotional.util.AlertBoxUtil;
import com.allerel.devotional.util.ProgressDialogClass;

import java.util.Map;

import org.json.JSONObject;

/**
 * Signs a user in (loginApi) or updates the signed-in user's profile (updateApi) on the server, stores the
 * user the server returns and moves on. From the splash both just go on with its moveToNextScreen.
 */
public class Signin_upApi {
	public static final int viafacebook = 2;
	public static final int viamobileNumber = 4;

	public Signin_upApi(Activity activity) {
	}

	/** password is the code the user typed for xid ("_" for a sign-in without one); "_" marks an empty value. */
	public void loginApi(Activity activity, String type, int via, String email, String socialId, String gender, String name,
			String number, String password, boolean isProgress, boolean isFirstLogin, String xid, Object unused1, Object unused2,
			boolean isAlert, boolean islogindirectPlay, boolean issuccessPlaydirect, String operator, String opId) {
		Map<String, String> params = CreateRequestClass.CreateMapRequest("301");
		params.put("via", String.valueOf(via));
		params.put("email", email);
		params.put("socialid", socialId);
		params.put("gender", gender);
		params.put("uname", name);
		params.put("msisdn", number);
		params.put("otp", password);
		params.put("op", operator);
		params.put("opid", opId);
		// xid is sent only when it is given; a null xid leaves the key out of the request.
		if (xid != null)
			params.put("xid", xid);
		request(activity, params, isProgress, isAlert, true, islogindirectPlay, issuccessPlaydirect);
	}

	public void updateApi(Activity activity, int via, String number, String email, String name, String gender, String image,
			boolean isFirstLogin, boolean isProgress, String operator, String opId) {
		Map<String, String> params = CreateRequestClass.CreateMapRequest("302");
		params.put("via", String.valueOf(via));
		params.put("msisdn", number);
		params.put("email", email);
		params.put("uname", name);
		params.put("gender", gender);
		params.put("image", image);
		params.put("op", operator);
		params.put("opid", opId);
		request(activity, params, isProgress, isProgress, false, false, false);
	}

	private void request(final Activity activity, Map<String, String> params, boolean isProgress, final boolean isAlert,
			final boolean isLogin, final boolean islogindirectPlay, final boolean issuccessPlaydirect) {
		if (isProgress)
			ProgressDialogClass.showProgressDialog(activity, activity.getString(R.string.Loading));
		VolleyRequest.RequestJsonToServer(activity, params, "Signin_upApi", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject response) {
				ProgressDialogClass.dismissProgressDialog();
				if (response.optInt("code", -1) != 0) {
					// splashMovesOn is evaluated first, so the splash moves on even when isAlert
					// is false; swapping the operands would skip it whenever no alert is wanted.
					if (!splashMovesOn(activity) && isAlert)
						alert(activity, response.optString("message", activity.getString(R.string.unknownMsg)), false);
					return;
				}
				// The user is stored before the splash check, so the splash also keeps the
				// signed-in user before it moves on.
				storeUser(activity, response);
				if (splashMovesOn(activity))
					return;
				if (!isLogin) {
					// a linked profile: OK goes on the way the screen's back does
					alert(activity, response.optString("message"), true);
				} else if (response.optString("newUser").equals("1")) {
					// a new account may enter the promo code it was invited with
					Intent intent = new Intent(activity, EnterPromocodeActivity.class);
					// issuccessPlaydirect travels under the extra name "issubscriptionPlaydirect",
					// so readers of the intent must use that key.
					intent.putExtra("issubscriptionPlaydirect", issuccessPlaydirect);
					intent.putExtra("islogindirectPlay", islogindirectPlay);
					activity.startActivity(intent);
					// finish takes the sign-in screen off the back stack, so pressing back on the
					// promo screen does not return to it.
					activity.finish();
				} else {
					new ContinueLoginRefferal().continueLoging(activity, issuccessPlaydirect, islogindirectPlay);
				}
			}

			@Override
			public void onFailure(VolleyError error) {
				ProgressDialogClass.dismissProgressDialog();
				if (!splashMovesOn(activity) && isAlert)
					Config1.showJsonError(activity, error, false);
			}
		});
	}

	/** The splash goes on with its own routing whatever the answer. */
	private boolean splashMovesOn(Activity activity) {
		// Any other activity returns false with no side effect; for the splash, the check itself
		// triggers moveToNextScreen, so every call on a splash moves it on.
		if (!(activity instanceof SplashActivity))
			return false;
		((SplashActivity) activity).moveToNextScreen();
		return true;
	}

	private void alert(final Activity activity, String message, final boolean goBack) {
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		alertBoxUtil.confirmationAlert(activity, "", message, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertBoxUtil.release();
				if (goBack)
					activity.onBackPressed();
			}
		});
	}

	/** Keeps the user of a sign-in reply in Config1 and the "Setting" preferences; an empty object signs out. */
	public static void storeUser(Activity activity, JSONObject user) {
		// Missing keys fall back to "0" for userId and to empty strings for the rest, so an empty
		// object writes those blanks over every stored value.
		Config1.userId = user.optString("userId", "0");
		Config1.emaiId = user.optString("email");
		Config1.number = user.optString("mobile");
		Config1.userName = user.optString("name");
		Config1.userGender = user.optString("gender");
		Config1.userImage = user.optString("image");
		Config1.promoCode = user.optString("promoCode");
		// An empty or "_" mobile gives 0, meaning not signed up by number; any other text gives 1.
		Config1.userSignUpViamobileNumber = Config1.number.length() == 0 || Config1.number.equals("_") ? 0 : 1;
		// commit writes synchronously, so the preferences hold the new user before the caller's
		// routing continues.
		activity.getSharedPreferences("Setting", Activity.MODE_PRIVATE).edit().putString("UserId", Config1.userId)
				.putString("EmailId", Config1.emaiId).putString("Number", Config1.number)
				.putString("UserName", Config1.userName)
				.putString("UserGender", Config1.userGender).putString("UserImage", Config1.userImage)
				.putString("PromoCode", Config1.promoCode)
				.putInt("userSignUpViamobileNumber", Config1.userSignUpViamobileNumber).commit();
	}
}
