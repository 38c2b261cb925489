package com.allerel.devotional.refferral;

import android.content.Context;
import android.net.Uri;

/**
 * The campaign id of a utm link (its utm_campaign), or null when it has none.
 */
public class GenerateUtmId {

	public GenerateUtmId(Context context) {
	}

	public String generateUtmId(Uri data) {
		return data.getQueryParameter("utm_campaign");
	}
}
