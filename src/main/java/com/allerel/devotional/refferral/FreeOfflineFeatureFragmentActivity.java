/*
 * An activity that sets no layout of its own and only shows "Free Offline" as its title.
 */
package com.allerel.devotional.refferral;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plain screen: opens with its title.
 */
public class FreeOfflineFeatureFragmentActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Free Offline");
	}
}
