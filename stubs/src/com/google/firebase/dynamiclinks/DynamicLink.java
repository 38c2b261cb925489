// Stand-in for Firebase Dynamic Links' DynamicLink builder. buildShortDynamicLink() makes the long link
// (prefix?link=<deep link>) and shortens it to prefix/<base-36 hash of the long link>; FirebaseDynamicLinks
// remembers which deep link each short link stands for. The Android/iOS parameters change nothing here.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class DynamicLink {

	public static class Builder {
		private Uri link;
		private String prefix;

		public Builder setLink(Uri link) {
			this.link = link;
			return this;
		}

		public Builder setDomainUriPrefix(String prefix) {
			this.prefix = prefix;
			return this;
		}

		public Builder setAndroidParameters(AndroidParameters parameters) {
			return this;
		}

		public Builder setIosParameters(IosParameters parameters) {
			return this;
		}

		public Task<ShortDynamicLink> buildShortDynamicLink() {
			if (link == null || prefix == null)
				return new Task<>(null, new IllegalArgumentException("Missing link or domain URI prefix"));
			String longLink = Uri.parse(prefix).buildUpon().appendQueryParameter("link", link.toString()).toString();
			Uri shortLink = Uri.parse(prefix.replaceAll("/+$", "") + "/" + Long.toString(longLink.hashCode() & 0xffffffffL, 36));
			FirebaseDynamicLinks.deepLinks.put(shortLink, link);
			return new Task<>(new ShortDynamicLink(shortLink), null);
		}
	}

	public static class AndroidParameters {
		public static class Builder {
			public Builder(String packageName) {
			}

			public Builder setMinimumVersion(int minimumVersion) {
				return this;
			}

			public AndroidParameters build() {
				return new AndroidParameters();
			}
		}
	}

	public static class IosParameters {
		public static class Builder {
			public Builder(String bundleId) {
			}

			public Builder setAppStoreId(String appStoreId) {
				return this;
			}

			public Builder setMinimumVersion(String minimumVersion) {
				return this;
			}

			public IosParameters build() {
				return new IosParameters();
			}
		}
	}
}
