// Stand-in for Google Mobile Ads' MobileAds: there are no ad networks, so initialising just completes.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import stubs.Stubs;

public class MobileAds {
	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		Stubs.post(() -> listener.onInitializationComplete(new InitializationStatus()));
	}
}
