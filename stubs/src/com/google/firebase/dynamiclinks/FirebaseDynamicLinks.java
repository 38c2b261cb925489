// Stand-in for Firebase Dynamic Links: the pending link is the opening Intent's data Uri (a short link built here is
// resolved to its deep link); without data, the link followed before the app was installed, given by the system
// property stubs.dynamiclink (none when unset).
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {
	private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();
	static final Map<Uri, Uri> deepLinks = new HashMap<>();

	public static FirebaseDynamicLinks getInstance() {
		return instance;
	}

	public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
		Uri data = intent == null ? null : intent.getData();
		if (data == null && System.getProperty("stubs.dynamiclink") != null)
			data = Uri.parse(System.getProperty("stubs.dynamiclink"));
		if (data == null)
			return new Task<>(null, null);
		return new Task<>(new PendingDynamicLinkData(deepLinks.containsKey(data) ? deepLinks.get(data) : data), null);
	}

	public DynamicLink.Builder createDynamicLink() {
		return new DynamicLink.Builder();
	}
}
