// Stand-in for Google Sign-In's GoogleSignInClient. The sign-in Intent opens nothing: the caller starts it for a
// result and GoogleSignIn.getSignedInAccountFromIntent(data) turns the result into the account (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
	public Intent getSignInIntent() {
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
	}

	public Task<Void> signOut() {
		GoogleSignIn.lastSignedIn = null;
		return new Task<>(null, null);
	}

	public Task<Void> revokeAccess() {
		return signOut();
	}
}
