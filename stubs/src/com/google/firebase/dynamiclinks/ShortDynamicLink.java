// Stand-in for Firebase Dynamic Links' ShortDynamicLink.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class ShortDynamicLink {
	private final Uri shortLink;

	public ShortDynamicLink(Uri shortLink) {
		this.shortLink = shortLink;
	}

	public Uri getShortLink() {
		return shortLink;
	}
}
