package com.allerel.devotional.msdn;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Billing screen: opens with its title and sells nothing (billing answers unpaid), so it grants no subscription.
 */
public class OptScreenActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Subscription");
	}
}
