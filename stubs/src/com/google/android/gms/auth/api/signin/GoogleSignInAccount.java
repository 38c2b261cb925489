// Stand-in for Google Sign-In's GoogleSignInAccount: the google account of stubs/accounts.properties
// (google.id, google.name, google.email, google.image; given and family name are the name's first word and the rest).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import stubs.Stubs;

public class GoogleSignInAccount {
	private final String id = Stubs.account("google.id"), name = Stubs.account("google.name"),
			email = Stubs.account("google.email"), image = Stubs.account("google.image");

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return name;
	}

	public String getGivenName() {
		return name == null ? null : name.split(" ", 2)[0];
	}

	public String getFamilyName() {
		return name == null || !name.contains(" ") ? null : name.split(" ", 2)[1];
	}

	public String getEmail() {
		return email;
	}

	public Uri getPhotoUrl() {
		return image == null ? null : Uri.parse(image);
	}
}
