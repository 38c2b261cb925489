// Stand-in for Google Play services' AdvertisingIdClient: ad tracking is limited, so the id is all zeros.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {
	public static Info getAdvertisingIdInfo(Context context)
			throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		return new Info();
	}

	public static class Info {
		public String getId() {
			return "00000000-0000-0000-0000-000000000000";
		}

		public boolean isLimitAdTrackingEnabled() {
			return true;
		}
	}
}
