// Stand-in for Google Sign-In's GoogleSignIn. The sign-in screen is not there: the result Intent given to
// getSignedInAccountFromIntent stands for the user's choice. A non-null Intent signs in the google account of
// stubs/accounts.properties (ApiException 12501, cancelled, when no google.id is set); a null Intent (the user backed
// out) is cancelled too. A test feeds the result back, e.g. activity.onActivityResult(RC_SIGN_IN, RESULT_OK, new Intent()).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import stubs.Stubs;

public class GoogleSignIn {
	static GoogleSignInAccount lastSignedIn;

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		if (data == null || !Stubs.hasAccount("google"))
			return new Task<>(null, new ApiException(12501));
		lastSignedIn = new GoogleSignInAccount();
		return new Task<>(lastSignedIn, null);
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return lastSignedIn;
	}
}
