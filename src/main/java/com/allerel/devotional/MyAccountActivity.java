/*
 * Calls the superclass onCreate first, then sets the activity title to My Account, with no content
 * view set.
 */
package com.allerel.devotional;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plain screen: opens with its title.
 */
public class MyAccountActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("My Account");
	}
}
