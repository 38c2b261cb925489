// Stand-in for the Facebook SDK's LoginManager: logging in signs in the facebook account of
// stubs/accounts.properties (sets the current AccessToken and Profile, then onSuccess) or, with no account
// set, the user cancels (onCancel). The answer goes, on the main looper, to the last registered callback.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

import stubs.Stubs;

public class LoginManager {
	private static final LoginManager instance = new LoginManager();
	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Stubs.post(() -> {
			String id = Stubs.account("facebook.id");
			if (id == null) {
				if (callback != null)
					callback.onCancel();
				return;
			}
			AccessToken token = new AccessToken(id);
			AccessToken.setCurrentAccessToken(token);
			Profile.setCurrentProfile(new Profile(id, Stubs.account("facebook.name")));
			if (callback != null)
				callback.onSuccess(new LoginResult(token));
		});
	}
}
