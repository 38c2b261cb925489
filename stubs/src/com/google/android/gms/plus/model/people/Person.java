// Stand-in for the old Google+ client's Person, built from the google account of stubs/accounts.properties
// (google.name, google.gender male/female/other, google.image; Google+ gives the photo with "?sz=50" added).
package com.google.android.gms.plus.model.people;

import stubs.Stubs;

public class Person {
	private final String name = Stubs.account("google.name"), gender = Stubs.account("google.gender"),
			image = Stubs.account("google.image");

	public String getDisplayName() {
		return name;
	}

	/** 0 male, 1 female, 2 other. */
	public int getGender() {
		return "male".equalsIgnoreCase(gender) ? 0 : "female".equalsIgnoreCase(gender) ? 1 : 2;
	}

	public Image getImage() {
		return new Image((image == null ? "" : image) + "?sz=50");
	}

	public static class Image {
		private final String url;

		Image(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}
}
